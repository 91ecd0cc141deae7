package com.dalvavan.whatsmapp;

/**
 * Periodically checks for alarms and reschedules itself on the service's handler.
 */
class PollTask implements Runnable {

    final NotificationService owner;

    PollTask(NotificationService owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void run() {

        if (RemoteApi.checkAlarm((String) TouchUserDatabase.getDogRows().get(0)))
            owner.showNotification();

        owner.handler.postDelayed(this, AppConfig.pollInterval);
    }
}
