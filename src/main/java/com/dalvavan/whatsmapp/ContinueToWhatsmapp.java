package com.dalvavan.whatsmapp;

import android.content.DialogInterface;
import android.content.Intent;

class ContinueToWhatsmapp implements DialogInterface.OnClickListener {
    final Inicio activity;

    ContinueToWhatsmapp(Inicio inicio) {
        this.activity = inicio;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        TouchUserDatabase.upsertValue("years", "1", "estado");
        TouchUserDatabase.upsertValue("verificado1", "1", "estado");
        TouchUserDatabase.upsertValue("ongps", "1", "estado");
        dialog.cancel();
        Intent intent = new Intent(this.activity, Whatsmapp.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
    }
}
