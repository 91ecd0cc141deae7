/*
 * Shows a portrait-only screen from the poli layout, with an options menu that opens Whatsmapp or
 * Rules or closes this screen. On resume it upserts tiemposincro as "1" under estado, and on pause
 * it upserts "0". Because onPause also calls finish, leaving the screen for any reason ends it, so
 * Back never returns here.
 */
package com.dalvavan.whatsmapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

public class Poli extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.poli);

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();

		inflater.inflate(R.menu.polidmenu, menu);

		return super.onCreateOptionsMenu(menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only the three known ids count as handled; any other item returns false so the framework
		// can pass it on.
		switch (item.getItemId()) {

		case R.id.setting:

		{

			Intent intent = new Intent();
			// The target is named by string, so a renamed class compiles fine and only fails here
			// when the item is tapped.
			intent.setClassName(this,
					"com.dalvavan.whatsmapp.Whatsmapp");
			startActivity(intent);

			break;

		}

		case R.id.ruled:

		{

			Intent intent = new Intent();
			intent.setClassName(this,
					"com.dalvavan.whatsmapp.Rules");
			startActivity(intent);

			break;

		}

		case R.id.cancel:

			finish();

			break;
	
		default:

			return false;

		}

		return true;

	}
	
	@Override
	protected void onPause() {
		TouchUserDatabase.upsertValue("tiemposincro","0", "estado"); 
		super.onPause(); 
		// This runs even when the menu starts Whatsmapp or Rules, so those screens replace this
		// one instead of stacking on it.
		finish();
		}
		 @Override 
		public void onResume() { 
			TouchUserDatabase.upsertValue("tiemposincro","1", "estado"); 
		super.onResume(); 
		}
}
