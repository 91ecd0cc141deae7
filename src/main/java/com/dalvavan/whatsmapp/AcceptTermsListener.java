package com.dalvavan.whatsmapp;

import android.content.DialogInterface;

class AcceptTermsListener implements DialogInterface.OnClickListener {
    final Inicio activity;

    AcceptTermsListener(Inicio inicio) {
        this.activity = inicio;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        TouchUserDatabase.upsertValue("terminos", "1", "estado");
        dialog.cancel();
    }
}
