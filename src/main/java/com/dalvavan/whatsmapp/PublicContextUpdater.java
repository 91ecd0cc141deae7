/*
 * Posted after SendPhotoThread. When sendStatus is 1 it shows a toast naming the recipient ("0" is
 * All), clears currentImagePath so the next send is text-only, resets recipient and refreshes.
 * Otherwise the image path stays set.
 */
package com.dalvavan.whatsmapp;

import android.widget.Toast;

class PublicContextUpdater implements Runnable {
    final Messagespublicos owner;

    PublicContextUpdater(Messagespublicos owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (Messagespublicos.sendStatus.intValue() == 1) {
            Toast.makeText(owner.getApplicationContext(), "Sent to " + (Messagespublicos.recipient.equals("0") ? "All" : Messagespublicos.recipient) + ".", Toast.LENGTH_SHORT).show();
            AppConfig.currentImagePath = null;
            Messagespublicos.recipient = "";
            owner.startRefresh();
        }
    }
}
