package com.dalvavan.whatsmapp;

import android.content.DialogInterface;

class ExitAppListener implements DialogInterface.OnClickListener {
    final Inicio activity;

    ExitAppListener(Inicio inicio) {
        this.activity = inicio;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        this.activity.finish();
        dialog.cancel();
    }
}
