/*
 * Persists the app's users, messages and settings in one SQLite file whose path comes from
 * AppConfig.databaseFile. The tables are the user-position tables "dogger" and "dog", the private
 * and public message tables "messeges" and "messegesp", the settings table "estado" and
 * "blacklist". Every synchronized method follows the same sequence: poll AppConfig.databaseBusy,
 * claim the flag, open the file into the shared static field, run its statements, close the cursor
 * and database, then clear the flag. If the flag stays set through the wait, the method does
 * nothing and returns a fallback value. Only the message writers and the "dog" updaters create
 * their own table, so the other tables depend on createTables having run.
 */
package com.dalvavan.whatsmapp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All members are static and every method opens and closes the database itself, so callers never
 * hold a handle or call anything first beyond createTables.
 */
public class TouchUserDatabase {
	public static List entries = new ArrayList();
	/**
	 * Reassigned by each synchronized method when it opens the file and closed by that same method
	 * before it returns normally, so between calls it refers to a closed handle.
	 */
	public static SQLiteDatabase database;
	
	/**
	 * Returns the eight columns of the first "dogger" row whose usuario matches, as strings in
	 * table order. It returns null when no row matches and also when the busy flag never cleared,
	 * so a null result does not prove the user is absent.
	 */
	public static synchronized List getDoggerRow(String usuario) {
		// Checks the flag before each sleep, so it waits at most 30 one-second sleeps (about 30
		// seconds) and exits as soon as the flag is clear. An interrupt is only printed and the
		// loop carries on.
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// The flag is read again because the loop also ends after 30 tries while it is still set.
		// In that case nothing is opened and the method falls through to its fallback.
		if (!AppConfig.databaseBusy) { 
			AppConfig.databaseBusy = true;
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			Cursor cursor = database.query("dogger", null, "usuario = ?", new String[] {usuario}, null, null, null);
			// Positions the cursor on the first row so the getString calls below read it. The
			// getCount check is what handles the no-match case, not this call's result.
			cursor.moveToFirst();
			
			List record = new ArrayList();
			if (cursor.getCount() != 0) {
				
				// Indexes 0 to 7 follow the column order in createTables: usuario, uuid, sexo,
				// find, datetime, latitud, longitud, actualizado. The DOUBLE usuario comes back in
				// SQLite's text form, so a stored 42 reads as "42.0".
				record.add(cursor.getString(0));
				record.add(cursor.getString(1));
				record.add(cursor.getString(2));
				record.add(cursor.getString(3));
				record.add(cursor.getString(4));
				record.add(cursor.getString(5));
				record.add(cursor.getString(6));
				record.add(cursor.getString(7));
				
				cursor.close();
				database.close();
				AppConfig.databaseBusy = false;
				return record;
			} else {
				cursor.close();
				database.close();
				AppConfig.databaseBusy = false;
				return null;
			}
			
		} else {
			return null;
		}
	}
	
	/**
	 * Sets the arrival and read markers (llegado, leido) on the "messeges" row with this indice.
	 * The table is created first, so this works even before createTables.
	 */
	public static synchronized void updateMessageStatus(Double indice, String llegado, String leido) {
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) { 
			AppConfig.databaseBusy = true;
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			database.execSQL("CREATE TABLE IF NOT EXISTS messeges ("+
					"indice DOUBLE PRIMARY KEY NULL, "+
					"de TEXT NULL, "+
					"desexo TEXT NULL, "+
					"defind TEXT NULL, "+
					"para TEXT NULL, "+
					"tipo TEXT NULL, "+
					"texto TEXT NULL, "+
					"datetime TEXT NULL, "+
					"llegado TEXT NULL, "+
					"leido TEXT NULL, "+
					"fichero LONGBLOB NULL )");
			Cursor cursor = database.query("messeges", new String[] {"indice", "de", "desexo", "defind", "para", "tipo", "texto", "datetime", "llegado", "leido", "fichero"}, null, null, null, null, null);
			ContentValues valores = new ContentValues();
			valores.put("llegado", llegado);
			valores.put("leido", leido);
			// The where clause uses Double's text form, so an indice of 3 becomes "indice = 3.0"
			// and matches the stored REAL 3.0. If no row matches, nothing is updated and no row is
			// inserted.
			database.update("messeges", valores, "indice = "+indice, null);
			 
			cursor.close();
			database.close();
			AppConfig.databaseBusy = false;
		}
	}
	
	/**
	 * Upserts a "dogger" row keyed by usuario. If the query finds no row with that value, all
	 * eight columns are inserted. Otherwise every matching row is overwritten with the new values.
	 */
	public static synchronized void saveDoggerRecord(Double usuario, String uuid, String sexo,  String find, String datetime, String latitud, String longitud, String actualizado ) {
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) { 
			AppConfig.databaseBusy = true;
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			Cursor cursor = database.query("dogger", new String[] {"usuario", "uuid", "sexo", "find", "datetime", "latitud", "longitud", "actualizado"}, "usuario = "+usuario, null, null, null, null);
			ContentValues valores = new ContentValues();
			valores.put("usuario", usuario);
			valores.put("uuid", uuid);
			valores.put("sexo", sexo);
			valores.put("find", find);
			valores.put("datetime", datetime);
			valores.put("latitud", latitud);
			valores.put("longitud", longitud);
			valores.put("actualizado", actualizado);
			// The choice between insert and update rests only on the row count of the query above,
			// which uses the same where clause as the update.
			if (cursor.getCount() == 0) 
				database.insert("dogger", null, valores);
			else
				database.update("dogger", valores, "usuario = "+usuario, null);
			
			cursor.close();
			database.close();
			AppConfig.databaseBusy = false;
		}
	}
	
	/**
	 * Stores a private message only when no "messeges" row has the same indice. A message seen
	 * again is dropped and the stored copy, including its llegado and leido values, is left as it
	 * was.
	 */
	public static synchronized void insertMessageIfAbsent(Double indice, String de, String desexo, String defind, String para, String tipo, String texto, String datetime,String llegado, String leido, byte[] fichero ) {
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) { 
			AppConfig.databaseBusy = true;
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			database.execSQL("CREATE TABLE IF NOT EXISTS messeges ("+
					"indice DOUBLE PRIMARY KEY NULL, "+
					"de TEXT NULL, "+
					"desexo TEXT NULL, "+
					"defind TEXT NULL, "+
					"para TEXT NULL, "+
					"tipo TEXT NULL, "+
					"texto TEXT NULL, "+
					"datetime TEXT NULL, "+
					"llegado TEXT NULL, "+
					"leido TEXT NULL, "+
					"fichero LONGBLOB NULL )");
			// The indice is quoted, for example "indice = '5.0'". Because the column is declared
			// DOUBLE it has REAL affinity, so SQLite converts the quoted text to the number 5.0
			// before comparing and finds the existing row.
			Cursor cursor = database.query("messeges", null, "indice = '"+indice+"'", null, null, null, null, null);
			cursor.moveToFirst();
			// On an existing row the method just closes everything and clears the flag, leaving
			// the stored row untouched.
			if (cursor.getCount() > 0){
				cursor.close();
				database.close();
				AppConfig.databaseBusy = false;
			} else {
				ContentValues valores = new ContentValues();
				valores.put("indice", indice);
				valores.put("de", de);
				valores.put("desexo", desexo);
				valores.put("defind", defind);
				valores.put("para", para);
				valores.put("tipo", tipo);
				valores.put("texto", texto);
				valores.put("datetime", datetime);
				valores.put("llegado", llegado);
				valores.put("leido", leido);
				// The fichero byte array is stored as a BLOB in column 10, which is where
				// getMessageMaps reads it back with getBlob.
				valores.put("fichero", fichero);
				database.insert("messeges", null, valores);
				cursor.close();
				database.close();
				AppConfig.databaseBusy = false;
			}
		}
	}
	
	/**
	 * Same insert-if-absent rule as insertMessageIfAbsent, applied to the public message table
	 * "messegesp" with the same columns.
	 */
	public static synchronized void insertPublicMessageIfAbsent(Double indice, String de, String desexo, String defind, String para, String tipo, String texto, String datetime,String llegado, String leido, byte[] fichero ) {
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) { 
			AppConfig.databaseBusy = true;
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			database.execSQL("CREATE TABLE IF NOT EXISTS messegesp ("+
					"indice DOUBLE PRIMARY KEY NULL, "+
					"de TEXT NULL, "+
					"desexo TEXT NULL, "+
					"defind TEXT NULL, "+
					"para TEXT NULL, "+
					"tipo TEXT NULL, "+
					"texto TEXT NULL, "+
					"datetime TEXT NULL, "+
					"llegado TEXT NULL, "+
					"leido TEXT NULL, "+
					"fichero LONGBLOB NULL )");
			Cursor cursor = database.query("messegesp", null, "indice = '"+indice+"'", null, null, null, null, null);
			// getCount does not need the cursor to be positioned, so the missing moveToFirst call
			// changes nothing here.
			if (cursor.getCount() > 0){
				cursor.close();
				database.close();
				AppConfig.databaseBusy = false;
			} else {
				ContentValues valores = new ContentValues();
				valores.put("indice", indice);
				valores.put("de", de);
				valores.put("desexo", desexo);
				valores.put("defind", defind);
				valores.put("para", para);
				valores.put("tipo", tipo);
				valores.put("texto", texto);
				valores.put("datetime", datetime);
				valores.put("llegado", llegado);
				valores.put("leido", leido);
				valores.put("fichero", fichero);
				database.insert("messegesp", null, valores);
				cursor.close();
				database.close();
				AppConfig.databaseBusy = false;
			}
		}
	}
	
	
	
	
	/**
	 * Writes mensaje into every row of "dog", because the update has no where clause. Any number
	 * of rows, including none, is updated alike.
	 */
	public static synchronized void updateDogMessage(String mensaje) {
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) { 
			AppConfig.databaseBusy = true;
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			database.execSQL("CREATE TABLE IF NOT EXISTS dog ("+
					"usuario DOUBLE PRIMARY KEY NULL, "+
					"uuid TEXT NULL, "+
					"sexo TEXT NULL, "+
					"find TEXT NULL, "+
					"datetime TEXT NULL, "+
					"latitud TEXT NULL, "+
					"longitud TEXT NULL, "+
					"actualizado TEXT NULL, "+
					"senalado TEXT NULL, "+
					"tipo TEXT NULL, "+
					"mensaje TEXT NULL) ");
			Cursor cursor = database.query("dog", new String[] {"usuario", "uuid", "sexo", "find", "datetime", "latitud", "longitud", "actualizado", "senalado", "tipo", "mensaje"}, null, null, null, null, null);
			ContentValues valores = new ContentValues();
			valores.put("mensaje", mensaje);
			database.update("dog", valores, null, null);
			cursor.close();
			database.close();
			AppConfig.databaseBusy = false;
		}
	}
	
	/**
	 * Writes senalado into every "dog" row. Like updateDogMessage, it creates "dog" first so it
	 * can run before createTables.
	 */
	public static synchronized void updateSenalado(String senalado) {
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) { 
			AppConfig.databaseBusy = true;
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			database.execSQL("CREATE TABLE IF NOT EXISTS dog ("+
					"usuario DOUBLE PRIMARY KEY NULL, "+
					"uuid TEXT NULL, "+
					"sexo TEXT NULL, "+
					"find TEXT NULL, "+
					"datetime TEXT NULL, "+
					"latitud TEXT NULL, "+
					"longitud TEXT NULL, "+
					"actualizado TEXT NULL, "+
					"senalado TEXT NULL, "+
					"tipo TEXT NULL, "+
					"mensaje TEXT NULL) ");
			Cursor cursor = database.query("dog", new String[] {"usuario", "uuid", "sexo", "find", "datetime", "latitud", "longitud", "actualizado", "senalado", "tipo", "mensaje"}, null, null, null, null, null);
			ContentValues valores = new ContentValues();
			valores.put("senalado", senalado);
			database.update("dog", valores, null, null);
			cursor.close();
			database.close();
			AppConfig.databaseBusy = false;
		}
	}
	
	
	/**
	 * Reports whether any row of tabla has campo equal to valor. campo and tabla are placed into
	 * the SQL as identifiers while valor is bound as a parameter. The method also returns false
	 * when the busy flag never cleared, so false does not prove absence.
	 */
	public static synchronized Boolean existsWhere(String campo, String valor, String tabla) {
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) { 
			AppConfig.databaseBusy = true;
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			Cursor cursor = database.query(tabla, null, campo+" = ?", new String[] {valor}, null, null, null);
			cursor.moveToFirst();
			
			if (cursor.getCount() > 0){ 
				cursor.close();
				database.close();
				AppConfig.databaseBusy = false;
				return true;
			} else {
				cursor.close();
				database.close();
				AppConfig.databaseBusy = false;
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Returns the largest value of column entry in tabla. It sorts ascending by entry and reads
	 * the last row, so stored values 3, 10 and 7 sort as 3, 7, 10 and give 10. getInt drops any
	 * fraction, so 7.9 reads as 7. An empty table and a busy timeout both give 0.
	 */
	public static synchronized int getLastIntValue(String entry, String tabla) {
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) { 
			AppConfig.databaseBusy = true;
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			Cursor cursor = database.query(tabla, new String[] {entry}, null, null, null, null, entry, null);
			cursor.moveToLast();
			if (cursor.getCount() == 0){
				cursor.close();
				database.close();
				AppConfig.databaseBusy = false;
				return 0;
			} else {
				int value = cursor.getInt(0);
				cursor.close();
				database.close();
				AppConfig.databaseBusy = false;
				return value;
			}
		}
		return 0;
	}
	
	
	
	/**
	 * Inserts a row holding only campo = valor; every other column of the new row is NULL. The
	 * insert result is not checked, so true only means the database was opened and the insert
	 * attempted.
	 */
	public static synchronized Boolean insertValue(String campo, String valor, String tabla) {
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) { 
			AppConfig.databaseBusy = true;
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			ContentValues valores = new ContentValues();
			valores.put(campo, valor);
			database.insert(tabla, null, valores);
			database.close();
			AppConfig.databaseBusy = false;
			return true;
		}
		return false;
	}
	
	/**
	 * Returns campo from the first row of tabla in SQLite's natural row order. That suits tables
	 * such as "estado" that upsertValue keeps to a single row. "0" is returned for an empty table,
	 * for a NULL value and on busy timeout, so a stored "0" looks the same as no value.
	 */
	public static synchronized String getValue(String campo, String tabla) {
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) { 
			AppConfig.databaseBusy = true;
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			Cursor cursor = database.query(tabla, new String[] {campo}, null, null, null, null, null, null);
			cursor.moveToFirst();
			if (cursor.getCount() == 0 || cursor.isNull(0)){
				cursor.close();
				database.close();
				AppConfig.databaseBusy = false;
				return "0";
			} else {
				String value = cursor.getString(0);
				cursor.close();
				database.close();
				AppConfig.databaseBusy = false;
				
				return value;
			}
		}
		return "0";
	}

	/**
	 * Keeps a table to one settings row. On an empty table it inserts a row with only campo set;
	 * otherwise it updates campo in every existing row. For example,
	 * upsertValue("stars","5","estado") on an empty table creates one row, and a later
	 * upsertValue("years","30","estado") sets years on that same row without touching stars.
	 */
	public static synchronized Boolean upsertValue(String campo, String valor, String tabla) {
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) { 
			AppConfig.databaseBusy = true;
			
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			Cursor cursor = database.query(tabla, null, null, null, null, null, null, null);
			 
			cursor.moveToFirst();
			ContentValues valores = new ContentValues();
			valores.put(campo, valor);
			// A full-table query is run only to count rows. Any count above zero takes the update
			// branch, which has no where clause.
			if (cursor.getCount() > 0) {
				database.update(tabla, valores, null, null);
				cursor.close();
				database.close();
			} else {
				database.insert(tabla, null, valores);
				database.close();
				cursor.close();
			}
			AppConfig.databaseBusy = false;
			return true;
		}
		return false;
	}
	
	/**
	 * Flattens all "dogger" rows into one list of strings, eight per row in column order, so row n
	 * sits at indices 8n to 8n+7. Two rows give 16 entries. The method returns null when the table
	 * is empty or the busy wait times out.
	 */
	public static synchronized List getDoggerRows() {
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) { 
			AppConfig.databaseBusy = true;
			List userList = new ArrayList();
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			Cursor cursor = database.query("dogger", null, null, null, null, null, null);
			if (cursor.moveToFirst()) {
			     
			     do {
			    	 userList.add(cursor.getString(0));
			    	 userList.add(cursor.getString(1));
			    	 userList.add(cursor.getString(2));
			    	 userList.add(cursor.getString(3));
			    	 userList.add(cursor.getString(4));
			    	 userList.add(cursor.getString(5));
			    	 userList.add(cursor.getString(6));
			    	 userList.add(cursor.getString(7));
			     } while (cursor.moveToNext());
			 }
				
			// An empty table returns null rather than an empty list, so callers have to test for
			// null before reading entries.
			if (cursor.getCount() > 0) { 
				cursor.close();
				database.close();
				AppConfig.databaseBusy = false;
				return userList;
			} else {
				cursor.close();
				database.close();
				AppConfig.databaseBusy = false;
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Same flattening as getDoggerRows for "dog", but with eleven entries per row (the eight
	 * position columns plus senalado, tipo and mensaje). Row n is at indices 11n to 11n+10.
	 */
	public static synchronized List getDogRows() {
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) { 
			AppConfig.databaseBusy = true;
			List userList = new ArrayList();
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			Cursor cursor = database.query("dog", null, null, null, null, null, null);
			if (cursor.moveToFirst()) {
			     
			     do {
			    	 userList.add(cursor.getString(0));
			    	 userList.add(cursor.getString(1));
			    	 userList.add(cursor.getString(2));
			    	 userList.add(cursor.getString(3));
			    	 userList.add(cursor.getString(4));
			    	 userList.add(cursor.getString(5));
			    	 userList.add(cursor.getString(6));
			    	 userList.add(cursor.getString(7));
			    	 userList.add(cursor.getString(8));
			    	 userList.add(cursor.getString(9));
			    	 userList.add(cursor.getString(10));
			     } while (cursor.moveToNext());
			 }
				
			if (cursor.getCount() == 0){
				cursor.close();
				database.close();
				AppConfig.databaseBusy = false;
				return null;
			} else {
				cursor.close();
				database.close();
				AppConfig.databaseBusy = false;
				return userList;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * Drops five tables but keeps "blacklist". After this call, createTables must run again before
	 * the methods that do not create their own table are used.
	 */
	public static synchronized void dropTables() {
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) { 
			AppConfig.databaseBusy = true;
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			database.execSQL("DROP TABLE IF EXISTS dogger");
			database.execSQL("DROP TABLE IF EXISTS dog");
			database.execSQL("DROP TABLE IF EXISTS messeges");
			database.execSQL("DROP TABLE IF EXISTS messegesp");
			database.execSQL("DROP TABLE IF EXISTS estado");
			database.close();
			AppConfig.databaseBusy = false;
		}
	}
	
	/**
	 * Creates the external-storage cache path one level at a time, because mkdir only makes the
	 * last path component and fails when its parent is missing. It ignores the busy flag and is
	 * not synchronized, since it touches only the file system. The mkdir results are not checked.
	 */
	public static void createCacheDirectories() {
		File folder = new File(Environment.getExternalStorageDirectory() + "/Android/");
	    if (!folder.exists()) {
	        folder.mkdir();
	    }
	    
	    folder = new File(Environment.getExternalStorageDirectory() + "/Android/data/");
	    if (!folder.exists()) {
	        folder.mkdir();
	    }
	    
	    folder = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.dalvavan.whatsmapp/");
	    if (!folder.exists()) {
	        folder.mkdir();
	    }
	    
	    folder = new File(Environment.getExternalStorageDirectory() + "/Android/data/com.dalvavan.whatsmapp/cache/");
	    if (!folder.exists()) {
	        folder.mkdir();
	    }
	}
	
	/**
	 * Deletes every "dogger" row but keeps the table and its columns, unlike dropTables.
	 */
	public static synchronized void clearDogger() {
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) { 
			AppConfig.databaseBusy = true;
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			database.delete("dogger", null, null);
			database.close();
			AppConfig.databaseBusy = false;
		}
	}
	
	/**
	 * Every statement uses IF NOT EXISTS, so repeated calls keep existing data. A table that
	 * already exists is left with its old columns even if the definitions here differ.
	 */
	public static synchronized void createTables() {
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) { 
			AppConfig.databaseBusy = true;
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			database.execSQL("CREATE TABLE IF NOT EXISTS dogger ("+
					"usuario DOUBLE PRIMARY KEY NULL, "+
					"uuid TEXT NULL, "+
					"sexo TEXT NULL, "+
					"find TEXT NULL, "+
					"datetime TEXT NULL, "+
					"latitud TEXT NULL, "+
					"longitud TEXT NULL, "+
					"actualizado TEXT NULL)");
			
			database.execSQL("CREATE TABLE IF NOT EXISTS dog ("+
					"usuario DOUBLE PRIMARY KEY NULL, "+
					"uuid TEXT NULL, "+
					"sexo TEXT NULL, "+
					"find TEXT NULL, "+
					"datetime TEXT NULL, "+
					"latitud TEXT NULL, "+
					"longitud TEXT NULL, "+
					"actualizado TEXT NULL, "+
					"senalado TEXT NULL, "+
					"tipo TEXT NULL, "+
					"mensaje TEXT NULL) ");
			database.execSQL("CREATE TABLE IF NOT EXISTS messeges ("+
					"indice DOUBLE PRIMARY KEY NULL, "+
					"de TEXT NULL, "+
					"desexo TEXT NULL, "+
					"defind TEXT NULL, "+
					"para TEXT NULL, "+
					"tipo TEXT NULL, "+
					"texto TEXT NULL, "+
					"datetime TEXT NULL, "+
					"llegado TEXT NULL, "+
					"leido TEXT NULL, "+
					"fichero LONGBLOB NULL )");
			database.execSQL("CREATE TABLE IF NOT EXISTS messegesp ("+
					"indice DOUBLE PRIMARY KEY NULL, "+
					"de TEXT NULL, "+
					"desexo TEXT NULL, "+
					"defind TEXT NULL, "+
					"para TEXT NULL, "+
					"tipo TEXT NULL, "+
					"texto TEXT NULL, "+
					"datetime TEXT NULL, "+
					"llegado TEXT NULL, "+
					"leido TEXT NULL, "+
					"fichero LONGBLOB NULL )");
			// "estado" holds thirteen text settings columns and no key. upsertValue and getValue
			// treat it as a single row.
			database.execSQL("CREATE TABLE IF NOT EXISTS estado ("+
					"terminos TEXT NULL, "+ 
					"years TEXT NULL, "+
					"stars TEXT NULL,"+
					"ongps TEXT NULL,"+
					"verificado1 TEXT NULL,"+
					"verificado2 TEXT NULL,"+
					"vdb TEXT NULL,"+
					"v TEXT NULL, "+
					"semnot TEXT NULL, "+ 
					"tiemposincro TEXT NULL, "+
					"alarmaestado TEXT NULL, "+
					"alarmausuario TEXT NULL, "+
					"alarma TEXT NULL)");
			database.execSQL("CREATE TABLE IF NOT EXISTS blacklist ("+
					"userblock TEXT NULL)");
			database.close();
			AppConfig.databaseBusy = false;
		}
	}
	
	/**
	 * Deletes every row of tabla where campo equals valor. campo is placed into the SQL while
	 * valor is bound as a parameter. true only means the delete ran, not that any row matched.
	 */
	public static synchronized Boolean deleteRow(String campo, String valor, String tabla) {
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) { 
			AppConfig.databaseBusy = true;
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			String where = campo+" = ?";
			database.delete(tabla, where, new String[] {valor});
			database.close();
			AppConfig.databaseBusy = false;
			return true;
		}
		return false;
	}
	
	/**
	 * The bound indice text meets a REAL-affinity column, so SQLite converts it to a number first;
	 * "5" and "5.0" both remove the row stored as 5.0.
	 */
	public static synchronized Boolean deleteMessage(String indice) {
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) { 
			AppConfig.databaseBusy = true;
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			String where = "indice = ?";
			database.delete("messeges", where, new String[] {indice});
			database.close();
			AppConfig.databaseBusy = false;
			return true;
		}
		return false;
	}
	
	/**
	 * Same delete as deleteMessage, applied to "messegesp".
	 */
	public static synchronized Boolean deletePublicMessage(String indice) {
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) { 
			AppConfig.databaseBusy = true;
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			String where = "indice = ?";
			database.delete("messegesp", where, new String[] {indice});
			database.close();
			AppConfig.databaseBusy = false;
			return true;
		}
		return false;
	}
	
	/**
	 * Reads every private message into maps keyed line1 to line11, newest first by the descending
	 * text order of datetime. It returns null for an empty table. On busy timeout it returns
	 * Messages.messageList instead of reading the database.
	 */
	public static synchronized ArrayList getMessageMaps() {
		
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) {
			AppConfig.databaseBusy = true;
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			ArrayList items = new ArrayList();
			Cursor cursor = database.query("messeges", null, null, null, null, null, "datetime DESC");
			if (cursor != null && !cursor.isClosed() && cursor.moveToFirst())
		     {
		       do
		       {
		         HashMap h = new HashMap();
		         // The keys do not follow column order: line1 texto, line2 de, line3 datetime,
		         // line4 indice, line5 para, line6 llegado, line7 leido, line8 tipo, line9 the
		         // fichero bytes, line10 desexo, line11 defind. Consumers of these maps depend on
		         // this mapping.
		         h.put("line1", cursor.getString(6));
		         h.put("line2", cursor.getString(1));
		         h.put("line3", cursor.getString(7));
		         h.put("line4", cursor.getString(0));
		         h.put("line5", cursor.getString(4));
		         h.put("line6", cursor.getString(8));
		         h.put("line7", cursor.getString(9));
		         h.put("line8", cursor.getString(5));
		         h.put("line9", cursor.getBlob(10));
		         h.put("line10", cursor.getString(2));
		         h.put("line11", cursor.getString(3));
		         items.add(h);
		       }
		       while(cursor.moveToNext());
		     }
			
			if (cursor.getCount() == 0){
				cursor.close();
				database.close();
				AppConfig.databaseBusy = false;
				return null;
			} else {
				cursor.close();
				database.close();
				AppConfig.databaseBusy = false;
				return items;
			}
		} else {
			return Messages.messageList;
		}
	}
	
	/**
	 * Builds the same line1 to line11 maps from "messegesp" in the same datetime order. It falls
	 * back to Messagespublicos.messageList on busy timeout.
	 */
	public static synchronized ArrayList getPublicMessageMaps() {
		
		for (int i = 0; AppConfig.databaseBusy && i < 30; i++) {
			// Do nothing wait 1 second
			try {
				Thread.sleep(1000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		if (!AppConfig.databaseBusy) {
			AppConfig.databaseBusy = true;
			database = SQLiteDatabase.openOrCreateDatabase(getDatabaseFile(), null);
			ArrayList items = new ArrayList();
			Cursor cursor = database.query("messegesp", null, null, null, null, null, "datetime DESC");
			if (cursor != null && !cursor.isClosed() && cursor.moveToFirst())
		     {
		       do
		       {
		         HashMap h = new HashMap();
		         h.put("line1", cursor.getString(6));
		         h.put("line2", cursor.getString(1));
		         h.put("line3", cursor.getString(7));
		         h.put("line4", cursor.getString(0));
		         h.put("line5", cursor.getString(4));
		         h.put("line6", cursor.getString(8));
		         h.put("line7", cursor.getString(9));
		         h.put("line8", cursor.getString(5));
		         h.put("line9", cursor.getBlob(10));
		         h.put("line10", cursor.getString(2));
		         h.put("line11", cursor.getString(3));
		         items.add(h);
		       }
		       while(cursor.moveToNext());
		     }
			
			if (cursor.getCount() == 0){
				cursor.close();
				database.close();
				AppConfig.databaseBusy = false;
				return null;
			} else {
				cursor.close();
				database.close();
				AppConfig.databaseBusy = false;
				return items;
			}
		} else {
			return Messagespublicos.messageList;
		}
	}
	
	/**
	 * Every open in this class goes through here, so AppConfig.databaseFile must be set before any
	 * method runs. openOrCreateDatabase creates the file at that path if it is missing.
	 */
	public static File getDatabaseFile() {
		return AppConfig.databaseFile;
	}
}
