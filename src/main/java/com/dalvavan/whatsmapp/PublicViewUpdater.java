/*
 * Posted after SendToAllThread finishes. When lastCount is 1, it shows a toast naming the
 * recipient, clears lastStatus and starts a new refresh. pendingBitmap is cleared whatever the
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
        // lastCount 1 with lastStatus "0" shows "Sent to All."; lastCount 1 with "7" shows "Sent
        // to 7.". Any other count shows nothing and leaves lastStatus set.
        if (Messagespublicos.lastCount.intValue() == 1 && Messagespublicos.lastStatus.equals("0")) {
            Toast.makeText(owner.getApplicationContext(), "Sent to All.", Toast.LENGTH_SHORT).show();
            Messagespublicos.lastStatus = "";
            owner.startRefresh();
        } else if (Messagespublicos.lastCount.intValue() == 1 && !Messagespublicos.lastStatus.equals("0")) {
            Toast.makeText(owner.getApplicationContext(), "Sent to " + Messagespublicos.lastStatus + ".", Toast.LENGTH_SHORT).show();
            Messagespublicos.lastStatus = "";
            owner.startRefresh();
        }
        AppConfig.pendingBitmap = null;
    }
}
