package com.dalvavan.whatsmapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Runs the server replacement on a free port with serverBaseUrl pointed at it, resets the app's
 * static state, and keeps one database per device so several users can share a test.
 */
public abstract class WithServer {
    protected BackendServer server;
    private String device = "A";

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(0);
        AppConfig.serverBaseUrl = "http://127.0.0.1:" + server.port() + "/";
        AppConfig.listNeedsReload = true;
        AppConfig.currentImagePath = null;
        AppConfig.pendingBitmap = null;
        AppConfig.databaseBusy = false;
        Mapwhats.overlayPoint = null;
        Mapwhats.contactList = null;
        Messages.messageList = null;
        Messagespublicos.messageList = null;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** A device past the first start with its settings saved: Inicio makes its tables. */
    protected void newDevice(String sexo, String find, String latitud, String longitud) {
        Robolectric.buildActivity(Inicio.class).setup();
        for (String field : new String[] {"terminos", "ongps", "verificado1", "verificado2", "alarma"}) {
            TouchUserDatabase.upsertValue(field, "1", "estado");
        }
        TouchUserDatabase.upsertValue("sexo", sexo, "dog");
        TouchUserDatabase.upsertValue("find", find, "dog");
        TouchUserDatabase.upsertValue("latitud", latitud, "dog");
        TouchUserDatabase.upsertValue("longitud", longitud, "dog");
        TouchUserDatabase.upsertValue("datetime", "2026-12-18 10:00:00", "dog");
    }

    /** Devices A (user 2) and B (user 3), each synced once; A is in place. */
    protected void twoUsers() {
        newDevice("1", "2", "40.4", "-3.7");
        RemoteApi.syncUsers();
        useDevice("B");
        newDevice("2", "1", "40.5", "-3.6");
        RemoteApi.syncUsers();
        useDevice("A");
        RemoteApi.syncUsers();
    }

    /** Puts the database of the named device in place, keeping the current one aside. */
    protected void useDevice(String name) {
        waitFor(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getClass().getName().startsWith("com.dalvavan.whatsmapp.")));
        File db = TouchUserDatabase.getDatabaseFile();
        db.renameTo(new File(db + "." + device));
        new File(db + "." + name).renameTo(db);
        device = name;
    }

    /** Runs the main looper until the condition holds, while the app's threads work. */
    protected static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
