package com.dalvavan.whatsmapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;

import com.google.android.maps.GeoPoint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapTest extends WithServer {

    /**
     * User 2 (device B) near user 4 (device A), who is in place with its map open; user 3
     * (device C) has no place yet.
     */
    private Mapwhats openMap() throws Exception {
        useDevice("B");
        newDevice("2", "1", "40.401", "-3.699");
        RemoteApi.syncUsers();
        useDevice("C");
        newDevice("1", "1", "", "");
        RemoteApi.syncUsers();
        useDevice("A");
        newDevice("1", "2", "40.4", "-3.7");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(40.4);
        here.setLongitude(-3.7);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        Mapwhats map = Robolectric.buildActivity(Mapwhats.class).setup().get();
        waitFor(() -> Mapwhats.mapView.getOverlays().size() == 1);
        return map;
    }

    private static void send(Mapwhats map, String recipient, String text) throws Exception {
        Mapwhats.recipientInput.setText(recipient);
        Mapwhats.messageInput.setText(text);
        map.findViewById(R.id.enviarm).performClick();
    }

    private List<HashMap> receivedByB() {
        useDevice("B");
        RemoteApi.fetchMessages("2", "0");
        List<HashMap> received = TouchUserDatabase.getMessageMaps();
        useDevice("A");
        return received;
    }

    @Test
    public void usersFromTheServerAreDrawnAndATapSelectsOne() throws Exception {
        Mapwhats map = openMap();
        assertEquals("4", Mapwhats.currentUser);
        assertEquals("40.4", TouchUserDatabase.getValue("latitud", "dog"));
        Point p = Mapwhats.mapView.getProjection().toPixels(new GeoPoint(40401000, -3699000), null);
        Bitmap screen = Bitmap.createBitmap(Mapwhats.mapView.getWidth(), Mapwhats.mapView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Mapwhats.mapView.draw(new android.graphics.Canvas(screen));
        assertEquals(Color.rgb(200, 20, 60), screen.getPixel(p.x, p.y));

        long now = SystemClock.uptimeMillis();
        // a tap away from every drawn user passes over user 3, who has no place, and selects no one
        Mapwhats.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x + 200, p.y, 0));
        assertEquals("", Mapwhats.recipientInput.getText().toString());
        Mapwhats.mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, p.x + 10, p.y, 0));
        assertEquals("2", Mapwhats.recipientInput.getText().toString());
        assertEquals("2", TouchUserDatabase.getValue("senalado", "dog"));

        RemoteApi.syncUsers();
        useDevice("B");
        assertTrue(RemoteApi.checkAlarm("2"));
        assertEquals("2", TouchUserDatabase.getValue("alarmaestado", "estado"));
    }

    @Test
    public void aTextAndAPhotoSentFromTheMapReachTheServer() throws Exception {
        Mapwhats map = openMap();
        send(map, "2", "hello map");
        waitFor(() -> "Sent to 2.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("hello map", receivedByB().get(0).get("line1"));

        map.findViewById(R.id.camara).performClick();
        Intent cameraIntent = shadowOf(map).getNextStartedActivity();
        Camera camera = Robolectric.buildActivity(Camera.class, cameraIntent).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Bitmap taken = Bitmap.createBitmap(1200, 900, Bitmap.Config.ARGB_8888);
        taken.eraseColor(Color.RED);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", taken));
        assertEquals(AppConfig.photoFilePath, AppConfig.currentImagePath);
        assertEquals(600, AppConfig.pendingBitmap.getWidth());
        assertEquals(Mapwhats.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        assertTrue(camera.isFinishing());

        long size = new File(AppConfig.photoFilePath).length();
        send(map, "2", "a photo");
        waitFor(() -> AppConfig.currentImagePath == null);
        HashMap photo = receivedByB().stream().filter(m -> "a photo".equals(m.get("line1"))).findFirst().get();
        assertEquals("2", photo.get("line8"));
        assertEquals(size, ((byte[]) photo.get("line9")).length);
    }

    @Test
    public void badInputIsNotSent() throws Exception {
        Mapwhats map = openMap();
        String[][] cases = {{"2", "x"}, {"1", "to one"}, {"-4", "negative"}, {"abc", "not a number"}};
        for (String[] c : cases) {
            send(map, c[0], c[1]);
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Don't Sent to " + c[0]));
            assertEquals("", Mapwhats.messageInput.getText().toString());
        }
        assertNull(receivedByB());
    }

    @Test
    public void locationOffAsksForTheSettingsAndTheMenuLeadsOn() throws Exception {
        newDevice("1", "1", "40.4", "-3.7");
        ShadowDialog.reset();
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Mapwhats map = Robolectric.buildActivity(Mapwhats.class).setup().get();
        ((android.app.AlertDialog) ShadowDialog.getShownDialogs().get(0)).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(map).getNextStartedActivity().getAction());
        waitFor(() -> Mapwhats.mapView.getOverlays().size() == 1);
        assertFalse(Mapwhats.locateUser("9"));

        String[] screens = {"Messages", "Messagespublicos", "Whatsmapp"};
        for (int i = 0; i < 3; i++) {
            shadowOf(map).clickMenuItem(i);
            assertEquals("com.dalvavan.whatsmapp." + screens[i], SettingsTest.next(map));
        }
    }
}
