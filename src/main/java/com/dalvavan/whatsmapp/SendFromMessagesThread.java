package com.dalvavan.whatsmapp;

import android.widget.EditText;

class SendFromMessagesThread extends Thread {
    final SendFromMessagesListener listener;
    private final EditText messageText;

    SendFromMessagesThread(SendFromMessagesListener sendFromMessagesListener, EditText editText) {
        this.listener = sendFromMessagesListener;
        this.messageText = editText;
    }

    @Override
    public void run() {
        Messages.sendStatus = RemoteApi.sendMessage((String) Messages.userList.get(0), Messages.recipient, "0", TouchUserDatabase.getValue("mensaje", "dog"), "0");
        this.listener.activity.handler.post(this.listener.activity.viewUpdater);
    }
}
