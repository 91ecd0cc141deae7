/*
 * Opens Camera from the Messages screen with actividad set to "Messages", the same key
 * PublicImageClickListener sets to "Messagespublicos".
 */
package com.dalvavan.whatsmapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class MessageImageClickListener implements View.OnClickListener {
    final Messages activity;

    MessageImageClickListener(Messages activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, Camera.class);
        Bundle bundle = new Bundle();
        bundle.putString("actividad", "Messages");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
}
