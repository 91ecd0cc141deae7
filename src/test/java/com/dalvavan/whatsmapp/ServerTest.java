package com.dalvavan.whatsmapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServerTest extends WithServer {

    private static HashMap first(List<HashMap> messages) {
        return messages == null ? null : messages.get(0);
    }

    @Test
    public void twoUsersSeeEachOtherAfterASync() {
        twoUsers();
        assertEquals("2", TouchUserDatabase.getValue("usuario", "dog"));
        List a = TouchUserDatabase.getDoggerRows();
        assertEquals(8, a.size());
        assertEquals("3", a.get(0));
        assertEquals("2", a.get(2));
        assertEquals("40.5", a.get(5));
        useDevice("B");
        assertEquals("2", TouchUserDatabase.getDoggerRows().get(0));
    }

    @Test
    public void aMessageReachesItsRecipientAndItsSenderSeesOneTickThenTwo() {
        twoUsers();
        assertEquals(1, RemoteApi.sendMessage("2", "3", "0", "hola", "0"));
        RemoteApi.fetchMessages("2", "0");
        HashMap sent = first(TouchUserDatabase.getMessageMaps());
        assertEquals("hola", sent.get("line1"));
        assertEquals("1", sent.get("line6"));
        assertEquals("0", sent.get("line7"));

        useDevice("B");
        RemoteApi.fetchMessages("3", "0");
        HashMap received = first(TouchUserDatabase.getMessageMaps());
        assertEquals("2", received.get("line2"));
        assertEquals("1", received.get("line10"));
        assertEquals("2", received.get("line11"));

        useDevice("A");
        RemoteApi.checkMessages("2");
        assertEquals("1", first(TouchUserDatabase.getMessageMaps()).get("line7"));
    }

    @Test
    public void aPhotoMessageCarriesItsBytesAndPublicOnesGoToTheirOwnList() throws Exception {
        twoUsers();
        byte[] photo = {1, 2, 3, 0, 4};
        String path = TouchUserDatabase.getDatabaseFile().getParent() + "/sent.jpg";
        FileOutputStream out = new FileOutputStream(path);
        out.write(photo);
        out.close();
        assertEquals(1, RemoteApi.sendMessage("2", "3", "2", "look", path));
        assertEquals(1, RemoteApi.sendMessage("2", "0", "0", "to all", "0"));
        useDevice("B");
        RemoteApi.fetchMessages("3", "0");
        List<HashMap> mine = TouchUserDatabase.getMessageMaps();
        assertEquals(1, mine.size());
        assertArrayEquals(photo, (byte[]) mine.get(0).get("line9"));
        RemoteApi.fetchMessages("0", "0");
        assertEquals("to all", first(TouchUserDatabase.getPublicMessageMaps()).get("line1"));
    }

    @Test
    public void deleteBlockAndUnblock() {
        twoUsers();
        RemoteApi.sendMessage("2", "3", "0", "first", "0");
        RemoteApi.deleteMessage("1");
        useDevice("B");
        RemoteApi.fetchMessages("3", "0");
        assertNull(TouchUserDatabase.getMessageMaps());

        useDevice("A");
        RemoteApi.sendMessage("2", "3", "0", "second", "0");
        useDevice("B");
        TouchUserDatabase.insertValue("userblock", "2", "blacklist");
        RemoteApi.fetchMessages("3", "0");
        assertNull(TouchUserDatabase.getMessageMaps());
        TouchUserDatabase.deleteRow("userblock", "2", "blacklist");
        RemoteApi.fetchMessages("3", "0");
        assertEquals("second", first(TouchUserDatabase.getMessageMaps()).get("line1"));
    }

    @Test
    public void refusedOrUnreachableSendsReportZeroAndLeaveTheTables() {
        twoUsers();
        assertEquals(0, RemoteApi.sendMessage("2", "1", "0", "nobody", "0"));
        assertEquals(0, RemoteApi.sendMessage("2", "3", "2", "no photo", "/nonexistent.jpg"));
        server.stop();
        assertEquals(0, RemoteApi.sendMessage("2", "3", "0", "offline", "0"));
        RemoteApi.syncUsers();
        assertEquals("3", TouchUserDatabase.getDoggerRows().get(0));
        assertFalse(RemoteApi.checkAlarm("2"));
    }

    /** Lets a poll interval pass, with the poll's own looper run until it has checked. */
    private static Notification pollOnce(NotificationManager manager, Looper pollLooper) {
        manager.cancelAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.pollInterval));
        shadowOf(pollLooper).idle();
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        return posted.isEmpty() ? null : posted.get(0);
    }

    private static void assertNotification(Notification notification, String title, Class<?> opens) {
        assertEquals(title, shadowOf(notification).getContentTitle().toString());
        assertEquals(opens.getName(), shadowOf(notification.contentIntent)
                .getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void eachAlarmGivesItsNotificationOnlyWithTheCheckboxOn() throws Exception {
        twoUsers();
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
        // the poll asks the server, which Android allows only off the main thread
        Looper pollLooper = service.get().handler.getLooper();
        assertNotSame(Looper.getMainLooper(), pollLooper);
        assertNull(pollOnce(manager, pollLooper));

        RemoteApi.sendMessage("3", "2", "0", "ping", "0");
        assertNotification(pollOnce(manager, pollLooper), "New message", Messages.class);
        assertEquals("3", TouchUserDatabase.getValue("alarmausuario", "estado"));
        assertNull(pollOnce(manager, pollLooper));

        String path = TouchUserDatabase.getDatabaseFile().getParent() + "/sent.jpg";
        new FileOutputStream(path).close();
        RemoteApi.sendMessage("3", "2", "2", "photo", path);
        assertNotification(pollOnce(manager, pollLooper), "New photo", Messages.class);

        useDevice("B");
        TouchUserDatabase.updateSenalado("2");
        RemoteApi.syncUsers();
        useDevice("A");
        assertNotification(pollOnce(manager, pollLooper), "You were selected", Mapwhats.class);

        TouchUserDatabase.upsertValue("alarma", "0", "estado");
        RemoteApi.sendMessage("3", "2", "0", "ping again", "0");
        assertNull(pollOnce(manager, pollLooper));

        // a destroyed service polls no more: its thread ends
        service.destroy();
        pollLooper.getThread().join(5000);
        assertFalse(pollLooper.getThread().isAlive());
    }
}
