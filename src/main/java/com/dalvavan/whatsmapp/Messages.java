/*
 * Shows the private message list kept in the local store and lets the user reply, delete, report,
 * block, locate or share a sender from a long-press menu. onCreate builds the layout and ad banner
 * and reads the user rows, treating the first row as the current user. It then either opens a wait
 * dialog and starts MessageRefreshThread, when AppConfig.messageViewNeedsRefresh is set, or binds
 * a MessageAdapter straight to the stored message maps. The list, the user rows, the list view,
 * the dialog and the adapter are public static fields, and the listeners and runnables built here
 * are given this activity. Lifecycle callbacks write "tiemposincro" as "1" while the screen is
 * shown and "0" on pause.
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

@SuppressWarnings("rawtypes")
public class Messages extends Activity {
	
	public static String recipient = null;
	/**
	 * Passed as the saved state whenever onCreate is called directly to rebuild the screen after a
	 * delete.
	 */
	public static Bundle b1 = null;
	public static ImageView headerImage = null;
	/**
	 * Static so the dialog opened by showProgressDialog can be dismissed outside that method, as
	 * onDestroy does.
	 */
	public static ProgressDialog progressDialog;
	public static MessageAdapter messageAdapter;
	private AdView adView;

	/**
	 * The two flags make the dialog indeterminate and not cancelable, so it stays until
	 * progressDialog is dismissed.
	 */
	private void showProgressDialog() {
		progressDialog = ProgressDialog.show(this, "", getString(R.string.espere),
				true, false);
	}

	/**
	 * Filled from TouchUserDatabase.getDogRows. Element 0 is read as the current user and compared
	 * with each message's line2 value.
	 */
	public static List userList = new ArrayList();
	/**
	 * One map per list row with keys line1, line2 and line4. The context menu indexes it by row
	 * position, so its order must match the rows the adapter shows.
	 */
	public static ArrayList<HashMap<String, Object>> messageList = null;
	public static ListView listView = null;
	public static Integer sendStatus = 0;
	public static Integer prevcount = 0;
	public static String currentUser = null;
	public Object mLock = null;

	/**
	 * Builds a plain-text ACTION_SEND intent and adds only the extras that are non-null. When no
	 * activity can take the chooser, the exception is caught and nothing happens.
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
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread.
	 */
	final Handler handler = new Handler();

	/**
	 * Each call starts a new MessageRefreshThread for this activity. It is called from onCreate,
	 * the sync menu item and onRestart.
	 */
	final void startRefresh() {
		new MessageRefreshThread(this).start();
	}
	
	@Override
	protected void onDestroy() {
		// progressDialog is static, so a dialog still open when the activity goes away is closed
		// here.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		adView.destroy();
		super.onDestroy();
	}

	/**
	 * These three runnables are built with this activity when it is constructed, before onCreate
	 * has set any view or static field.
	 */
	final Runnable listUpdater = new RefreshListTask(this);

	final Runnable viewUpdater = new MessageSentNotifier(this);
	final Runnable contextUpdater = new MessageSentResetTask(this);

	public void shareText(String Texto) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		if (sharingIntent != null) {
			sharingIntent.putExtra(Intent.EXTRA_TEXT, Texto);
			startActivity(Intent.createChooser(sharingIntent, "Share with"));
		}
	}

	@SuppressWarnings("unchecked")
    public boolean onContextItemSelected(MenuItem item) {
		// info.position is the tapped row index, and every messageList lookup below uses it.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.CtxLblOpc1:
			// line4 identifies the message to delete. The local copy is always removed.
			TouchUserDatabase.deleteMessage(((HashMap) messageList
					.get(info.position)).get("line4").toString());
			// The server copy is deleted only when the message's line2 equals the current user
			// (user row 0).
			if (((HashMap) messageList.get(info.position)).get("line2")
					.toString().equals(userList.get(0).toString())) {
				RemoteApi.deleteMessage(((HashMap) messageList
						.get(info.position)).get("line4").toString());
			}
			Toast
					.makeText(Messages.this, R.string.borrado,
							Toast.LENGTH_LONG).show();
			// onCreate builds a new AdView and adds it to the layout, so the old one is destroyed
			// first. Re-running onCreate reads the message list from the store again after the
			// delete.
			adView.destroy();
			onCreate(b1);
			return true;
		case R.id.CtxLblOpc2:
			// Android refuses network calls on the main thread: the sync runs on its own, and the
			// menu waits for it.
			Thread sync = new Thread() {
				@Override
				public void run() {
					RemoteApi.syncUsers();
				}
			};
			sync.start();
			try {
				sync.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// If the sender can be located, the map opens and true is returned. Otherwise a toast
			// is shown and the break returns false.
			if (Mapwhats.locateUser(((HashMap) messageList.get(info.position))
					.get("line2").toString())) {
				Intent a = new Intent();
				a.setClassName(Messages.this,
						"com.dalvavan.whatsmapp.Mapwhats");
				startActivity(a);
				return true;
			} else {
				Toast
						.makeText(
								Messages.this,
								"Out of Range, Try a larger distance filter or more Time.",
								Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.CtxLblOpc3:

			// Photo uses this position as an index into AppConfig.pictureCache, so row and cache
			// index must match.
			Bundle b = new Bundle();
			Intent photo = new Intent(Messages.this, Photo.class);
			b.putInt("position", info.position);
			photo.putExtras(b);
			startActivity(photo);
			return true;
			
		case R.id.CtxLblOpc4:
			// The local copy is removed before the report mail opens. If line4 is "42", the body
			// is the qdenunciar text, a space, then "42.".
			TouchUserDatabase.deleteMessage(((HashMap) messageList.get(info.position)).get("line4").toString());
			sendEmail("report@mail.example", getString(R.string.denunciar), getString(R.string.qdenunciar)+" " +((HashMap) messageList.get(info.position)).get("line4").toString()+".");
			return true;
			
		case R.id.CtxLblOpc5:
			TextView recipientView = (TextView) findViewById(R.id.usuarioenvio);
			EditText mensajeescrito = (EditText) findViewById(R.id.mensaje00);
			// Puts the sender into the recipient field so the next send goes to them, and clears
			// the input hint.
			recipientView.setText(((HashMap) messageList.get(info.position)).get("line2").toString());
			mensajeescrito.setHint("");
			return true;

		case R.id.CtxLblOpc6:
			// Adds the sender from line2 to the "userblock" table under "blacklist". Case
			// CtxLblOpc7 removes that same row.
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
            // With line2 "u1" and line1 "hi", the shared text is the usuarion string, then "u1,
            // hi. ", then the web string.
            shareText(getString(R.string.usuarion)+((HashMap) messageList.get(info.position)).get("line2").toString()+ ", "+((HashMap) messageList.get(info.position)).get("line1").toString()+". "+getString(R.string.web));
            return true;
		}
		// Unhandled ids, and the not-found locate case, report the item as not consumed.
		return false;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Written as "1" in onCreate and onResume and as "0" in onPause, so it tracks whether this
		// screen is in front.
		TouchUserDatabase.upsertValue("tiemposincro", "1", "estado");
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.messagesrow);
		

		// admob
		adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		adView.setAdSize(AdSize.g);
		LinearLayout layout = (LinearLayout)findViewById(R.id.linearLayoutadm); 	     
		layout.addView(adView);
			    
		// Create an ad request.
			    AdRequest adRequest = new AdRequest.Builder().build();
			    // Start loading the ad in the background.
			    adView.loadAd(adRequest);
		
		
		// Keeps the soft keyboard closed when the screen opens, even though it holds a text field.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// Calls getDogRows repeatedly, with no delay or limit, until it returns non-null. An empty
		// list then makes get(0) throw.
		userList = TouchUserDatabase.getDogRows();
		while (userList == null) {
			userList = TouchUserDatabase.getDogRows();
		}

		currentUser = userList.get(0).toString();
		listView = (ListView) findViewById(R.id.ListView01);
		registerForContextMenu(listView);
		headerImage = (ImageView) findViewById(R.id.imageView300);
		// The header shows AppConfig.pendingBitmap only when one is set.
		if (AppConfig.pendingBitmap != null)
			headerImage.setImageBitmap(AppConfig.pendingBitmap);

		if (userList != null) {
			// On the refresh path, the list is filled later by the refresh thread. Otherwise the
			// stored maps are bound now.
			if (AppConfig.messageViewNeedsRefresh) {
				showProgressDialog();
				startRefresh();
			} else {
				messageList = TouchUserDatabase.getMessageMaps();
				// A null list leaves the view with no adapter, so no rows are shown.
				if (messageList != null) {
					messageAdapter = new MessageAdapter(Messages.this);
					listView.setAdapter(messageAdapter);
					messageAdapter.notifyDataSetChanged();
				} else {
					listView.setAdapter(null);
				}
			}

			// The user rows are read again after the list is bound, and currentUser is reset from
			// that fresh read.
			userList = TouchUserDatabase.getDogRows();
			while (userList == null) {
				userList = TouchUserDatabase.getDogRows();
			}

			currentUser = userList.get(0).toString();

			final EditText messageInput = (EditText) findViewById(R.id.mensaje00);
			final ImageView sendButton00 = (ImageView) findViewById(R.id.buttonmensage00);
			final TextView recipientView = (TextView) findViewById(R.id.usuarioenvio);
			// The item-click and send listeners get this activity, and the send listener also gets
			// the recipient and input views it reads.
			listView.setOnItemClickListener(new RecipientSelectListener(this));
			sendButton00.setOnClickListener(new SendFromMessagesListener(this, recipientView, messageInput));

			headerImage.setOnClickListener(new MessageImageClickListener(this));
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

	/* menu */
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds items with ids 0, 1 and 2, then inflates more items from messagesmenu into the same
		// menu.
		MenuItem mi0 = menu.add(0, 0, 0, R.string.help);
		MenuItem mi1 = menu.add(0, 1, 0, R.string.volver);
		MenuItem mi2 = menu.add(0, 2, 0, R.string.mensajespublicos);

		mi0.setIcon(android.R.drawable.ic_menu_help);
		mi1.setIcon(android.R.drawable.ic_menu_revert);
		mi2.setIcon(android.R.drawable.ic_menu_recent_history);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.messagesmenu, menu);

		return true;
	}

	/* menu item select */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Ids 0 to 3 are handled here first. Any other id goes to super, which passes option items
		// on to onOptionsItemSelected.
		switch (item.getItemId()) {
		case 0:
			Intent b = new Intent();
			b.setClassName(Messages.this, "com.dalvavan.whatsmapp.Help");
			startActivity(b);
			return true;
		case 1:
			finish();
			return true;
		case 2:
			Intent a = new Intent();
			a.setClassName(Messages.this,
					"com.dalvavan.whatsmapp.Messagespublicos");
			startActivity(a);
			return true;
		case 3:
			Intent mapTab = new Intent();
			mapTab.setClassName(Messages.this,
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
		case R.id.chatp:
			Intent a = new Intent();
			a.setClassName(Messages.this,
					"com.dalvavan.whatsmapp.Messagespublicos");
			// With CLEAR_TOP, if the target activity is already in the task, the activities above
			// it are closed and it is brought forward instead of a new copy opening.
			a.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(a);
			return true;
		case R.id.mapa:
			Intent mapTab = new Intent();
			mapTab.setClassName(Messages.this,
					"com.dalvavan.whatsmapp.Mapwhats");
			mapTab.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mapTab);
			return true;
		case R.id.sinc:
			// Manual sync shows the wait dialog and starts another refresh thread.
			showProgressDialog();
			startRefresh();
			return true;
		}
		return false;
	}

	/* end menu */

	@Override
	protected void onPause() {
		// pendingBitmap is cleared and messagesVisible is set false, so the paused state is
		// visible to other code through AppConfig.
		TouchUserDatabase.upsertValue("tiemposincro", "0", "estado");
		if (AppConfig.pendingBitmap != null) {
			AppConfig.pendingBitmap = null;
		}
		AppConfig.messagesVisible = false;
		adView.pause();
		super.onPause();
	}

	@Override
	protected void onRestart() {
		// A restarted activity does not run onCreate again, so the list is refreshed here instead.
		startRefresh();
		super.onRestart();
	}

	@Override
	protected void onResume() {
		TouchUserDatabase.upsertValue("tiemposincro", "1", "estado");
		// onPause clears pendingBitmap, so only a bitmap set while the screen was away is applied
		// here.
		if (AppConfig.pendingBitmap != null)
			headerImage.setImageBitmap(AppConfig.pendingBitmap);

		adView.resume();
		super.onResume();
	}
}
