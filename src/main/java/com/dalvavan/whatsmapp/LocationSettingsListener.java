package com.dalvavan.whatsmapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsListener implements DialogInterface.OnClickListener {
    final Mapwhats activity;

    LocationSettingsListener(Mapwhats mapwhats) {
        this.activity = mapwhats;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        this.activity.startActivityForResult(intent, 0);
        dialog.cancel();
    }
}
