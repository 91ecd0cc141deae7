package com.dalvavan.whatsmapp;

import android.widget.Toast;

class SentToastTask implements Runnable {
    final Mapwhats activity;

    SentToastTask(Mapwhats mapwhats) {
        this.activity = mapwhats;
    }

    @Override
    public void run() {
        if (this.activity.sendStatus == 1) {
            Toast.makeText(this.activity.getApplicationContext(), "Sent to " + Mapwhats.recipient + ".", Toast.LENGTH_SHORT).show();
            Mapwhats.recipient = "";
        }
        AppConfig.listNeedsReload = false;
    }
}
