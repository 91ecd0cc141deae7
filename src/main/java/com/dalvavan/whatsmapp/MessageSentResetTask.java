package com.dalvavan.whatsmapp;

import android.widget.Toast;

class MessageSentResetTask implements Runnable {
    final Messages activity;

    MessageSentResetTask(Messages messages) {
        this.activity = messages;
    }

    @Override
    public void run() {
        if (Messages.lastCount.intValue() == 1 && !Messages.lastStatus.equals("0")) {
            Toast.makeText(this.activity.getApplicationContext(), "Sent to " + Messages.lastStatus + ".", Toast.LENGTH_SHORT).show();
            AppConfig.currentImagePath = null;
            Messages.lastStatus = "";
            this.activity.startRefresh();
        }
    }
}
