package com.dalvavan.whatsmapp;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final Inicio activity;

    DismissDialogListener(Inicio inicio) {
        this.activity = inicio;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.cancel();
    }
}
