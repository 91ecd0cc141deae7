package com.dalvavan.whatsmapp;

import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The views of one row of a message list, kept in the row's tag so a recycled row is not looked up
 * again.
 */
class MessageViewHolder {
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

    MessageViewHolder(ArrayAdapter adapter) {
    }
}
