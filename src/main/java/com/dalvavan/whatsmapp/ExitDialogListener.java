package com.dalvavan.whatsmapp;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
    final Inicio activity;

    ExitDialogListener(Inicio inicio) {
        this.activity = inicio;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.cancel();
        this.activity.finish();
    }
}
