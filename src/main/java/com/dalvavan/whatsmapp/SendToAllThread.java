/*
 * Sends public text off the UI thread from the first user row to recipient, with
 * type "0" and "0" in the image slot. It stores the result in sendStatus and posts viewUpdater
 * through the Messagespublicos handler, reached as owner.owner.
 */
package com.dalvavan.whatsmapp;

import android.widget.EditText;

class SendToAllThread extends Thread {
    private final EditText messageInput;
    final PublicSendClickListener owner;

    SendToAllThread(PublicSendClickListener owner, EditText messageInput) {
        this.owner = owner;
        this.messageInput = messageInput;
    }

    @Override
    public void run() {
        Messagespublicos.sendStatus = RemoteApi.sendMessage((String) Messagespublicos.userList.get(0), Messagespublicos.recipient, "0", TouchUserDatabase.getValue("mensaje", "dog"), "0");
        owner.owner.handler.post(owner.owner.viewUpdater);
    }
}
