/*
 * Shows a portrait-only rules screen with a menu that opens Whatsmapp or Help, or closes it. Like
 * Poli, it upserts tiemposincro as "1" under estado on resume and "0" on pause. onPause also
 * finishes the activity, so opening another screen from the menu ends this one.
 */
package com.dalvavan.whatsmapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class Rules extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.rules);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();

		inflater.inflate(R.menu.ruledmenu, menu);

		return super.onCreateOptionsMenu(menu);

	}
	
	/**
	 * Only delegates to the superclass; no resources are released here.
	 */
	@Override

	protected void onDestroy()

	{super.onDestroy();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// There is no default case, so any unlisted item, including one added by the superclass,
		// still reaches return true and counts as handled.
		switch (item.getItemId()) {

	    case R.id.setting:

	    {

	        Intent intent = new Intent();
		intent.setClassName(this, "com.dalvavan.whatsmapp.Whatsmapp");
			startActivity(intent);

			break;

		}

	    case R.id.help:

	    {

	        Intent intent = new Intent();
		intent.setClassName(this, "com.dalvavan.whatsmapp.Help");
			startActivity(intent);

			break;

		}
	    case R.id.cancel:


			finish();

			break;

		}

		return true;

	}
	@Override
	protected void onPause() {
		TouchUserDatabase.upsertValue("tiemposincro","0", "estado"); 
		super.onPause(); 
		// Finishing in onPause means Back from Whatsmapp or Help never lands on this screen.
		finish();
		}
		 @Override 
		public void onResume() { 
			TouchUserDatabase.upsertValue("tiemposincro","1", "estado"); 
		super.onResume(); 
		}
	
}
