package com.dalvavan.whatsmapp;

import static com.dalvavan.whatsmapp.MessagesTest.contextItem;
import static com.dalvavan.whatsmapp.MessagesTest.indexOf;
import static com.dalvavan.whatsmapp.MessagesTest.summerTimeBeganAnHourAgo;
import static com.dalvavan.whatsmapp.MessagesTest.takePhoto;
import static com.dalvavan.whatsmapp.SettingsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PublicMessagesTest extends WithServer {

    /** B writes to All, then A opens the public messages. */
    private ActivityController<Messagespublicos> open() throws Exception {
        twoUsers();
        useDevice("B");
        RemoteApi.sendMessage("3", "0", "0", "hello all", "0");
        useDevice("A");
        ActivityController<Messagespublicos> controller = Robolectric.buildActivity(Messagespublicos.class).setup();
        waitFor(() -> indexOf(Messagespublicos.messageList, "hello all") >= 0);
        return controller;
    }

    private static void send(Messagespublicos screen, String recipient, String text) {
        ((TextView) screen.findViewById(R.id.usuarioenviop)).setText(recipient);
        ((EditText) screen.findViewById(R.id.mensaje00p)).setText(text);
        screen.findViewById(R.id.buttonmensage00p).performClick();
    }

    @Test
    public void listedSentToAllAndRepliedPrivately() throws Exception {
        Messagespublicos screen = open().get();
        View row = Messagespublicos.publicMessageAdapter.getView(
                indexOf(Messagespublicos.messageList, "hello all"), null, Messagespublicos.listView);
        assertEquals("3", ((TextView) row.findViewById(R.id.deusuario)).getText().toString());

        send(screen, "All", "hi everyone");
        waitFor(() -> "Sent to All.".equals(ShadowToast.getTextOfLatestToast())
                && indexOf(Messagespublicos.messageList, "hi everyone") >= 0);

        Messagespublicos.listView.performItemClick(null, indexOf(Messagespublicos.messageList, "hello all"), 0);
        TextView recipient = screen.findViewById(R.id.usuarioenviop);
        assertEquals("3", recipient.getText().toString());
        send(screen, recipient.getText().toString(), "just you");
        waitFor(() -> "Sent to 3.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(-1, indexOf(Messagespublicos.messageList, "just you"));
        useDevice("B");
        RemoteApi.fetchMessages("3", "0");
        assertTrue(indexOf(TouchUserDatabase.getMessageMaps(), "just you") >= 0);

        useDevice("A");
        send(screen, "All", "x");
        assertEquals("Don't Sent the message.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ageIsCountedInUtc() throws Exception {
        long now = System.currentTimeMillis();
        SimpleDateFormat utc = summerTimeBeganAnHourAgo(now);
        newDevice("1", "1", "40.4", "-3.7");
        RemoteApi.syncUsers();
        TouchUserDatabase.insertPublicMessageIfAbsent(91.0, "3", "1", "1", "0", "0", "hours", utc.format(now - 7500000), "1", "0", null);
        Robolectric.buildActivity(Messagespublicos.class).setup();
        waitFor(() -> indexOf(Messagespublicos.messageList, "hours") >= 0);
        View row = Messagespublicos.publicMessageAdapter.getView(0, null, Messagespublicos.listView);
        assertEquals("2h", ((TextView) row.findViewById(R.id.fechamensaje)).getText().toString());
        TimeZone.setDefault(null);
    }

    @Test
    public void aPublicPhotoOpensInPhotopAndTheMenusLeadOn() throws Exception {
        ActivityController<Messagespublicos> controller = open();
        Messagespublicos screen = controller.get();
        Intent cameraIntent = takePhoto(controller, R.id.imageView3000, Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888));
        assertEquals("Messagespublicos", cameraIntent.getStringExtra("actividad"));
        send(screen, "All", "our photo");
        waitFor(() -> "Sent to All.".equals(ShadowToast.getTextOfLatestToast())
                && indexOf(Messagespublicos.messageList, "our photo") >= 0);
        assertNull(AppConfig.currentImagePath);
        send(screen, "All", "just text");
        waitFor(() -> indexOf(Messagespublicos.messageList, "just text") >= 0);
        HashMap<String, Object> text = Messagespublicos.messageList.get(indexOf(Messagespublicos.messageList, "just text"));
        assertEquals("0", text.get("line8"));
        assertNull(text.get("line9"));

        int position = indexOf(Messagespublicos.messageList, "our photo");
        View row = Messagespublicos.publicMessageAdapter.getView(position, null, Messagespublicos.listView);
        Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imageView5)).getDrawable()).getBitmap();
        screen.onContextItemSelected(contextItem(R.id.CtxLblOpc3, position));
        Photop photo = Robolectric.buildActivity(Photop.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        assertSame(shown, ((BitmapDrawable) ((ImageView) photo.findViewById(R.id.imageView6)).getDrawable()).getBitmap());

        screen.onContextItemSelected(contextItem(R.id.CtxLblOpc1, position));
        assertEquals(-1, indexOf(TouchUserDatabase.getPublicMessageMaps(), "our photo"));
        shadowOf(screen).clickMenuItem(R.id.chat);
        assertEquals(Messages.class.getName(), next(screen));
        shadowOf(screen).clickMenuItem(R.id.mapa);
        assertEquals(Mapwhats.class.getName(), next(screen));
        shadowOf(screen).clickMenuItem(2);
        assertEquals(Messages.class.getName(), next(screen));
    }
}
