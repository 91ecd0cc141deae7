package com.dalvavan.whatsmapp;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

class SendFromMessagesListener implements View.OnClickListener {
    final Messages activity;
    private final TextView recipientView;
    private final EditText messageText;

    SendFromMessagesListener(Messages messages, TextView textView, EditText editText) {
        this.activity = messages;
        this.recipientView = textView;
        this.messageText = editText;
    }

    @Override
    public void onClick(View v) {
        int user = 1;
        if (this.recipientView.getText().toString().equals("All")) {
            Messages.recipient = "0";
        } else {
            Messages.recipient = this.recipientView.getText().toString();
        }
        try {
            user = Integer.parseInt(Messages.recipient);
        } catch (NumberFormatException e) {
            System.out.println("Could not parse " + e);
        }
        if (Messages.userList != null) {
            if (Messages.userList.size() == 0) {
                Toast.makeText(this.activity.getApplicationContext(), "Don't Sent the message.", Toast.LENGTH_SHORT).show();
                this.messageText.setText("");
                this.recipientView.setText("");
                AppConfig.pendingBitmap = null;
                Messages.recipient = "";
            } else if (this.messageText.getText().length() < 2 || user < 0 || user == 1) {
                Toast.makeText(this.activity.getApplicationContext(), "Don't Sent the message.", Toast.LENGTH_SHORT).show();
                this.messageText.setText("");
                this.recipientView.setText("");
                AppConfig.pendingBitmap = null;
                Messages.recipient = "";
            } else {
                TouchUserDatabase.updateDogMessage(this.messageText.getText().toString());
                if (AppConfig.currentImagePath == null) {
                    new SendFromMessagesThread(this, this.messageText).start();
                    this.messageText.setText("");
                    this.recipientView.setText("");
                    AppConfig.pendingBitmap = null;
                } else {
                    new TextSendThread(this, this.messageText).start();
                    Messages.headerImage.setImageResource(R.drawable.obturador);
                    this.messageText.setText("");
                    this.recipientView.setText("");
                    AppConfig.pendingBitmap = null;
                }
            }
        }
        ((InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.messageText.getWindowToken(), 0);
    }
}
