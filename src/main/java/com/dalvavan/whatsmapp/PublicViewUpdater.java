/*
 * Posted after SendToAllThread finishes. When sendStatus is 1, it shows a toast naming the
 * recipient, clears it and starts a new refresh. pendingBitmap is cleared whatever the
 * result.
 */
package com.dalvavan.whatsmapp;

import android.widget.Toast;

class PublicViewUpdater implements Runnable {
    final Messagespublicos owner;

    PublicViewUpdater(Messagespublicos owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // sendStatus 1 with recipient "0" shows "Sent to All."; sendStatus 1 with "7" shows "Sent
        // to 7.". Any other status shows nothing and leaves recipient set.
        if (Messagespublicos.sendStatus.intValue() == 1 && Messagespublicos.recipient.equals("0")) {
            Toast.makeText(owner.getApplicationContext(), "Sent to All.", Toast.LENGTH_SHORT).show();
            Messagespublicos.recipient = "";
            owner.startRefresh();
        } else if (Messagespublicos.sendStatus.intValue() == 1 && !Messagespublicos.recipient.equals("0")) {
            Toast.makeText(owner.getApplicationContext(), "Sent to " + Messagespublicos.recipient + ".", Toast.LENGTH_SHORT).show();
            Messagespublicos.recipient = "";
            owner.startRefresh();
        }
        AppConfig.pendingBitmap = null;
    }
}
