package com.dalvavan.whatsmapp;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one row of PublicMessageAdapter, kept in the row's tag so a recycled row is not looked
 * up again.
 */
class PublicMessageViewHolder {
    final PublicMessageAdapter owner;
    TextView messageText;
    TextView userName;
    TextView dateText;
    TextView numberText;
    TextView toUserText;
    ImageView statusIcon;
    ImageView checkIcon;
    ImageView photoView;
    LinearLayout messageLayout;
    LinearLayout bubbleLayout;

    PublicMessageViewHolder(PublicMessageAdapter adapter) {
        this.owner = adapter;
    }
}
