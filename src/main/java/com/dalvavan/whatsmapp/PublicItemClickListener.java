/*
 * Tapping a public message copies its line2 value into the recipient view and clears the hint on
 * the message box.
 */
package com.dalvavan.whatsmapp;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.HashMap;

class PublicItemClickListener implements AdapterView.OnItemClickListener {
    final Messagespublicos owner;

    PublicItemClickListener(Messagespublicos owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView parent, View v, int position, long id) {
        TextView recipientView = (TextView) owner.findViewById(R.id.usuarioenviop);
        EditText messageInput = (EditText) owner.findViewById(R.id.mensaje00p);
        // position indexes messageList directly, which works because PublicListUpdater builds the
        // adapter from that same list.
        recipientView.setText(((HashMap)Messagespublicos.messageList.get(position)).get("line2").toString());
        messageInput.setHint("");
    }
}
