package com.dalvavan.whatsmapp;

import android.content.DialogInterface;

class CloseDialogListener implements DialogInterface.OnClickListener {
    final Inicio activity;

    CloseDialogListener(Inicio inicio) {
        this.activity = inicio;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.cancel();
    }
}
