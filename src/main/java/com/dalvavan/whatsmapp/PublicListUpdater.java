/*
 * Runs on the handler's thread after a public refresh. It reloads the public message maps and
 * shows them with a new adapter, or clears the list when none come back. It also clears
 * listNeedsReload, so the next refresh skips the user sync, and dismisses any progress dialog.
 */
package com.dalvavan.whatsmapp;

class PublicListUpdater implements Runnable {
    final Messagespublicos owner;

    PublicListUpdater(Messagespublicos owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Messagespublicos.messageList = TouchUserDatabase.getPublicMessageMaps();
        if (Messagespublicos.messageList != null) {
            // A new adapter is built on every refresh instead of updating the old one.
            Messagespublicos.publicMessageAdapter = new PublicMessageAdapter(owner);
            Messagespublicos.listView.setAdapter(Messagespublicos.publicMessageAdapter);
            Messagespublicos.publicMessageAdapter.notifyDataSetChanged();
        }
        else
        {
            Messagespublicos.listView.setAdapter(null);
        }
        AppConfig.listNeedsReload = false;
        if (Messagespublicos.progressDialog != null) {
            Messagespublicos.progressDialog.dismiss();
        }
    }
}
