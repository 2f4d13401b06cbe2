package com.selvanor.tordeto.dbhelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selvanor.tordeto.model.AppHistoryModel;
import com.selvanor.tordeto.model.CalllogModel;
import com.selvanor.tordeto.model.RowItem;
import com.selvanor.tordeto.model.TimeModel;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The app's one database: the call log, app usage times, app history and browser history. The
 * screens only read it and the delete dialog clears it.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "tordeto.db";
	/**
	 * Raising this calls onUpgrade, which leaves the tables as they are.
	 */
	private static final int DATABASE_VERSION = 1;

	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Times are TEXT. The ordering and BETWEEN queries compare them as strings, which holds
		// only in MyUtils.sdfDatabase's form.
		db.execSQL("CREATE TABLE calllog (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT, calltype TEXT, starttime TEXT, endtime TEXT)");
		db.execSQL("CREATE TABLE timecontrol (id INTEGER PRIMARY KEY AUTOINCREMENT, packagename TEXT, starttime TEXT, endtime TEXT)");
		db.execSQL("CREATE TABLE apphistory (id INTEGER PRIMARY KEY AUTOINCREMENT, appname TEXT, packagename TEXT, type TEXT)");
		db.execSQL("CREATE TABLE browserhistory (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT, date TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * Calls matching the selection, newest first.
	 */
	private List<CalllogModel> getcalllog(String selection, String... args) {
		List<CalllogModel> list = new ArrayList<CalllogModel>();
		// Ordering starttime DESC as text puts the newest first only when starttimes are in
		// sdfDatabase's form.
		Cursor c = getReadableDatabase().query("calllog",
				new String[] { "name", "number", "calltype", "starttime", "endtime" },
				selection, args, null, null, "starttime DESC");
		while (c.moveToNext())
			list.add(new CalllogModel(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4)));
		c.close();
		return list;
	}

	public List<CalllogModel> getallcalllog() {
		// A null selection returns every call.
		return getcalllog(null);
	}

	public List<CalllogModel> getincomingcalllog() {
		return getcalllog("calltype = ?", "incoming");
	}

	public List<CalllogModel> getoutgoingcalllog() {
		return getcalllog("calltype = ?", "outgoing");
	}

	public List<CalllogModel> getmissedcalllog() {
		return getcalllog("calltype = ?", "missed");
	}

	/**
	 * Every call of one number, for the call details screen.
	 */
	public List<CalllogModel> getcalllogbynumber(String number) {
		return getcalllog("number = ?", number);
	}

	/**
	 * How many calls the number has of that type; the type "all" counts every type.
	 */
	public int countdistinct(String number, String type) {
		Cursor c = type.equals("all")
				? getReadableDatabase().rawQuery("SELECT COUNT(*) FROM calllog WHERE number = ?", new String[] { number })
				: getReadableDatabase().rawQuery("SELECT COUNT(*) FROM calllog WHERE number = ? AND calltype = ?",
						new String[] { number, type });
		// COUNT(*) always yields exactly one row, 0 when nothing matches, so moveToFirst needs no
		// check.
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count;
	}

	public void deleteallcalllog() {
		getWritableDatabase().delete("calllog", null, null);
	}

	/**
	 * Packages whose use started within [start, end], both in MyUtils.sdfDatabase's form, which
	 * sorts as text.
	 */
	public ArrayList<String> getPackagename_by_startdate_enddate(String start, String end) {
		ArrayList<String> list = new ArrayList<String>();
		// BETWEEN includes both ends and compares text. For example, "2024-03-05 01:00:00" lies
		// between "2024-01-01 00:00:00" and "2025-01-01 00:00:00".
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT DISTINCT packagename FROM timecontrol WHERE starttime BETWEEN ? AND ? ORDER BY packagename",
				new String[] { start, end });
		while (c.moveToNext())
			list.add(c.getString(0));
		c.close();
		return list;
	}

	public List<TimeModel> getdata_by_startdate_enddate_packagename(String packagename, String start, String end) {
		List<TimeModel> list = new ArrayList<TimeModel>();
		Cursor c = getReadableDatabase().rawQuery(
				"SELECT starttime, endtime FROM timecontrol WHERE packagename = ? AND starttime BETWEEN ? AND ?",
				new String[] { packagename, start, end });
		while (c.moveToNext())
			list.add(new TimeModel(c.getString(0), c.getString(1)));
		c.close();
		return list;
	}

	public void deleteTimecontrol() {
		getWritableDatabase().delete("timecontrol", null, null);
	}

	public void addapphistory(AppHistoryModel model) {
		ContentValues values = new ContentValues();
		values.put("appname", model.appname);
		values.put("packagename", model.packagename);
		values.put("type", model.type);
		getWritableDatabase().insert("apphistory", null, values);
	}

	/**
	 * The app names of the history entries of that type.
	 */
	public ArrayList<String> getUninstallApp(String type) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor c = getReadableDatabase().query("apphistory", new String[] { "appname" }, "type = ?",
				new String[] { type }, null, null, "id DESC");
		while (c.moveToNext())
			list.add(c.getString(0));
		c.close();
		return list;
	}

	public void deleteAppHistory(String type) {
		// Only entries of that type go; the other type stays.
		getWritableDatabase().delete("apphistory", "type = ?", new String[] { type });
	}

	/**
	 * Browser history rows matching the selection, latest recorded first.
	 */
	private List<RowItem> getbrowserhistory(String selection, String... args) {
		List<RowItem> list = new ArrayList<RowItem>();
		Cursor c = getReadableDatabase().query("browserhistory", new String[] { "title", "url", "date" },
				selection, args, null, null, "id DESC");
		while (c.moveToNext())
			list.add(new RowItem(c.getString(0), c.getString(1), c.getString(2)));
		c.close();
		return list;
	}

	public List<RowItem> getallbrowserhistory() {
		return getbrowserhistory(null);
	}

	/**
	 * Visits of one day, given as "MMM dd,yyyy", the start of each stored date.
	 */
	public List<RowItem> gettodaybrowserhistory(String day) {
		// For example, "Mar 05,2024%" matches "Mar 05,2024  02:30:00". SQLite's LIKE ignores ASCII
		// case.
		return getbrowserhistory("date LIKE ?", day + "%");
	}

	/**
	 * Visits from the first to the last day, both "MMM dd,yyyy" and inclusive. Those strings do
	 * not sort by date, so each stored day is compared as a date.
	 */
	public List<RowItem> getweeklybrowserhistory(String first, String last) {
		// With no locale given, month names are read in the default locale. "Mar" parses only
		// where that locale's short names match the stored ones.
		SimpleDateFormat day = new SimpleDateFormat("MMM dd,yyyy");
		// Parsing with a ParsePosition reads only the leading day. "Mar 05,2024  02:30:00" reads
		// as midnight of Mar 5, 2024, so both ends and every visit compare as whole days.
		Date from = day.parse(first, new ParsePosition(0));
		Date to = day.parse(last, new ParsePosition(0));
		List<RowItem> list = new ArrayList<RowItem>();
		for (RowItem item : getallbrowserhistory()) {
			// A stored date that can't be read parses to null, and its row is left out.
			Date visit = day.parse(item.date, new ParsePosition(0));
			if (visit != null && !visit.before(from) && !visit.after(to))
				list.add(item);
		}
		return list;
	}

	/**
	 * Visits of one month, given by its abbreviation (e.g. "Mar") and its year (e.g. "2024").
	 */
	public List<RowItem> getmonthlybrowserhistory(String month, String year) {
		// Each "_" matches one character, so the day takes exactly two. "Mar __,2024%" matches
		// "Mar 05,2024  02:30:00".
		return getbrowserhistory("date LIKE ?", month + " __," + year + "%");
	}

	public void deleteallwebbrowserhistory() {
		getWritableDatabase().delete("browserhistory", null, null);
	}
}
