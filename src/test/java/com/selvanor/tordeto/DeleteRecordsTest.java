/*
 * Drives the four delete menu entries through their confirm dialog and counts what each table
 * holds afterwards. A positive answer must empty only the chosen kind of record and store a "text"
 * preference in the visit date form. A negative answer must leave every row in place and store
 * nothing.
 */
package com.selvanor.tordeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.preference.PreferenceManager;

import com.selvanor.tordeto.dbhelper.MySQLiteHelper;
import com.selvanor.tordeto.model.AppHistoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DeleteRecordsTest {

	/**
	 * Adds one row of each kind, plus an installed app beside the removed one, so clearing removed
	 * apps can be seen to spare installed ones.
	 */
	private static void fill() {
		Records.call("Ann", "555-0101", "incoming", "2024-03-05 02:30:00", "2024-03-05 02:32:00");
		Records.usage("com.example.chat", "2024-03-05 01:00:00", "2024-03-05 02:00:00");
		Records.db().addapphistory(new AppHistoryModel("Game", "com.example.game", "uninstall"));
		Records.db().addapphistory(new AppHistoryModel("Chat", "com.example.chat", "install"));
		Records.visit("News", "http://news.example", "Mar 05,2024  02:30:00");
	}

	/** Calls, usage, removed apps, installed apps and visits left. */
	private static List<Integer> counts() {
		MySQLiteHelper db = Records.db();
		// The usage range spans all of 2024, so the one stored start, 2024-03-05 01:00:00, falls
		// inside it when compared as text.
		return Arrays.asList(db.getallcalllog().size(),
				db.getPackagename_by_startdate_enddate("2024-01-01 00:00:00", "2025-01-01 00:00:00").size(),
				db.getUninstallApp("uninstall").size(), db.getUninstallApp("install").size(),
				db.getallbrowserhistory().size());
	}

	private static void choose(MainActivity activity, int entry, int button) {
		// The menu is built by the activity itself, so entry numbers follow DELETE_TITLES.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onOptionsItemSelected(menu.getItem(entry));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		AppHarness.idle();
	}

	@Test
	public void yesEmptiesExactlyTheChosenRecords() {
		// Expected counts per entry: 0 clears calls, 1 usage, 2 removed apps, 3 visits.
		List<List<Integer>> left = Arrays.asList(Arrays.asList(0, 1, 1, 1, 1), Arrays.asList(1, 0, 1, 1, 1),
				Arrays.asList(1, 1, 0, 1, 1), Arrays.asList(1, 1, 1, 1, 0));
		MainActivity activity = AppHarness.start();
		for (int entry = 0; entry < 4; entry++) {
			fill();
			choose(activity, entry, DialogInterface.BUTTON_POSITIVE);
			assertEquals(left.get(entry), counts());
			// Emptied by hand so the next fill starts again from one row each.
			for (String table : new String[] { "calllog", "timecontrol", "apphistory", "browserhistory" })
				Records.db().getWritableDatabase().delete(table, null, null);
		}
		String saved = PreferenceManager.getDefaultSharedPreferences(activity).getString("text", null);
		// For example "Mar 05,2024  02:30:00", with two spaces before the time.
		assertTrue(saved, saved.matches("[A-Z][a-z]{2} \\d\\d,\\d{4}  \\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void noKeepsAll() {
		fill();
		MainActivity activity = AppHarness.start();
		for (int entry = 0; entry < 4; entry++)
			choose(activity, entry, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList(1, 1, 1, 1, 1), counts());
		assertNull(PreferenceManager.getDefaultSharedPreferences(activity).getString("text", null));
	}
}
