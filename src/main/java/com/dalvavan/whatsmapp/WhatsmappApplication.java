/*
 * Runs first in the app's process, before any screen or service, and places TouchUserDatabase's
 * file in the app's private storage.
 */
package com.dalvavan.whatsmapp;

import android.app.Application;

public class WhatsmappApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppConfig.databaseFile = getDatabasePath("touchuserdb.sqLite");
	}
}
