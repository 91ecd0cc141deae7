package com.dalvavan.whatsmapp;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

/**
 * Stores the choices of Whatsmapp: sexo and find 1-based in dog, the alarm checkbox as alarma in
 * estado, and verificado2 "1" so the next start restores them; then opens the map.
 */
class SaveSettingsListener implements View.OnClickListener {
    final Whatsmapp activity;
    private final Spinner sexoSpinner;
    private final Spinner findSpinner;
    private final CheckBox alarmCheck;

    SaveSettingsListener(Whatsmapp whatsmapp, Spinner sexoSpinner, Spinner findSpinner, CheckBox alarmCheck) {
        this.activity = whatsmapp;
        this.sexoSpinner = sexoSpinner;
        this.findSpinner = findSpinner;
        this.alarmCheck = alarmCheck;
    }

    @Override
    public void onClick(View v) {
        TouchUserDatabase.upsertValue("sexo", String.valueOf(sexoSpinner.getSelectedItemPosition() + 1), "dog");
        TouchUserDatabase.upsertValue("find", String.valueOf(findSpinner.getSelectedItemPosition() + 1), "dog");
        TouchUserDatabase.upsertValue("alarma", alarmCheck.isChecked() ? "1" : "0", "estado");
        TouchUserDatabase.upsertValue("verificado2", "1", "estado");
        activity.startActivity(new Intent(activity, Mapwhats.class));
    }
}
