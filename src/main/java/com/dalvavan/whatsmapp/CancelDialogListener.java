package com.dalvavan.whatsmapp;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final Mapwhats activity;

    CancelDialogListener(Mapwhats mapwhats) {
        this.activity = mapwhats;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.cancel();
    }
}
