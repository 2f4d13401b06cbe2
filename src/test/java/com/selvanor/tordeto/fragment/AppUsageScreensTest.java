/*
 * Covers the app usage screens: 4 for a day, and 5 to 7 for a week, month and year. Each row
 * totals one package's use starting in the shown period as hours and minutes, with a progress bar
 * for its share of that period. The prev and next buttons move the period and its title. The last
 * test queries the helper directly to check which starts fall on the edges of a range.
 */
package com.selvanor.tordeto.fragment;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvanor.tordeto.AppHarness;
import com.selvanor.tordeto.MainActivity;
import com.selvanor.tordeto.R;
import com.selvanor.tordeto.Records;
import com.selvanor.tordeto.util.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppUsageScreensTest {

	/**
	 * Builds a time on a day relative to today in the app's database format, so the rows match
	 * what the screens query.
	 */
	private static String at(int days, int hour, int minute) {
		Calendar time = Records.day(days);
		time.set(Calendar.HOUR_OF_DAY, hour);
		time.set(Calendar.MINUTE, minute);
		return MyUtils.sdfDatabase.format(time.getTime());
	}

	/**
	 * Reads a row's share bar by having the adapter bind a fresh view.
	 */
	private static int share(ListView list, int row) {
		return ((ProgressBar) list.getAdapter().getView(row, null, list).findViewById(R.id.progress1)).getProgress();
	}

	@Test
	public void todayShowsEachAppsTimeAndShareAndPrevMovesToYesterday() {
		// Chat is used from 1:00 to 2:00 and from 5:00 to 5:12 today, 72 minutes in all, shown as
		// "1:h 12 min". 72 of the day's 1440 minutes truncates to 5 percent. The game use is
		// yesterday and only appears after prev.
		Records.usage("com.example.chat", at(0, 1, 0), at(0, 2, 0));
		Records.usage("com.example.chat", at(0, 5, 0), at(0, 5, 12));
		Records.usage("com.example.game", at(-1, 10, 0), at(-1, 10, 30));
		MainActivity activity = AppHarness.start();
		AppHarness.open(activity, 4);
		ListView list = (ListView) activity.findViewById(R.id.appnameListView);
		assertEquals(Arrays.asList("com.example.chat | 1:h 12 min"), AppHarness.rows(list));
		assertEquals(5, share(list, 0));

		List<Runnable> held = AppHarness.hold();
		AppHarness.click(activity, R.id.prevMonth);
		// Runs just the first held task; the rest stay held until release.
		held.remove(0).run();
		// While yesterday loads, the list on screen keeps today's rows.
		assertEquals(Arrays.asList("com.example.chat | 1:h 12 min"), AppHarness.rows(list));
		AppHarness.release(held);
		// The expected title is yesterday formatted as "dd MMM yyyy" in US English.
		String yesterday = new java.text.SimpleDateFormat("dd MMM yyyy", java.util.Locale.US)
				.format(Records.day(-1).getTime());
		assertEquals(yesterday, ((TextView) activity.findViewById(R.id.currentMonth)).getText().toString());
		assertEquals(Arrays.asList("com.example.game | 30 min"), AppHarness.rows(list));
	}

	@Test
	public void weekMonthAndYearShareTheDayOfTheirPeriodAndPrevLeavesIt() {
		// One whole day of use, from today's midnight to tomorrow's. The shares follow from 24
		// hours over the period: 24 of 168 in a week truncates to 14 percent, of a 28 to 31 day
		// month to 3, and of a year to 0.
		Records.usage("com.example.chat", at(0, 0, 0), at(1, 0, 0));
		MainActivity activity = AppHarness.start();
		int[] shares = { 14, 3, 0 };
		for (int screen = 5; screen <= 7; screen++) {
			AppHarness.open(activity, screen);
			ListView list = (ListView) activity.findViewById(R.id.appnameListView);
			assertEquals(Arrays.asList("com.example.chat | 24:h 0 min"), AppHarness.rows(list));
			assertEquals(shares[screen - 5], share(list, 0));
			TextView title = (TextView) activity.findViewById(R.id.currentMonth);
			String period = title.getText().toString();
			// Prev must lead to a period without today, so the list empties, and next must bring
			// back the same title.
			AppHarness.click(activity, R.id.prevMonth);
			assertEquals(Collections.emptyList(), AppHarness.rows(list));
			AppHarness.click(activity, R.id.nextMonth);
			assertEquals(period, title.getText().toString());
		}
	}

	@Test
	public void aRangeHoldsUseStartingOnEitherEdgeOnly() {
		// Only the start time decides membership, and both bounds are inclusive. edge.end starts
		// at 23:59:59 and is kept though it ends the next day; before starts one second early and
		// after starts at the next midnight, so both are left out.
		Records.usage("edge.start", "2024-03-05 00:00:00", "2024-03-05 00:10:00");
		Records.usage("edge.end", "2024-03-05 23:59:59", "2024-03-06 00:10:00");
		Records.usage("before", "2024-03-04 23:59:59", "2024-03-05 00:10:00");
		Records.usage("after", "2024-03-06 00:00:00", "2024-03-06 00:10:00");
		assertEquals(Arrays.asList("edge.end", "edge.start"),
				Records.db().getPackagename_by_startdate_enddate("2024-03-05 00:00:00", "2024-03-05 23:59:59"));
		// The per-package query over the same range finds edge.end's single row.
		assertEquals(1, Records.db().getdata_by_startdate_enddate_packagename("edge.end", "2024-03-05 00:00:00",
				"2024-03-05 23:59:59").size());
	}
}
