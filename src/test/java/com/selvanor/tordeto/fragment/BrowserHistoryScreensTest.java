/*
 * Tests the browser history screens: 10 shows every stored visit, and 11 to 13 show a day, week
 * and month, with prev stepping back one period. Visit dates are stored as text in the VISIT
 * pattern, and the closing test runs the helper's day, week and month queries on such text
 * directly. Another test checks that leaving the month screen while its tasks are held closes the
 * dialogs it opened.
 */
package com.selvanor.tordeto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.selvanor.tordeto.AppHarness;
import com.selvanor.tordeto.MainActivity;
import com.selvanor.tordeto.R;
import com.selvanor.tordeto.Records;
import com.selvanor.tordeto.model.RowItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowserHistoryScreensTest {
	/**
	 * Twelve-hour hours with no AM/PM marker and two spaces before the time, matching the stored
	 * visit text; month names follow the default locale.
	 */
	static final SimpleDateFormat VISIT = new SimpleDateFormat("MMM dd,yyyy  hh:mm:ss");

	private static String visitAt(Calendar day) {
		return VISIT.format(day.getTime());
	}

	private static List<String> titles(List<RowItem> items) {
		List<String> titles = new ArrayList<String>();
		for (RowItem item : items)
			titles.add(item.title);
		return titles;
	}

	@Test
	public void allShowsEveryVisitWithItsTitleUrlAndDate() {
		// The expected order is Mail then News, the reverse of the insertion order.
		Records.visit("News", "http://news.example", "Mar 05,2024  02:30:00");
		Records.visit("Mail", "http://mail.example", "Jan 01,2023  11:00:00");
		MainActivity activity = AppHarness.start();
		AppHarness.open(activity, 10);
		assertEquals(Arrays.asList("Mail | http://mail.example | Jan 01,2023  11:00:00",
				"News | http://news.example | Mar 05,2024  02:30:00"),
				AppHarness.rows((ListView) activity.findViewById(R.id.calllist_listview)));
	}

	@Test
	public void dayWeekAndMonthShowTheirVisitsAndPrevMovesBack() {
		// Today's visit is at midnight, and the other two fall exactly one month and one year
		// earlier. Each period screen shows only today's visit. After prev, the month-old visit
		// appears only on the month screen (13), since it lies outside the previous day and week.
		Calendar today = Records.day(0);
		Calendar lastMonth = Records.day(0);
		lastMonth.add(Calendar.MONTH, -1);
		Calendar lastYear = Records.day(0);
		lastYear.add(Calendar.YEAR, -1);
		Records.visit("Today", "http://today.example", visitAt(today));
		Records.visit("Old", "http://old.example", visitAt(lastMonth));
		Records.visit("Older", "http://older.example", visitAt(lastYear));
		MainActivity activity = AppHarness.start();
		for (int screen = 11; screen <= 13; screen++) {
			AppHarness.open(activity, screen);
			ListView list = (ListView) activity.findViewById(R.id.appnameListView);
			assertEquals("Today | http://today.example | " + visitAt(today), AppHarness.rows(list).get(0));
			assertEquals(1, AppHarness.rows(list).size());
			String period = ((TextView) activity.findViewById(R.id.currentMonth)).getText().toString();
			AppHarness.click(activity, R.id.prevMonth);
			list = (ListView) activity.findViewById(R.id.appnameListView);
			assertEquals(screen == 13 ? Arrays.asList("Old | http://old.example | " + visitAt(lastMonth))
					: Collections.emptyList(), AppHarness.rows(list));
			// Prev must change the period title.
			assertNotEquals(period, ((TextView) activity.findViewById(R.id.currentMonth)).getText().toString());
		}
	}

	@Test
	public void leavingTheMonthWhileItLoadsClosesItsDialogs() {
		MainActivity activity = AppHarness.start();
		// With tasks held, the month screen's dialog is still showing when screen 9 replaces it,
		// and every dialog shown so far must be closed by then.
		List<Runnable> held = AppHarness.hold();
		AppHarness.open(activity, 13);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		AppHarness.open(activity, 9);
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			assertFalse(dialog.isShowing());
		AppHarness.release(held);
	}

	@Test
	public void aWeekHoldsItsLastDayWholeAcrossAYearEnd() {
		// The week query from Dec 31,2023 to Jan 06,2024 must keep both of its edge visits across
		// the year change and drop the two lying a day outside. The results come newest first.
		Records.visit("first", "u", "Dec 31,2023  12:00:00");
		Records.visit("last", "u", "Jan 06,2024  11:59:59");
		Records.visit("before", "u", "Dec 30,2023  11:59:59");
		Records.visit("after", "u", "Jan 07,2024  12:00:00");
		assertEquals(Arrays.asList("last", "first"),
				titles(Records.db().getweeklybrowserhistory("Dec 31,2023", "Jan 06,2024")));
		// The month query takes the month name and year as separate strings, and the day query
		// takes the date without a time.
		assertEquals(Arrays.asList("after", "last"), titles(Records.db().getmonthlybrowserhistory("Jan", "2024")));
		assertEquals(Arrays.asList("first"), titles(Records.db().gettodaybrowserhistory("Dec 31,2023")));
	}
}
