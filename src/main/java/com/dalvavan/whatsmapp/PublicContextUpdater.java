/*
 * Posted after SendPhotoThread. Only when lastCount is 1 and the recipient is not "0" does it show
 * a toast, clear currentImagePath so the next send is text-only, reset lastStatus and refresh.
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
        if (Messagespublicos.lastCount.intValue() == 1 && !Messagespublicos.lastStatus.equals("0")) {
            Toast.makeText(owner.getApplicationContext(), "Sent to " + Messagespublicos.lastStatus + ".", Toast.LENGTH_SHORT).show();
            AppConfig.currentImagePath = null;
            Messagespublicos.lastStatus = "";
            owner.startRefresh();
        }
    }
}
