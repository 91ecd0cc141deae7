/*
 * Opens the Photo activity for one message row. The adapter's context starts it with the row's
 * list position stored in a Bundle extra under the key "position"; MessageAdapter.getView creates
 * a new listener for every bind.
 */
package com.dalvavan.whatsmapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class MessageClickListener implements View.OnClickListener {

    final MessageAdapter owner;
    MessageClickListener(MessageAdapter adapter, int position) {
        super();

        this.owner = adapter;
        this.position = position;
    }

    private final int position;

    @Override
    public void onClick(View v) {

        Bundle extras = new Bundle();
        Intent intent = new Intent(owner.context, Photo.class);
        extras.putInt("position", position);
        intent.putExtras(extras);
        owner.context.startActivity(intent);
    }
}
