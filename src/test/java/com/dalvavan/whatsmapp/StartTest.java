package com.dalvavan.whatsmapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends WithServer {

    private static AlertDialog click(int button) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void firstStartAsksTermsGpsAndAgeThenLeadsOnAndLaterGoesStraightOn() {
        Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        assertTrue(TouchUserDatabase.getDatabaseFile().exists());
        // in the app's private storage, not on shared storage
        assertTrue(TouchUserDatabase.getDatabaseFile().getPath().startsWith(inicio.getDataDir().getPath()));
        assertEquals(NotificationService.class.getName(),
                shadowOf(inicio).getNextStartedService().getComponent().getClassName());

        AlertDialog terms = click(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(Intent.ACTION_VIEW, shadowOf(inicio).getNextStartedActivity().getAction());
        assertEquals("2", TouchUserDatabase.getValue("terminos", "estado"));
        AlertDialog again = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(again != terms && again.isShowing());

        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", TouchUserDatabase.getValue("terminos", "estado"));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("0", TouchUserDatabase.getValue("ongps", "estado"));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", TouchUserDatabase.getValue("verificado1", "estado"));
        assertEquals("1", TouchUserDatabase.getValue("ongps", "estado"));
        assertEquals(Whatsmapp.class.getName(),
                shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
        assertTrue(inicio.isFinishing());

        Inicio later = Robolectric.buildActivity(Inicio.class).setup().get();
        assertTrue(later.isFinishing());
        assertEquals(Whatsmapp.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitOnTermsOrAgeEndsTheStart() {
        Inicio inicio = Robolectric.buildActivity(Inicio.class).setup().get();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(inicio.isFinishing());

        Inicio second = Robolectric.buildActivity(Inicio.class).setup().get();
        click(DialogInterface.BUTTON_POSITIVE);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("1", TouchUserDatabase.getValue("ongps", "estado"));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(second.isFinishing());
        assertEquals("0", TouchUserDatabase.getValue("verificado1", "estado"));
    }
}
