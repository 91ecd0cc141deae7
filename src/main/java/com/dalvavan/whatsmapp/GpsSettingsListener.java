package com.dalvavan.whatsmapp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

class GpsSettingsListener implements DialogInterface.OnClickListener {
    final Inicio activity;

    GpsSettingsListener(Inicio inicio) {
        this.activity = inicio;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        TouchUserDatabase.upsertValue("ongps", "1", "estado");
        if (!((LocationManager) this.activity.getSystemService(Context.LOCATION_SERVICE)).isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            this.activity.startActivityForResult(intent, 0);
        }
        dialog.cancel();
    }
}
