package com.dalvavan.whatsmapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void saveStoresTheChoicesAndTheNextStartRestoresThem() {
        Robolectric.buildActivity(Inicio.class).setup();
        Whatsmapp first = Robolectric.buildActivity(Whatsmapp.class).setup().get();
        Spinner soy = first.findViewById(R.id.spinner1soy);
        Spinner fin = first.findViewById(R.id.spinner1fin);
        assertEquals(3, soy.getCount());
        assertEquals(3, fin.getCount());
        soy.setSelection(1);
        fin.setSelection(2);
        ((CheckBox) first.findViewById(R.id.checkBox1)).setChecked(true);
        first.findViewById(R.id.doggear).performClick();
        assertEquals("2", TouchUserDatabase.getValue("sexo", "dog"));
        assertEquals("3", TouchUserDatabase.getValue("find", "dog"));
        assertEquals("1", TouchUserDatabase.getValue("alarma", "estado"));
        assertEquals(Mapwhats.class.getName(), next(first));

        ActivityController<Whatsmapp> again = Robolectric.buildActivity(Whatsmapp.class).setup();
        Whatsmapp second = again.get();
        assertEquals(1, ((Spinner) second.findViewById(R.id.spinner1soy)).getSelectedItemPosition());
        assertEquals(2, ((Spinner) second.findViewById(R.id.spinner1fin)).getSelectedItemPosition());
        assertTrue(((CheckBox) second.findViewById(R.id.checkBox1)).isChecked());
        assertEquals(Mapwhats.class.getName(), next(second));

        TouchUserDatabase.upsertValue("usuario", "7", "dog");
        again.pause().resume();
        assertEquals("7", ((TextView) second.findViewById(R.id.usuariox)).getText().toString());
    }

    @Test
    public void menuOpensRulesAndPolicyOrExits() {
        Robolectric.buildActivity(Inicio.class).setup();
        Whatsmapp whatsmapp = Robolectric.buildActivity(Whatsmapp.class).setup().get();
        shadowOf(whatsmapp).clickMenuItem(0);
        assertEquals(Rules.class.getName(), next(whatsmapp));
        shadowOf(whatsmapp).clickMenuItem(2);
        assertEquals(Poli.class.getName(), next(whatsmapp));
        shadowOf(whatsmapp).clickMenuItem(1);
        assertTrue(whatsmapp.isFinishing());
    }
}
