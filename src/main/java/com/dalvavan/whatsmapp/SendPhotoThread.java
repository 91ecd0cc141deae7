/*
 * Sends a public photo message off the UI thread from currentUser to recipient, with type "2" and
 * currentImagePath. It stores the result in sendStatus and posts contextUpdater through the
 * Messagespublicos handler, reached as owner.owner.
 */
package com.dalvavan.whatsmapp;

import android.widget.EditText;

class SendPhotoThread extends Thread {
    private final EditText messageInput;
    final PublicSendClickListener owner;

    SendPhotoThread(PublicSendClickListener owner, EditText messageInput) {
        this.owner = owner;
        this.messageInput = messageInput;
    }

    @Override
    public void run() {
        Messagespublicos.sendStatus = RemoteApi.sendMessage(Messagespublicos.currentUser, Messagespublicos.recipient, "2", TouchUserDatabase.getValue("mensaje", "dog"), AppConfig.currentImagePath);
        owner.owner.handler.post(owner.owner.contextUpdater);
    }
}
