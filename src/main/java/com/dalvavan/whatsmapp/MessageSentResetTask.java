package com.dalvavan.whatsmapp;

import android.widget.Toast;

class MessageSentResetTask implements Runnable {
    final Messages activity;

    MessageSentResetTask(Messages messages) {
        this.activity = messages;
    }

    @Override
    public void run() {
        if (Messages.sendStatus.intValue() == 1 && !Messages.recipient.equals("0")) {
            Toast.makeText(this.activity.getApplicationContext(), "Sent to " + Messages.recipient + ".", Toast.LENGTH_SHORT).show();
            AppConfig.currentImagePath = null;
            Messages.recipient = "";
            this.activity.startRefresh();
        }
    }
}
