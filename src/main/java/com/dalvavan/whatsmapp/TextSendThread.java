/*
 * Sends the typed message as type "2" with the current image path off the UI thread, stores the
 * result in Messages.sendStatus, then posts contextUpdater to the Messages handler so the follow-up
 * runs on that handler's thread.
 */
package com.dalvavan.whatsmapp;

import android.widget.EditText;

class TextSendThread extends Thread {
    private final EditText messageInput;
    final SendFromMessagesListener owner;

    TextSendThread(SendFromMessagesListener owner, EditText messageInput) {
        this.owner = owner;
        this.messageInput = messageInput;
    }

    @Override
    public void run() {
        Messages.sendStatus = RemoteApi.sendMessage(Messages.currentUser, Messages.recipient, "2", TouchUserDatabase.getValue("mensaje", "dog"), AppConfig.currentImagePath);
        owner.activity.handler.post(owner.activity.contextUpdater);
    }
}
