package com.dalvavan.whatsmapp;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

class SendMessageClickListener implements View.OnClickListener {
    final Mapwhats activity;

    SendMessageClickListener(Mapwhats mapwhats) {
        this.activity = mapwhats;
    }

    @Override
    public void onClick(View v) {
        int user = 1;
        Mapwhats.recipient = Mapwhats.recipientInput.getText().toString();
        try {
            user = Integer.parseInt(Mapwhats.recipient);
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }
        if (Mapwhats.contactList != null) {
            if (Mapwhats.contactList.size() == 0) {
                Toast.makeText(Mapwhats.mapView.getContext(), "Don't Sent the message. ", Toast.LENGTH_SHORT).show();
                Mapwhats.messageInput.setText("");
                Mapwhats.recipientInput.setText("");
                AppConfig.pendingBitmap = null;
                Mapwhats.recipient = "";
            } else if (Mapwhats.messageInput.getText().length() < 2 || user < 0 || user == 1) {
                Toast.makeText(Mapwhats.mapView.getContext(), "Don't Sent to " + Mapwhats.recipient + ". Click the User Before.", Toast.LENGTH_SHORT).show();
                Mapwhats.messageInput.setText("");
                Mapwhats.recipientInput.setText("");
                AppConfig.pendingBitmap = null;
                Mapwhats.recipient = "";
            } else {
                TouchUserDatabase.updateDogMessage(Mapwhats.messageInput.getText().toString());
                if (AppConfig.currentImagePath == null) {
                    new SendMessageThread(this).start();
                    Mapwhats.messageInput.setText("");
                    Mapwhats.recipientInput.setText("");
                    AppConfig.pendingBitmap = null;
                } else {
                    new SendImageMessageThread(this).start();
                    Mapwhats.cameraButton.setImageResource(R.drawable.obturador);
                    Mapwhats.messageInput.setText("");
                    Mapwhats.recipientInput.setText("");
                    AppConfig.pendingBitmap = null;
                }
            }
            ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(Mapwhats.messageInput.getWindowToken(), 0);
        }
    }
}
