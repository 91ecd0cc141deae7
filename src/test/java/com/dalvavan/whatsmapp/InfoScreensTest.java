package com.dalvavan.whatsmapp;

import static com.dalvavan.whatsmapp.SettingsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertEquals(3, menu.size());
        return activity;
    }

    @Test
    public void rulesPolicyAndHelpLeadOnThroughTheirMenus() {
        Robolectric.buildActivity(Inicio.class).setup();
        Rules rules = open(Rules.class);
        shadowOf(rules).clickMenuItem(R.id.help);
        assertEquals(Help.class.getName(), next(rules));
        shadowOf(rules).clickMenuItem(R.id.setting);
        assertEquals(Whatsmapp.class.getName(), next(rules));

        Poli poli = open(Poli.class);
        shadowOf(poli).clickMenuItem(R.id.ruled);
        assertEquals(Rules.class.getName(), next(poli));

        Help help = open(Help.class);
        ViewGroup content = help.findViewById(android.R.id.content);
        TextView text = (TextView) content.getChildAt(0);
        assertEquals(help.getString(R.string.textohelp), text.getText().toString());
        shadowOf(help).clickMenuItem(R.id.setting);
        assertEquals(Whatsmapp.class.getName(), next(help));
        shadowOf(help).clickMenuItem(R.id.cancel);
        assertTrue(help.isFinishing());
    }
}
