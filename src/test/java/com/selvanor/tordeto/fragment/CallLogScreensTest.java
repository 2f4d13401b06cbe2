/*
 * Seeds three calls before each test, two on 555-0101 and one missed call on 555-0202, then checks
 * the call log screens. Screen 0 lists all calls, and 1 to 3 list incoming, outgoing and missed
 * calls. Each row shows name, number, date, time and, in brackets, how many calls of that number
 * are in the shown list. Tapping a row opens CallInnerActivity with every call of that number and
 * its duration.
 */
package com.selvanor.tordeto.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.selvanor.tordeto.AppHarness;
import com.selvanor.tordeto.MainActivity;
import com.selvanor.tordeto.R;
import com.selvanor.tordeto.Records;
import com.selvanor.tordeto.ui.CallInnerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CallLogScreensTest {
	MainActivity activity;

	@Before
	public void setUp() {
		// Start and end use the database format; the missed call's start and end are equal.
		Records.call("Ann", "555-0101", "incoming", "2024-03-05 02:30:00", "2024-03-05 03:32:05");
		Records.call("Ann", "555-0101", "outgoing", "2024-03-06 11:59:00", "2024-03-06 12:01:05");
		Records.call("Bob", "555-0202", "missed", "2024-03-04 12:10:00", "2024-03-04 12:10:00");
		activity = AppHarness.start();
	}

	private ListView list() {
		return (ListView) activity.findViewById(R.id.calllist_listview);
	}

	@Test
	public void allCallsShowEachCallNewestFirstWithItsNumbersCount() {
		AppHarness.open(activity, 0);
		// Rows are newest first by start time, and (2) counts the 555-0101 calls in the whole
		// list. Times print in twelve-hour form, so 12:10 shows as 12:10 PM.
		assertEquals(Arrays.asList("Ann | 555-0101 | 03/06,Wed | 11:59 AM | (2)",
				"Ann | 555-0101 | 03/05,Tue | 02:30 AM | (2)", "Bob | 555-0202 | 03/04,Mon | 12:10 PM | (1)"),
				AppHarness.rows(list()));
	}

	@Test
	public void eachTypeShowsItsOwnCallsAndCountsThatTypeOnly() {
		// Each type screen counts only its own calls, so 555-0101 drops to (1).
		String[] expected = { "Ann | 555-0101 | 03/05,Tue | 02:30 AM | (1)",
				"Ann | 555-0101 | 03/06,Wed | 11:59 AM | (1)", "Bob | 555-0202 | 03/04,Mon | 12:10 PM | (1)" };
		for (int screen = 1; screen <= 3; screen++) {
			AppHarness.open(activity, screen);
			assertEquals(Arrays.asList(expected[screen - 1]), AppHarness.rows(list()));
		}
	}

	@Test
	public void tappingACallOpensEveryCallOfThatNumberWithDurations() {
		AppHarness.open(activity, 1);
		// Screen 1 holds only the incoming call, yet the detail screen lists both calls of
		// 555-0101 newest first, whatever their type.
		list().getAdapter().getView(0, null, list()).performClick();
		Intent details = shadowOf(activity).getNextStartedActivity();
		assertEquals(CallInnerActivity.class.getName(), details.getComponent().getClassName());
		CallInnerActivity inner = Robolectric.buildActivity(CallInnerActivity.class, details).setup().get();
		// Name and number are read together from the parent of the name view.
		assertEquals("Ann | 555-0101", AppHarness.texts((View) inner.findViewById(R.id.inner_name).getParent()));
		// Durations are end minus start: 11:59:00 to 12:01:05 gives "2 min, 5 sec", and 02:30:00
		// to 03:32:05 gives "1:h 2 min, 5 sec".
		assertEquals(Arrays.asList("outgoing | Wed,March 06,2024, 11:59 AM | 2 min, 5 sec",
				"incoming | Tue,March 05,2024, 02:30 AM | 1:h 2 min, 5 sec"),
				AppHarness.rows((ListView) inner.findViewById(R.id.inner_listview)));
	}

	@Test
	public void aCallWhoseTimesDoNotReadShowsItsStoredStartAndNoDuration() {
		// A start of "yesterday" and an empty end do not parse as times. The list row shows the
		// stored start text in place of the date and time, and the detail row shows only the type
		// and that text.
		Records.call("Cy", "555-0303", "missed", "yesterday", "");
		AppHarness.open(activity, 3);
		assertEquals("Cy | 555-0303 | yesterday | (1)", AppHarness.rows(list()).get(0));
		list().getAdapter().getView(0, null, list()).performClick();
		CallInnerActivity inner = Robolectric.buildActivity(CallInnerActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		assertEquals(Arrays.asList("missed | yesterday"), AppHarness.rows((ListView) inner.findViewById(R.id.inner_listview)));
	}
}
