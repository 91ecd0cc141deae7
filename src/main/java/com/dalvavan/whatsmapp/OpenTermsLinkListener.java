package com.dalvavan.whatsmapp;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenTermsLinkListener implements DialogInterface.OnClickListener {
    final Inicio activity;

    OpenTermsLinkListener(Inicio inicio) {
        this.activity = inicio;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        TouchUserDatabase.upsertValue("terminos", "2", "estado");
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://terms.example/index.php?route=information/information&information_id=3")));
        dialog.cancel();
    }
}
