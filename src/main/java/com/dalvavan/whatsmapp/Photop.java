/*
 * Shows one picture from AppConfig.publicPictureCache, chosen by the "position" extra the public
 * message screen sends, and finishes whenever it is paused.
 */
package com.dalvavan.whatsmapp;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.ImageView;

public class Photop extends Activity {

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.photo);

		// Read the list position passed in the extras.
		
		String position = String.valueOf(getIntent()
				.getExtras().get("position"));
		
		ImageView headerImage = (ImageView) findViewById(R.id.imageView6);
		// If the extra is absent, "null" reaches parseInt and throws. The index must fall inside
		// publicPictureCache.
		int pos = Integer.parseInt(position);
		headerImage.setImageBitmap(AppConfig.publicPictureCache[pos]);
	}

	@Override
	protected void onPause() {
		TouchUserDatabase.upsertValue("tiemposincro", "0", "estado");
		super.onPause();
		// The viewer never stays in the back stack once another screen takes focus.
		finish();
	}

	@Override
	public void onResume() {
		TouchUserDatabase.upsertValue("tiemposincro", "1", "estado");
		super.onResume();
	}
}
