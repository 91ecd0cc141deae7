/*
 * Opens Camera from the public messages screen with actividad set to "Messagespublicos", the
 * counterpart of MessageImageClickListener's "Messages".
 */
package com.dalvavan.whatsmapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class PublicImageClickListener implements View.OnClickListener {
    final Messagespublicos activity;

    PublicImageClickListener(Messagespublicos activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, Camera.class);
        Bundle bundle = new Bundle();
        bundle.putString("actividad", "Messagespublicos");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
