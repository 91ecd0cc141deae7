package com.dalvavan.whatsmapp;

class SendImageMessageThread extends Thread {
    final SendMessageClickListener listener;

    SendImageMessageThread(SendMessageClickListener sendMessageClickListener) {
        this.listener = sendMessageClickListener;
    }

    @Override
    public void run() {
        this.listener.activity.sendStatus = RemoteApi.sendMessage((String) Mapwhats.contactList.get(0), Mapwhats.recipient, "2", TouchUserDatabase.getValue("mensaje", "dog"), AppConfig.currentImagePath);
        this.listener.activity.handler.post(this.listener.activity.imageSentRunnable);
    }
}
