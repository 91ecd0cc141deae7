/*
 * Shows the public message list from the local store, with a long-press menu like the private
 * screen's, but acting on public messages and the public picture cache. onCreate builds the layout
 * and banner, reads the user rows until one is returned, and then either starts
 * PublicRefreshThread behind a wait dialog, when AppConfig.publicMessageViewNeedsRefresh is set,
 * or binds a PublicMessageAdapter to the stored public message maps. The list, the list view, the
 * dialog, the user rows and the adapter are public static fields, and the listeners and runnables
 * built here get this activity. onResume always starts a refresh and resets the recipient field to
 * "All".
 */
package com.dalvavan.whatsmapp;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Messagespublicos extends Activity {
	public static List userList = new ArrayList();
	public static String recipient = null;
	/**
	 * Passed as the saved state whenever onCreate is re-run to rebuild the screen, from a delete
	 * or from menu id 1.
	 */
	public static Bundle b1 = null;
	public static ImageView headerImage = null;
	private AdView adView;
	/**
	 * Static so the dialog can be dismissed outside the method that opened it, as onDestroy does.
	 */
	public static ProgressDialog progressDialog;

	/**
	 * The dialog is indeterminate and not cancelable, so the user waits until it is dismissed.
	 */
	private void showProgressDialog() {
		progressDialog = ProgressDialog.show(Messagespublicos.this, "",
				getString(R.string.espere), true, false);
	}

	/**
	 * Row maps keyed line1, line2 and line4, indexed by list position in the context menu.
	 */
	public static ArrayList<HashMap<String, Object>> messageList = null;
	public static ListView listView = null;
	public static Integer sendStatus = 0;
	public Object mLock = null;
	public static String currentUser = null;
	public static Integer prevcount = 0;

	/**
	 * Only non-null arguments become extras. If nothing can handle the chooser, the exception is
	 * swallowed and no mail opens.
	 */
	private void sendEmail(String email, String subject, String text) {
		try {
			final Intent emailIntent = new Intent(
					android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			if (email != null) {
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
						new String[] { email });
			}
			if (subject != null) {
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
						subject);
			}
			if (text != null) {
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, text);
			}
			this.startActivity(Intent.createChooser(emailIntent,
					"Send mail..."));
		} catch (android.content.ActivityNotFoundException ex) {
		}
	}

	/**
	 * Bound to the main thread's looper because the field is set while the activity is
	 * constructed.
	 */
	final Handler handler = new Handler();

	/**
	 * Called from onCreate, the sync item, onRestart and onResume. Each call starts a new
	 * PublicRefreshThread.
	 */
	final void startRefresh() {
		new PublicRefreshThread(this).start();
	}

	/**
	 * Built at construction with this activity, before any view or static field is set.
	 */
	final Runnable listUpdater = new PublicListUpdater(this);

	final Runnable viewUpdater = new PublicViewUpdater(this);
	final Runnable contextUpdater = new PublicContextUpdater(this);

	public void shareText(String Texto) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		// setPackage limits the share to that single app package, so the chooser offers only that
		// target.
		sharingIntent.setPackage("com.whatsapp");
		if (sharingIntent != null) {
			sharingIntent.putExtra(Intent.EXTRA_TEXT, Texto);
			startActivity(Intent.createChooser(sharingIntent, "Share with"));
		}
	}

	@SuppressWarnings("unchecked")
	public boolean onContextItemSelected(MenuItem item) {
		// The tapped row index, used for every messageList lookup in the cases below.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.CtxLblOpc1:
			// Removes the public message with this line4 from the local store.
			TouchUserDatabase.deletePublicMessage(((HashMap) messageList
					.get(info.position)).get("line4").toString());
			// Only the current user's own messages (line2 equal to user row 0) are also deleted on
			// the server.
			if (((HashMap) messageList.get(info.position)).get("line2")
					.toString().equals(userList.get(0).toString())) {
				RemoteApi.deleteMessage(((HashMap) messageList
						.get(info.position)).get("line4").toString());
			}
			Toast
					.makeText(Messagespublicos.this, R.string.borrado,
							Toast.LENGTH_LONG).show();
			// The banner is destroyed before onCreate(b1) because onCreate adds a fresh AdView.
			// The re-run then reloads the list from the store.
			adView.destroy();
			onCreate(b1);
			return true;
		case R.id.CtxLblOpc2:
			// Unlike the private screen, this case does not sync users first. It locates the
			// sender from the data already held.
			if (Mapwhats.locateUser(((HashMap) messageList.get(info.position))
					.get("line2").toString())) {
				Intent a = new Intent();
				a.setClassName(Messagespublicos.this,
						"com.dalvavan.whatsmapp.Mapwhats");
				startActivity(a);
				return true;
			} else {
				Toast
						.makeText(
								Messagespublicos.this,
								"Out of Range, Try a larger distance filter or more Time.",
								Toast.LENGTH_SHORT).show();
			}
			// The break returns false after the out-of-range toast.
			break;
		case R.id.CtxLblOpc3:

			Bundle b = new Bundle();
			// Photop reads AppConfig.publicPictureCache at this position, so the row order must
			// match that cache.
			Intent photo = new Intent(Messagespublicos.this, Photop.class);
			b.putInt("position", info.position);
			photo.putExtras(b);
			startActivity(photo);
			return true;
			
		case R.id.CtxLblOpc4:
			// The local copy goes before the report mail opens. The body ends with the message's
			// line4 value and a period.
			TouchUserDatabase.deletePublicMessage(((HashMap) messageList.get(info.position)).get("line4").toString());
			sendEmail("report@mail.example", getString(R.string.denunciar), getString(R.string.qdenunciar)+" " +((HashMap) messageList.get(info.position)).get("line4").toString()+".");
			return true;
			
		case R.id.CtxLblOpc5:
			TextView recipientView = (TextView) findViewById(R.id.usuarioenviop);
			
			EditText mensajeescrito = (EditText) findViewById(R.id.mensaje00p);
			// Sets the reply target to the sender and clears the hint. onResume and the sync item
			// set this field back to "All".
			recipientView.setText(((HashMap) messageList.get(info.position)).get("line2").toString());
			mensajeescrito.setHint("");
			return true;

		case R.id.CtxLblOpc6:
			// Blocking and unblocking use the same "userblock" table, sender value and "blacklist"
			// tag.
			TouchUserDatabase.insertValue("userblock",
					((HashMap) messageList.get(info.position)).get("line2")
							.toString(), "blacklist");
			Toast.makeText(getApplicationContext(), "User Blocked.",
					Toast.LENGTH_SHORT).show();
			return true;

		case R.id.CtxLblOpc7:
			TouchUserDatabase.deleteRow("userblock",
					((HashMap) messageList.get(info.position)).get("line2")
							.toString(), "blacklist");
			Toast.makeText(getApplicationContext(), "User Unblocked.",
					Toast.LENGTH_SHORT).show();
			return true;
			
		case R.id.CtxLblOpc8:
            // For line2 "u1" and line1 "hi", this shares the usuarion string, "u1, hi. ", and the
            // web string.
            shareText(getString(R.string.usuarion)+((HashMap) messageList.get(info.position)).get("line2").toString()+ ", "+((HashMap) messageList.get(info.position)).get("line1").toString()+". "+getString(R.string.web));
            return true;
        }
		return false;
	}

	@SuppressWarnings("unchecked")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Marks this screen as shown. onPause writes "0" and onResume writes "1" again.
		TouchUserDatabase.upsertValue("tiemposincro", "1", "estado");

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.messagesprow);

		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// admob
		adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.g);
		LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayoutadmp); 	     
		layout.addView(adView);
			    
		// Create an ad request.
			    AdRequest adRequest = new AdRequest.Builder().build();
			    // Start loading the ad in the background.
			    adView.loadAd(adRequest);

		// Retries getDogRows with no pause or limit until it is non-null. get(0) then requires at
		// least one row.
		userList = TouchUserDatabase.getDogRows();

		while (userList == null) {
			userList = TouchUserDatabase.getDogRows();
		}

		currentUser = userList.get(0).toString();
		listView = (ListView) findViewById(R.id.ListView01p);
		headerImage = (ImageView) findViewById(R.id.imageView3000);
		if (AppConfig.pendingBitmap != null)
			headerImage.setImageBitmap(AppConfig.pendingBitmap);
		// Long presses on list rows open the context menu built in onCreateContextMenu.
		registerForContextMenu(listView);

		if (userList != null) {
			// On the refresh path, the adapter is expected from the refresh thread. Otherwise the
			// stored public maps are bound now.
			if (AppConfig.publicMessageViewNeedsRefresh) {
				showProgressDialog();
				startRefresh();
			} else {
				messageList = TouchUserDatabase.getPublicMessageMaps();
				if (messageList != null) {
					publicMessageAdapter = new PublicMessageAdapter(Messagespublicos.this);
					listView.setAdapter(publicMessageAdapter);
					publicMessageAdapter.notifyDataSetChanged();
				} else {
					// With no stored list, the view gets no adapter and shows no rows.
					listView.setAdapter(null);
				}
			}

			final EditText messageInput = (EditText) findViewById(R.id.mensaje00p);

			final ImageView sendButton00 = (ImageView) findViewById(R.id.buttonmensage00p);
			final TextView recipientView = (TextView) findViewById(R.id.usuarioenviop);

			// Row clicks and the send button get this activity. The send listener also gets the
			// recipient and input views.
			listView.setOnItemClickListener(new PublicItemClickListener(this));

			sendButton00.setOnClickListener(new PublicSendClickListener(this, recipientView, messageInput));

			headerImage.setOnClickListener(new PublicImageClickListener(this));
		}
	}

	/* menu contex */
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menucontex, menu);
		menu.setHeaderTitle(R.string.opciones);
	}

	/* end menu contex */

	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids 0 to 2 are handled in onMenuItemSelected. The items inflated from
		// messagespublicosmenu follow them.
		MenuItem mi1 = menu.add(0, 0, 0, R.string.volver);
		MenuItem mi2 = menu.add(0, 1, 0, R.string.actual);
		MenuItem mi3 = menu.add(0, 2, 0, R.string.mensajes);

		mi1.setIcon(android.R.drawable.ic_menu_revert);
		mi2.setIcon(android.R.drawable.ic_menu_recent_history);
		mi3.setIcon(android.R.drawable.ic_menu_recent_history);

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.messagespublicosmenu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		// Closes the static wait dialog so it is not left open after the activity ends.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}super.onDestroy();
	}
	
	/* menu item select */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Ids 0 to 3 are caught here. Other ids reach onOptionsItemSelected through super.
		switch (item.getItemId()) {
		case 0:
			finish();
			return true;
		case 1:
			// The banner is destroyed before onCreate re-runs, since that call adds a new one.
			adView.destroy();
			onCreate(b1);
			return true;
		case 2:
			Intent a = new Intent();
			a.setClassName(Messagespublicos.this,
					"com.dalvavan.whatsmapp.Messages");
			startActivity(a);
			return true;
		case 3:
			Intent mapTab = new Intent();
			mapTab.setClassName(Messagespublicos.this,
					"com.dalvavan.whatsmapp.Mapwhats");
			startActivity(mapTab);
			return true;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	/* end menu item select */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.chat:
			Intent a = new Intent();
			a.setClassName(Messagespublicos.this,
					"com.dalvavan.whatsmapp.Messages");
			// CLEAR_TOP closes activities above an existing copy of the target in the task and
			// brings that copy forward.
			a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(a);
			return true;

		case R.id.mapa:
			Intent mapTab = new Intent();
			mapTab.setClassName(Messagespublicos.this,
					"com.dalvavan.whatsmapp.Mapwhats");
			mapTab.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mapTab);
			return true;
		case R.id.sinc:
			// Manual sync shows the wait dialog, starts a refresh and resets the recipient to
			// "All".
			showProgressDialog();
			startRefresh();
			final TextView recipientView = (TextView) findViewById(R.id.usuarioenviop);
			recipientView.setText("All");
			return true;
		}
		// Ids not matched above are also reported as consumed.
		return true;
	}

	/* end menu */

	@Override
	protected void onPause() {
		adView.pause();
		// "tiemposincro" becomes "0", pendingBitmap is dropped and publicMessagesVisible is set
		// false while the screen is hidden.
		TouchUserDatabase.upsertValue("tiemposincro", "0", "estado");
		if (AppConfig.pendingBitmap != null) {
			AppConfig.pendingBitmap = null;
		}
		AppConfig.publicMessagesVisible = false;
		super.onPause();
	}

	@Override
	protected void onRestart() {
		// A restart is followed by onResume, which also calls startRefresh, so coming back from
		// stopped starts two refresh threads.
		startRefresh();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		adView.resume();
		// Besides marking the screen shown, this sets "actualizado" to "1" in "dog" and refreshes
		// the list on every resume.
		TouchUserDatabase.upsertValue("tiemposincro", "1", "estado");
		TouchUserDatabase.upsertValue("actualizado", "1", "dog");
		startRefresh();
		final TextView recipientView = (TextView) findViewById(R.id.usuarioenviop);
		// Each resume sends the next message to "All" until a sender is picked from the menu.
		recipientView.setText("All");
		if (AppConfig.pendingBitmap != null)
			headerImage.setImageBitmap(AppConfig.pendingBitmap);
		super.onResume();
	}

	public static PublicMessageAdapter publicMessageAdapter;
}
