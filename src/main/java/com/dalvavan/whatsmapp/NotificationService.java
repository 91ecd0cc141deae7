/*
 * Runs a background service that posts PollTask onto its own HandlerThread when created and stops
 * that thread's looper when destroyed. showNotification builds a single notification whose title,
 * text and target screen depend on the "alarmaestado" value in the local store.
 */
package com.dalvavan.whatsmapp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.util.ArrayList;
import java.util.List;

public class NotificationService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // PollTask asks the server, so it runs on its own thread rather than the main one.
        HandlerThread pollThread = new HandlerThread("PollTask");
        pollThread.start();
        handler = new Handler(pollThread.getLooper());
        handler.post(pollTask);
    }

    @Override
    public void onDestroy() {
        // Quitting the looper ends the poll thread. Any posted pollTask runs that have not started
        // are dropped.
        handler.getLooper().quit();
        super.onDestroy();
    }

    Handler handler;

    private Runnable pollTask = new PollTask(this);

    /**
     * Static, so the most recent target intent stays reachable after the notification is shown.
     */
    public static Intent targetIntent = null;

    public List messages = new ArrayList();
    public String currentTitle = null;

    final void showNotification() {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
		        NotificationService.this).setSmallIcon(R.drawable.icon)
        .setWhen(System.currentTimeMillis()).setAutoCancel(true);
		
		// "1" and "3" open Messages and "2" opens Mapwhats, each with its own title and text. Any
		// other value opens Mapwhats with no title or text. A null value makes equals throw.
		if (TouchUserDatabase.getValue("alarmaestado", "estado").equals("1")){
			mBuilder.setContentTitle(this.getString(R.string.nuevomensajetext));
		    mBuilder.setContentText(this.getString(R.string.nuevomensajetext1));
		    targetIntent = new Intent(NotificationService.this, Messages.class); 
		} else if (TouchUserDatabase.getValue("alarmaestado", "estado").equals("2")){
			mBuilder.setContentTitle(this.getString(R.string.nuevomensajetext2));
		    mBuilder.setContentText(this.getString(R.string.nuevomensajetext3));
		    targetIntent = new Intent(NotificationService.this, Mapwhats.class); 
		} else if (TouchUserDatabase.getValue("alarmaestado", "estado").equals("3")){
			mBuilder.setContentTitle(this.getString(R.string.nuevomensajetext4));
		    mBuilder.setContentText(this.getString(R.string.nuevomensajetext5));
		    targetIntent = new Intent(NotificationService.this, Messages.class); 
		} else {
        targetIntent = new Intent(NotificationService.this, Mapwhats.class); 
		}
    
        // Request code 0 and flags 0 are used for every call.
        PendingIntent contentIntent = PendingIntent.getActivity(NotificationService.this, 0, targetIntent, 0);      
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        NotificationManager nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Every call uses notification id 1, so a new notification replaces the one still showing.
        nManager.notify(1, mBuilder.build());
    }
}
