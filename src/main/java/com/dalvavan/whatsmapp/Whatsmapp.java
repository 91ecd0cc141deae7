/*
 * Main settings screen: two spinners filled from string-array resources, a checkbox and a save
 * button handled by SaveSettingsListener. When verificado2 in estado is "1", it restores both
 * spinners from the stored 1-based sexo and find values and the checkbox from alarma, then starts
 * Mapwhats at once. The stored user name is shown whenever usuario in dog is not "0", in both
 * onCreate and onResume. The code-built menu opens Rules or Poli, or finishes.
 */
package com.dalvavan.whatsmapp;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

public class Whatsmapp extends Activity {

	/**
	 * Static so other classes can reach them; this class assigns them only when a user is stored,
	 * so they may be null.
	 */
	public static TextView userView;
	public static TextView welcomeView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.main);

		Button saveButton = (Button) findViewById(R.id.doggear);
		
		Spinner whatspin = (Spinner) findViewById(R.id.spinner1soy);
		// Spinner positions follow the order of the string array, and the stored settings index
		// into that same order.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.filter_arraysoy,
				android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		whatspin.setAdapter(adapter);
		
		Spinner whatspinfind = (Spinner) findViewById(R.id.spinner1fin);
		ArrayAdapter<CharSequence> adapterfind = ArrayAdapter.createFromResource(
				this, R.array.filter_arrayfin,
				android.R.layout.simple_spinner_item);
		adapterfind.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		whatspinfind.setAdapter(adapterfind);
		
		CheckBox chk = (CheckBox) findViewById(R.id.checkBox1);
		
		// "0" marks that no user is stored; any other value is shown as the name.
		if (!TouchUserDatabase.getValue("usuario", "dog").equals("0")){
			 userView = (TextView) findViewById(R.id.usuariox);
			 welcomeView = (TextView) findViewById(R.id.tueres);
			 // user is previously logged in

			 userView.setText(TouchUserDatabase.getValue("usuario", "dog"));
			 welcomeView.setText(R.string.tueres);

	    		 } 
	
		// The listener gets the views themselves, so it reads whatever is selected at click time.
		saveButton.setOnClickListener(new SaveSettingsListener(this,
				whatspin,whatspinfind ,chk));
		
		if (TouchUserDatabase.getValue("verificado2", "estado").equals("1")) {
				
				// Stored values are 1-based and spinner positions 0-based: a stored sexo of "2"
				// selects position 1.
				whatspin.setSelection(Integer.parseInt(TouchUserDatabase.getValue("sexo", "dog"))-1,true);
				whatspinfind.setSelection(Integer.parseInt(TouchUserDatabase.getValue("find", "dog"))-1,true);
				
					if (TouchUserDatabase.getValue("alarma", "estado").equals("1")) {
					
						chk.setChecked(true);
						
					}
				
					else
				
					{
					
					chk.setChecked(false);
					
					}
				// The restore runs first, so if the user comes back from Mapwhats the saved
				// choices are already on screen.
				Intent whatsintent= new Intent(this, Mapwhats.class);
				startActivity(whatsintent);
				}
	
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The ids 0, 1 and 2 given here are the cases in onMenuItemSelected, so changing one means
		// changing its case too.
		MenuItem ruled = menu.add(0, 0, 0, R.string.ruled);
		MenuItem salir = menu.add(0, 1, 0, R.string.salir);
		MenuItem polid = menu.add(0, 2, 0, R.string.polid);
		
		ruled.setIcon(android.R.drawable.ic_menu_info_details);
		salir.setIcon(android.R.drawable.ic_menu_revert);
		polid.setIcon(android.R.drawable.ic_menu_info_details);
		
		return super.onCreateOptionsMenu(menu); 
		
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean processed = true; 
	switch (item.getItemId()) { 
		 
		case 0:
			Intent ruleintent= new Intent();
			ruleintent.setClassName(this, "com.dalvavan.whatsmapp.Rules");
			startActivity(ruleintent);
			break;
		
		case 1:
			 finish(); 
			break;
			
		case 2:
			Intent polintent= new Intent();
			polintent.setClassName(this, "com.dalvavan.whatsmapp.Poli");
			startActivity(polintent);
			break;
			
		default:
			// Any id not added here goes to the superclass, and its result is returned.
			processed = super.onMenuItemSelected(featureId, item);
		} 
		return processed;
	}
	 @Override 
	protected void onPause() { 
	TouchUserDatabase.upsertValue("tiemposincro","0", "estado"); 
	super.onPause(); 
	} 
	 @Override 
	public void onResume() { 
		TouchUserDatabase.upsertValue("tiemposincro","1", "estado"); 

		// Any bitmap left pending in AppConfig is dropped each time this screen returns to the
		// front.
		if (AppConfig.pendingBitmap != null) {
			AppConfig.pendingBitmap = null;
		}

		// Repeated from onCreate so a user stored while another screen was in front shows up on
		// return.
		if (!TouchUserDatabase.getValue("usuario", "dog").equals("0")){
			 userView = (TextView) findViewById(R.id.usuariox);
			 welcomeView = (TextView) findViewById(R.id.tueres);
			 // user is previously logged in

			 userView.setText(TouchUserDatabase.getValue("usuario", "dog"));
			 welcomeView.setText(R.string.tueres);

	    		 } 
	super.onResume(); 
	}
 
}
