/*
 * The launcher. Makes the cache folders and the tables, starts NotificationService, and on first
 * use asks, one dialog after another, for the terms, the GPS and the age; the age dialog's
 * ContinueToWhatsmapp leads on and Inicio ends. Once verificado1 in estado is "1", a start goes
 * straight to Whatsmapp.
 */
package com.dalvavan.whatsmapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

public class Inicio extends Activity implements DialogInterface.OnDismissListener {

	/**
	 * 0 while the terms may still be asked, 1 once the GPS dialog was shown, 2 once the age dialog
	 * was shown; each dismissed dialog shows the next step that is still open.
	 */
	private int step = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TouchUserDatabase.createCacheDirectories();
		AppConfig.imageCacheDir.mkdirs();
		TouchUserDatabase.createTables();
		// PollTask reads the first dog row, so there is one before the service starts.
		TouchUserDatabase.upsertValue("actualizado", "1", "dog");
		startService(new Intent(this, NotificationService.class));

		if (TouchUserDatabase.getValue("verificado1", "estado").equals("1")) {
			startActivity(new Intent(this, Whatsmapp.class));
			finish();
		} else {
			showStep();
		}
	}

	final void showStep() {
		if (isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setCancelable(false);
		if (step == 0 && !TouchUserDatabase.getValue("terminos", "estado").equals("1")) {
			builder.setMessage(R.string.terminos)
					.setPositiveButton(R.string.aceptar, new AcceptTermsListener(this))
					.setNeutralButton(R.string.leer, new OpenTermsLinkListener(this))
					.setNegativeButton(R.string.salir, new ExitAppListener(this));
		} else if (step == 0 && !TouchUserDatabase.getValue("ongps", "estado").equals("1")) {
			step = 1;
			builder.setMessage(R.string.gps)
					.setPositiveButton(R.string.ajustes, new GpsSettingsListener(this))
					.setNeutralButton(R.string.ahorano, new DismissDialogListener(this))
					.setNegativeButton(R.string.cerrar, new CloseDialogListener(this));
		} else {
			step = 2;
			builder.setMessage(R.string.edad)
					.setPositiveButton(R.string.si, new ContinueToWhatsmapp(this))
					.setNegativeButton(R.string.no, new ExitDialogListener(this));
		}
		builder.show().setOnDismissListener(this);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (step < 2) {
			showStep();
		} else {
			finish();
		}
	}
}
