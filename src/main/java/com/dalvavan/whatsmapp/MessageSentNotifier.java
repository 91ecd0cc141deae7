package com.dalvavan.whatsmapp;

import android.widget.Toast;

class MessageSentNotifier implements Runnable {
    final Messages activity;

    MessageSentNotifier(Messages messages) {
        this.activity = messages;
    }

    @Override
    public void run() {
        if (Messages.lastCount.intValue() == 1 && !Messages.lastStatus.equals("0")) {
            Toast.makeText(this.activity.getApplicationContext(), "Sent to " + Messages.lastStatus + ".", Toast.LENGTH_SHORT).show();
            Messages.lastStatus = "";
            this.activity.startRefresh();
        }
    }
}
