/*
 * Takes a photo with the device's camera app, scales it to at most maxImageDimension, saves it at
 * photoFilePath for the next send, keeps it as the preview, and returns to the screen named by the
 * "actividad" extra.
 */
package com.dalvavan.whatsmapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.FileOutputStream;
import java.io.IOException;

public class Camera extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bitmap photo = resultCode == RESULT_OK ? (Bitmap) data.getExtras().get("data") : null;
		if (photo != null) {
			AppConfig.imageCacheDir.mkdirs();
			float scale = Math.min(1f, AppConfig.maxImageDimension / Math.max(photo.getWidth(), photo.getHeight()));
			photo = Bitmap.createScaledBitmap(photo, Math.round(photo.getWidth() * scale),
					Math.round(photo.getHeight() * scale), true);
			try {
				FileOutputStream out = new FileOutputStream(AppConfig.photoFilePath);
				photo.compress(Bitmap.CompressFormat.JPEG, 85, out);
				out.close();
				AppConfig.currentImagePath = AppConfig.photoFilePath;
				AppConfig.pendingBitmap = photo;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Intent back = new Intent();
		back.setClassName(this, "com.dalvavan.whatsmapp." + getIntent().getExtras().getString("actividad"));
		back.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		startActivity(back);
		finish();
	}
}
