/*
 * Writes rows straight into the call log, app usage and browser history tables through
 * MySQLiteHelper, so screen tests can seed data before the activity starts. It also builds
 * midnight-aligned calendars relative to today, for the dates those rows need.
 */
package com.selvanor.tordeto;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.selvanor.tordeto.dbhelper.MySQLiteHelper;

import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/**
 * Puts rows into the app's own database, as the phone's records would stand there.
 */
public final class Records {
	private Records() {
	}

	/**
	 * A new helper is built on the Robolectric application on each call, and tests use it both to
	 * seed rows and to read them back.
	 */
	public static MySQLiteHelper db() {
		return new MySQLiteHelper(RuntimeEnvironment.getApplication());
	}

	/**
	 * Arguments alternate column name and value, so the count must be even; every value is stored
	 * as a string.
	 */
	private static void insert(String table, String... columnsAndValues) {
		ContentValues values = new ContentValues();
		for (int i = 0; i < columnsAndValues.length; i += 2)
			values.put(columnsAndValues[i], columnsAndValues[i + 1]);
		SQLiteDatabase db = db().getWritableDatabase();
		db.insert(table, null, values);
	}

	public static void call(String name, String number, String type, String start, String end) {
		insert("calllog", "name", name, "number", number, "calltype", type, "starttime", start, "endtime", end);
	}

	public static void usage(String packagename, String start, String end) {
		insert("timecontrol", "packagename", packagename, "starttime", start, "endtime", end);
	}

	public static void visit(String title, String url, String date) {
		insert("browserhistory", "title", title, "url", url, "date", date);
	}

	/** Today at 00:00 moved by that many days. */
	public static Calendar day(int days) {
		// HOUR_OF_DAY is set and the smaller fields cleared before the shift, so day(-1) taken at
		// 15:20 gives yesterday at 00:00:00.000. Adding by DAY_OF_YEAR rolls across month and year
		// ends.
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.clear(Calendar.MINUTE);
		day.clear(Calendar.SECOND);
		day.clear(Calendar.MILLISECOND);
		day.add(Calendar.DAY_OF_YEAR, days);
		return day;
	}
}
