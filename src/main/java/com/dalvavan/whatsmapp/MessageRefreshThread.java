/*
 * Background refresh for Messages. When listNeedsReload is set, it syncs users, reloads the dog
 * rows and makes the first row the current user. It then fetches messages past the last stored
 * indice in messeges, checks messages for that user, and posts listUpdater to the activity's
 * handler.
 */
package com.dalvavan.whatsmapp;

class MessageRefreshThread extends Thread {
    final Messages activity;

    MessageRefreshThread(Messages activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AppConfig.listNeedsReload) {
            RemoteApi.syncUsers();
            Messages.userList = TouchUserDatabase.getDogRows();
            // The query is repeated until it returns a list.
            while (Messages.userList == null) {
                Messages.userList = TouchUserDatabase.getDogRows();
            }
            Messages.currentUser = (String) Messages.userList.get(0);
        }
        // The highest stored indice is sent as a decimal string.
        RemoteApi.fetchMessages(Messages.currentUser, String.valueOf(TouchUserDatabase.getLastIntValue("indice", "messeges")));
        RemoteApi.checkMessages(Messages.currentUser);
        activity.handler.post(activity.listUpdater);
    }
}
