/*
 * Public version of MessageRefreshThread. When listNeedsReload is set, it syncs users and takes
 * the first dog row as the current user. The fetch always uses "0" as the user and the last indice
 * in messegesp. It skips checkMessages and posts listUpdater.
 */
package com.dalvavan.whatsmapp;

class PublicRefreshThread extends Thread {
    final Messagespublicos activity;

    PublicRefreshThread(Messagespublicos activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AppConfig.listNeedsReload) {
            RemoteApi.syncUsers();
            Messagespublicos.userList = TouchUserDatabase.getDogRows();
            while (Messagespublicos.userList == null) {
                Messagespublicos.userList = TouchUserDatabase.getDogRows();
            }
            Messagespublicos.currentUser = (String) Messagespublicos.userList.get(0);
        }
        RemoteApi.fetchMessages("0", String.valueOf(TouchUserDatabase.getLastIntValue("indice", "messegesp")));
        activity.handler.post(activity.listUpdater);
    }
}
