/*
 * The help screen: Poli's behaviour and menu with the help text.
 */
package com.dalvavan.whatsmapp;

import android.os.Bundle;

public class Help extends Poli {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);
	}
}
