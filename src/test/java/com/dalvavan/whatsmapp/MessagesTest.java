package com.dalvavan.whatsmapp;

import static com.dalvavan.whatsmapp.SettingsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends WithServer {

    /** Taps the header image and lets Camera hand the shot back; the intent that started Camera. */
    static Intent takePhoto(ActivityController<? extends Activity> controller, int headerImage, Bitmap shot) {
        controller.get().findViewById(headerImage).performClick();
        Intent cameraIntent = shadowOf(controller.get()).getNextStartedActivity();
        controller.pause();
        Camera camera = Robolectric.buildActivity(Camera.class, cameraIntent).setup().get();
        shadowOf(camera).receiveResult(shadowOf(camera).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("data", shot));
        controller.resume();
        return cameraIntent;
    }

    /**
     * Makes the default zone one five and a half hours ahead whose summer time began an hour
     * before now; a formatter of UTC times, as the server writes them.
     */
    static SimpleDateFormat summerTimeBeganAnHourAgo(long now) {
        Calendar change = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        change.setTimeInMillis(now - 3600000);
        int month = change.get(Calendar.MONTH);
        TimeZone.setDefault(new SimpleTimeZone(19800000, "Test", month, change.get(Calendar.DAY_OF_MONTH), 0,
                (int) (change.getTimeInMillis() % 86400000), (month + 6) % 12, 1, 0, 0));
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        return utc;
    }

    static MenuItem contextItem(int id, int position) {
        return new RoboMenuItem(id) {
            @Override
            public ContextMenu.ContextMenuInfo getMenuInfo() {
                return new AdapterView.AdapterContextMenuInfo(null, position, 0);
            }
        };
    }

    static int indexOf(List<HashMap<String, Object>> list, String text) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (text.equals(list.get(i).get("line1"))) {
                return i;
            }
        }
        return -1;
    }

    private static View row(String text) {
        return Messages.messageAdapter.getView(indexOf(Messages.messageList, text), null, Messages.listView);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** B sends to A, then A opens Messages and its refresh lists the message. */
    private ActivityController<Messages> open(String fromB) throws Exception {
        twoUsers();
        useDevice("B");
        RemoteApi.sendMessage("3", "2", "0", fromB, "0");
        useDevice("A");
        ActivityController<Messages> controller = Robolectric.buildActivity(Messages.class).setup();
        waitFor(() -> indexOf(Messages.messageList, fromB) >= 0);
        return controller;
    }

    private void send(Messages messages, String text) throws Exception {
        ((EditText) messages.findViewById(R.id.mensaje00)).setText(text);
        messages.findViewById(R.id.buttonmensage00).performClick();
    }

    @Test
    public void receivedListedTappedRepliedAndTicked() throws Exception {
        Messages messages = open("hi A").get();
        View received = row("hi A");
        assertEquals("3", text(received, R.id.deusuario));
        assertEquals("0m", text(received, R.id.fechamensaje));
        assertNull(((ImageView) received.findViewById(R.id.imageView2)).getDrawable());
        assertNotNull(((ImageView) received.findViewById(R.id.imageView1)).getDrawable());

        Messages.listView.performItemClick(null, indexOf(Messages.messageList, "hi A"), 0);
        assertEquals("3", ((TextView) messages.findViewById(R.id.usuarioenvio)).getText().toString());
        send(messages, "hello B");
        waitFor(() -> "Sent to 3.".equals(ShadowToast.getTextOfLatestToast())
                && indexOf(Messages.messageList, "hello B") >= 0);
        View sent = row("hello B");
        assertEquals("3", text(sent, R.id.parausuario));
        assertSame(AppConfig.check1Drawable, ((ImageView) sent.findViewById(R.id.imageView2)).getDrawable());

        useDevice("B");
        RemoteApi.fetchMessages("3", "0");
        useDevice("A");
        shadowOf(messages).clickMenuItem(R.id.sinc);
        waitFor(() -> ((ImageView) row("hello B").findViewById(R.id.imageView2)).getDrawable() == AppConfig.check2Drawable);

        ((TextView) messages.findViewById(R.id.usuarioenvio)).setText("1");
        send(messages, "to nobody");
        assertEquals("Don't Sent the message.", ShadowToast.getTextOfLatestToast());
        assertEquals("", Messages.recipient);
    }

    @Test
    public void ageIsShownInMinutesHoursOrDays() throws Exception {
        long now = System.currentTimeMillis();
        SimpleDateFormat utc = summerTimeBeganAnHourAgo(now);
        newDevice("1", "1", "40.4", "-3.7");
        RemoteApi.syncUsers();
        TouchUserDatabase.insertMessageIfAbsent(91.0, "3", "1", "1", "2", "0", "hours", utc.format(now - 7500000), "1", "0", null);
        TouchUserDatabase.insertMessageIfAbsent(92.0, "3", "1", "1", "2", "0", "days", utc.format(now - 3 * 86400000L - 60000), "1", "0", null);
        Calendar earlier = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        earlier.setTimeInMillis(now);
        int monthLength = earlier.getActualMaximum(Calendar.DAY_OF_MONTH);
        earlier.set(Calendar.DAY_OF_MONTH, 15);
        do earlier.add(Calendar.MONTH, -1); while (earlier.getActualMaximum(Calendar.DAY_OF_MONTH) == monthLength);
        long monthsAgo = earlier.getTimeInMillis() - 60000;
        TouchUserDatabase.insertMessageIfAbsent(93.0, "3", "1", "1", "2", "0", "months", utc.format(monthsAgo), "1", "0", null);
        TouchUserDatabase.insertMessageIfAbsent(94.0, "3", "1", "1", "2", "0", "over a year", utc.format(now - 400 * 86400000L - 60000), "1", "0", null);
        Robolectric.buildActivity(Messages.class).setup();
        waitFor(() -> indexOf(Messages.messageList, "days") >= 0 && indexOf(Messages.messageList, "over a year") >= 0);
        assertEquals("2h", text(row("hours"), R.id.fechamensaje));
        assertEquals("3d", text(row("days"), R.id.fechamensaje));
        assertEquals((now - monthsAgo) / 86400000L + "d", text(row("months"), R.id.fechamensaje));
        assertEquals("400d", text(row("over a year"), R.id.fechamensaje));
        TimeZone.setDefault(null);
    }

    @Test
    public void aPhotoGoesOutFromTheHeaderImageAndOpensInPhoto() throws Exception {
        ActivityController<Messages> controller = open("hi A");
        Messages messages = controller.get();
        Intent cameraIntent = takePhoto(controller, R.id.imageView300, Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        assertEquals("Messages", cameraIntent.getStringExtra("actividad"));
        assertSame(AppConfig.pendingBitmap, ((BitmapDrawable) Messages.headerImage.getDrawable()).getBitmap());

        ((TextView) messages.findViewById(R.id.usuarioenvio)).setText("3");
        send(messages, "my photo");
        waitFor(() -> AppConfig.currentImagePath == null && indexOf(Messages.messageList, "my photo") >= 0);
        int position = indexOf(Messages.messageList, "my photo");
        View row = row("my photo");
        Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.imageView5)).getDrawable()).getBitmap();
        assertEquals(600, shown.getWidth());
        assertEquals(400, shown.getHeight());

        messages.onContextItemSelected(contextItem(R.id.CtxLblOpc3, position));
        Photo photo = Robolectric.buildActivity(Photo.class, shadowOf(messages).getNextStartedActivity()).setup().get();
        assertSame(shown, ((BitmapDrawable) ((ImageView) photo.findViewById(R.id.imageView6)).getDrawable()).getBitmap());
    }

    @Test
    public void contextMenuActsOnTheMessageTapped() throws Exception {
        Messages messages = open("from B").get();
        int position = indexOf(Messages.messageList, "from B");

        messages.onContextItemSelected(contextItem(R.id.CtxLblOpc5, position));
        assertEquals("3", ((TextView) messages.findViewById(R.id.usuarioenvio)).getText().toString());
        messages.onContextItemSelected(contextItem(R.id.CtxLblOpc8, position));
        Intent share = shadowOf(messages).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("User number 3, from B."));
        assertTrue(messages.onContextItemSelected(contextItem(R.id.CtxLblOpc2, position)));
        assertEquals(Mapwhats.class.getName(), next(messages));
        assertEquals(40.5, Mapwhats.overlayPoint.getLatitude(), 1e-9);

        messages.onContextItemSelected(contextItem(R.id.CtxLblOpc4, position));
        Intent report = shadowOf(messages).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).endsWith(" 1."));
        assertEquals(-1, indexOf(TouchUserDatabase.getMessageMaps(), "from B"));
    }

    @Test
    public void deleteRemovesOwnMessagesOnTheServerToo() throws Exception {
        Messages messages = open("from B").get();
        ((TextView) messages.findViewById(R.id.usuarioenvio)).setText("3");
        send(messages, "mine");
        waitFor(() -> indexOf(Messages.messageList, "mine") >= 0);
        messages.onContextItemSelected(contextItem(R.id.CtxLblOpc1, indexOf(Messages.messageList, "from B")));
        waitFor(() -> !Messages.progressDialog.isShowing());
        assertEquals(-1, indexOf(Messages.messageList, "from B"));
        messages.onContextItemSelected(contextItem(R.id.CtxLblOpc1, indexOf(Messages.messageList, "mine")));
        waitFor(() -> !Messages.progressDialog.isShowing());
        assertEquals(-1, indexOf(Messages.messageList, "mine"));
        useDevice("B");
        RemoteApi.fetchMessages("3", "0");
        assertEquals(-1, indexOf(TouchUserDatabase.getMessageMaps(), "mine"));
        assertTrue(indexOf(TouchUserDatabase.getMessageMaps(), "from B") >= 0);
    }

    @Test
    public void aBlockedSenderIsNotStoredUntilUnblocked() throws Exception {
        Messages messages = open("before").get();
        int position = indexOf(Messages.messageList, "before");
        messages.onContextItemSelected(contextItem(R.id.CtxLblOpc6, position));
        assertEquals("User Blocked.", ShadowToast.getTextOfLatestToast());
        useDevice("B");
        RemoteApi.sendMessage("3", "2", "0", "while blocked", "0");
        useDevice("A");
        shadowOf(messages).clickMenuItem(R.id.sinc);
        waitFor(() -> Messages.progressDialog != null && !Messages.progressDialog.isShowing());
        assertEquals(-1, indexOf(Messages.messageList, "while blocked"));

        messages.onContextItemSelected(contextItem(R.id.CtxLblOpc7, position));
        useDevice("B");
        RemoteApi.sendMessage("3", "2", "0", "after", "0");
        useDevice("A");
        shadowOf(messages).clickMenuItem(R.id.sinc);
        waitFor(() -> indexOf(Messages.messageList, "after") >= 0);
    }

    @Test
    public void optionsMenuLeadsOn() throws Exception {
        Messages messages = open("hi").get();
        shadowOf(messages).clickMenuItem(0);
        assertEquals(Help.class.getName(), next(messages));
        shadowOf(messages).clickMenuItem(2);
        assertEquals(Messagespublicos.class.getName(), next(messages));
        shadowOf(messages).clickMenuItem(R.id.chatp);
        assertEquals(Messagespublicos.class.getName(), next(messages));
        shadowOf(messages).clickMenuItem(R.id.mapa);
        assertEquals(Mapwhats.class.getName(), next(messages));
        shadowOf(messages).clickMenuItem(1);
        assertTrue(messages.isFinishing());
        assertTrue(((LinearLayout) messages.findViewById(R.id.linearLayoutadm)).getChildAt(0) instanceof AdView);
    }
}
