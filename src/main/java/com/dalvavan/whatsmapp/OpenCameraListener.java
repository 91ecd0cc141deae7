package com.dalvavan.whatsmapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenCameraListener implements View.OnClickListener {
    final Mapwhats activity;

    OpenCameraListener(Mapwhats mapwhats) {
        this.activity = mapwhats;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.activity, Camera.class);
        Bundle bundle = new Bundle();
        bundle.putString("actividad", "Mapwhats");
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
    }
}
