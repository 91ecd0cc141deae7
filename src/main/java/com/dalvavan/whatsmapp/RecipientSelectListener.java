package com.dalvavan.whatsmapp;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

class RecipientSelectListener implements AdapterView.OnItemClickListener {
    final Messages activity;

    RecipientSelectListener(Messages messages) {
        this.activity = messages;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View arg1, int arg2, long arg3) {
        TextView recipient = (TextView) this.activity.findViewById(R.id.usuarioenvio);
        EditText message = (EditText) this.activity.findViewById(R.id.mensaje00);
        recipient.setText(((HashMap) Messages.messageList.get(arg2)).get("line2").toString());
        message.setHint("");
    }
}
