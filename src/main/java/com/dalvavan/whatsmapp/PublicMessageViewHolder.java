package com.dalvavan.whatsmapp;

/**
 * The views of one row of PublicMessageAdapter.
 */
class PublicMessageViewHolder extends MessageViewHolder {
    PublicMessageViewHolder(PublicMessageAdapter adapter) {
        super(adapter);
    }
}
