/*
 * Checks and sends a public message when its button is tapped. The recipient view's text becomes
 * recipient, with "All" mapped to "0". Bad input resets the form. Good input is saved locally and
 * handed to SendToAllThread or SendPhotoThread, whose updater later reads and clears recipient.
 * The soft keyboard is hidden in every case.
 */
package com.dalvavan.whatsmapp;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

class PublicSendClickListener implements View.OnClickListener {
    private final EditText messageInput;
    final Messagespublicos owner;
    private final TextView recipientView;

    PublicSendClickListener(Messagespublicos owner, TextView recipientView, EditText messageInput) {
        this.owner = owner;
        this.recipientView = recipientView;
        this.messageInput = messageInput;
    }

    @Override
    public void onClick(View view) {
        if (this.recipientView.getText().toString().equals("All")) {
            Messagespublicos.recipient = "0";
        } else {
            Messagespublicos.recipient = this.recipientView.getText().toString();
        }
        // user comes from the recipient: "All" gives 0, "12" gives 12, and non-numeric text is
        // caught and set to 1.
        int user = 0;
        try {
            user = Integer.parseInt(Messagespublicos.recipient);
        } catch (NumberFormatException nfe) {
            System.out.println("Could not parse " + nfe);
            user = 1;
        }
        // With a null user list nothing is sent and the fields are left as they are.
        if (Messagespublicos.userList != null) {
            if (Messagespublicos.userList.size() == 0) {
                Toast.makeText(owner.getApplicationContext(), "Don't Sent the message.", Toast.LENGTH_SHORT).show();
                this.messageInput.setText("");
                this.recipientView.setText("All");
                AppConfig.pendingBitmap = null;
                Messagespublicos.recipient = "";
            } else if (this.messageInput.getText().length() < 2 || user < 0 || user == 1) {
                Toast.makeText(owner.getApplicationContext(), "Don't Sent the message.", Toast.LENGTH_SHORT).show();
                this.messageInput.setText("");
                this.recipientView.setText("All");
                AppConfig.pendingBitmap = null;
                Messagespublicos.recipient = "";
            } else {
                // The text is stored locally before the send thread starts.
                TouchUserDatabase.updateDogMessage(this.messageInput.getText().toString());
                // No image path means a text send of type "0"; otherwise the photo thread sends
                // type "2" and the header image is reset.
                if (AppConfig.currentImagePath == null) {
                    new SendToAllThread(this, this.messageInput).start();
                    // recipient is not cleared on this path, because the posted updater needs it
                    // for its toast.
                    this.messageInput.setText("");
                    this.recipientView.setText("All");
                    AppConfig.pendingBitmap = null;
                } else {
                    new SendPhotoThread(this, this.messageInput).start();
                    Messagespublicos.headerImage.setImageResource(R.drawable.obturador);
                    this.messageInput.setText("");
                    this.recipientView.setText("All");
                    AppConfig.pendingBitmap = null;
                }
            }
        }
        ((InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(messageInput.getWindowToken(), 0);
    }
}
