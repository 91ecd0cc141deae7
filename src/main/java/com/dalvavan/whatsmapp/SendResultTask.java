package com.dalvavan.whatsmapp;

import android.widget.Toast;

class SendResultTask implements Runnable {
    final Mapwhats activity;

    SendResultTask(Mapwhats mapwhats) {
        this.activity = mapwhats;
    }

    @Override
    public void run() {
        if (this.activity.sendStatus == 1) {
            Toast.makeText(this.activity.getApplicationContext(), "Sent to " + Mapwhats.recipient + ".", Toast.LENGTH_SHORT).show();
            AppConfig.currentImagePath = null;
            Mapwhats.recipient = "";
            return;
        }
        Toast.makeText(Mapwhats.mapView.getContext(), "Don't Sent to " + Mapwhats.recipient + ".Click the User Before.", Toast.LENGTH_SHORT).show();
        Mapwhats.recipient = "";
    }
}
