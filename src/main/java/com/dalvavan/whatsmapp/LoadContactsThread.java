package com.dalvavan.whatsmapp;

class LoadContactsThread extends Thread {
    final Mapwhats activity;

    LoadContactsThread(Mapwhats mapwhats) {
        this.activity = mapwhats;
    }

    @Override
    public void run() {
        Mapwhats.centerMap(Mapwhats.overlayPoint);
        if (AppConfig.listNeedsReload) {
            RemoteApi.syncUsers();
            Mapwhats.contactList = TouchUserDatabase.getDogRows();
            while (Mapwhats.contactList == null) {
                Mapwhats.contactList = TouchUserDatabase.getDogRows();
            }
            Mapwhats.currentUser = (String) Mapwhats.contactList.get(0);
        }
        if (Mapwhats.progressDialog != null) {
            Mapwhats.progressDialog.dismiss();
        }
        this.activity.handler.post(this.activity.contactsLoadedRunnable);
    }
}
