/*
 * The map: the user's own place from LocationManager, kept in dog and sent to the server by the
 * sync in LoadContactsThread, and the other users drawn by MarkerOverlay. A tap on a user selects
 * it and writes its number into the recipient input; the send button and the camera button work
 * through SendMessageClickListener and OpenCameraListener. The helper classes reach the screen
 * through the static fields.
 */
package com.dalvavan.whatsmapp;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class Mapwhats extends MapActivity {

	public static MapView mapView;
	/** The place the map centres on: the user's own at first, then the last user located. */
	public static Location overlayPoint;
	public static List contactList;
	public static String currentUser;
	public static ProgressDialog progressDialog;
	public static String recipient = "";
	public static EditText recipientInput;
	public static EditText messageInput;
	public static ImageView cameraButton;
	/** Where a tap on the map writes the selected user: the recipient input. */
	public static TextView selectedNameText;

	final Handler handler = new Handler();
	final Runnable contactsLoadedRunnable = new AddOverlayTask(this);
	final Runnable textSentRunnable = new SentToastTask(this);
	final Runnable imageSentRunnable = new SendResultTask(this);
	int sendStatus = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.mapa);

		mapView = (MapView) findViewById(R.id.mapview);
		recipientInput = (EditText) findViewById(R.id.usuarioenviom);
		messageInput = (EditText) findViewById(R.id.mensajem);
		cameraButton = (ImageView) findViewById(R.id.camara);
		selectedNameText = recipientInput;
		findViewById(R.id.enviarm).setOnClickListener(new SendMessageClickListener(this));
		cameraButton.setOnClickListener(new OpenCameraListener(this));

		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				&& !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			new AlertDialog.Builder(this).setMessage(R.string.gpsoff)
					.setPositiveButton(R.string.ajustes, new LocationSettingsListener(this))
					.setNegativeButton(R.string.cerrar, new CancelDialogListener(this)).show();
		}
		Location place = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (place == null) {
			place = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (place != null) {
			SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			utc.setTimeZone(TimeZone.getTimeZone("UTC"));
			TouchUserDatabase.upsertValue("latitud", String.valueOf(place.getLatitude()), "dog");
			TouchUserDatabase.upsertValue("longitud", String.valueOf(place.getLongitude()), "dog");
			TouchUserDatabase.upsertValue("datetime", utc.format(System.currentTimeMillis()), "dog");
			if (overlayPoint == null) {
				overlayPoint = place;
			}
		}

		progressDialog = ProgressDialog.show(this, "", getString(R.string.espere), true, false);
		new LoadContactsThread(this).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (AppConfig.pendingBitmap != null) {
			cameraButton.setImageBitmap(AppConfig.pendingBitmap);
		}
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	static void centerMap(Location location) {
		if (location != null) {
			mapView.getController().animateTo(new GeoPoint((int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6)));
		}
	}

	/** Centres the map on a user of dogger; false when the user is not among them. */
	public static boolean locateUser(String usuario) {
		List row = TouchUserDatabase.getDoggerRow(usuario);
		if (row == null) {
			return false;
		}
		overlayPoint = new Location(LocationManager.PASSIVE_PROVIDER);
		overlayPoint.setLatitude(Double.parseDouble((String) row.get(5)));
		overlayPoint.setLongitude(Double.parseDouble((String) row.get(6)));
		if (mapView != null) {
			centerMap(overlayPoint);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(0, 0, 0, R.string.mensajes).setIcon(android.R.drawable.ic_menu_recent_history);
		menu.add(0, 1, 0, R.string.mensajespublicos).setIcon(android.R.drawable.ic_menu_recent_history);
		menu.add(0, 2, 0, R.string.ajustes).setIcon(android.R.drawable.ic_menu_preferences);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String[] screens = {"Messages", "Messagespublicos", "Whatsmapp"};
		Intent intent = new Intent();
		intent.setClassName(this, "com.dalvavan.whatsmapp." + screens[item.getItemId()]);
		startActivity(intent);
		return true;
	}
}
