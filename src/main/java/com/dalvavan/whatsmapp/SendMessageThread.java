package com.dalvavan.whatsmapp;

class SendMessageThread extends Thread {
    final SendMessageClickListener listener;

    SendMessageThread(SendMessageClickListener sendMessageClickListener) {
        this.listener = sendMessageClickListener;
    }

    @Override
    public void run() {
        this.listener.activity.sendStatus = RemoteApi.sendMessage((String) Mapwhats.contactList.get(0), Mapwhats.recipient, "0", TouchUserDatabase.getValue("mensaje", "dog"), "0");
        this.listener.activity.handler.post(this.listener.activity.textSentRunnable);
    }
}
