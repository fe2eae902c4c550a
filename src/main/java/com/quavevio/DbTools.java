/*
 * Wraps one private SQLite file, mfdc.db, opened through the static myApp context, which must be
 * set before any method runs. Each write method reopens the file, runs the given SQL text and
 * closes it, swallowing any exception. showTableValues leaves the database open because the
 * returned cursor reads from it.
 */
package com.quavevio;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import java.io.IOException;

public class DbTools extends Activity {
	public SQLiteDatabase mydb;
	public static Context myApp;
	private static String DBNAME="mfdc.db";
	public void CreatDB() {
		try {
			mydb = myApp.openOrCreateDatabase(DBNAME,
					Context.MODE_PRIVATE, null);
		} catch (Exception exception) {
			Toast.makeText(myApp.getApplicationContext(),
					exception.toString(), Toast.LENGTH_LONG).show();
		}

	}

	public void createTable(String strparam_col, String strtable_name) {
		try {
			mydb = myApp.openOrCreateDatabase(DBNAME,
					Context.MODE_PRIVATE, null);
			// The table name and column definitions are concatenated into the statement exactly as
			// given.
			mydb.execSQL("CREATE TABLE IF  NOT EXISTS " + strtable_name + " ("
					+ strparam_col + ");");
			mydb.close();
		} catch (Exception e) {
		}
	}

	public void insertIntoTable(String insertQ) {
		try {
			mydb = myApp.openOrCreateDatabase(DBNAME,
					Context.MODE_PRIVATE, null);
			mydb.execSQL(insertQ);
			mydb.close();
		} catch (Exception e) {

		}
	}

	public Cursor showTableValues(String strquery) {
		Cursor c = null;
		try {
			mydb = myApp.openOrCreateDatabase(DBNAME,
					Context.MODE_PRIVATE, null);
			// Stays null if opening or the query throws; otherwise the caller owns the cursor and
			// must close it.
			c = mydb.rawQuery(strquery, null);
		} catch (Exception e) {
		}
		return c;
	}

	public void updateTable(String updateQ) {
		try {
			mydb = myApp.openOrCreateDatabase(DBNAME,
					Context.MODE_PRIVATE, null);
			mydb.execSQL(updateQ);
			mydb.close();
		} catch (Exception e) {

		}
	}

	public void openDatabase() throws IOException {

		mydb = myApp.openOrCreateDatabase(DBNAME,
				Context.MODE_PRIVATE, null);

	}

}
