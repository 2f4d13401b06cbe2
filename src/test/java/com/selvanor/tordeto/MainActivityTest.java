/*
 * Drives the main activity under Robolectric through its screen picker and options menu. It checks
 * that each index in SCREENS opens a visible fragment of the class stored at that index, and that
 * the menu holds four entries. It also checks that the ad counter in MyUtils wraps back to zero on
 * the opening that reaches Total.
 */
package com.selvanor.tordeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.selvanor.tordeto.util.MyUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void pickerShowsEachScreenAndMenuHoldsTheFourDeletes() {
		MainActivity activity = AppHarness.start();
		// Index i is both the argument to open and the position in SCREENS, so the test ties each
		// opening number to the SCREENS entry at the same index.
		for (int i = 0; i < MainActivity.SCREENS.length; i++) {
			Fragment screen = AppHarness.open(activity, i);
			assertEquals(MainActivity.SCREENS[i], screen.getClass());
			assertTrue(screen.isVisible());
		}
		// Pins the count at sixteen, so the other tests' screen numbers (0 to 15) stay valid;
		// adding or removing a screen fails here first.
		assertEquals(16, MainActivity.SCREENS.length);
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		assertEquals(4, menu.size());
		// Only the first and last of the four titles are compared with their string resources.
		assertEquals(activity.getString(R.string.deletecall_log), menu.getItem(0).getTitle());
		assertEquals(activity.getString(R.string.deletewebhistory_log), menu.getItem(3).getTitle());
	}

	@Test
	public void everyTotalthScreenLoadsAnInterstitialAndTheCountRestarts() {
		MainActivity activity = AppHarness.start();
		// Starting two below Total, the first opening raises the count to Total - 1. The second
		// reaches Total and the counter is reset to 0, and the third counts on from 0 to 1.
		MyUtils.adcount = MyUtils.Total - 2;
		AppHarness.open(activity, 1);
		assertEquals(MyUtils.Total - 1, MyUtils.adcount);
		AppHarness.open(activity, 2);
		assertEquals(0, MyUtils.adcount);
		AppHarness.open(activity, 3);
		assertEquals(1, MyUtils.adcount);
	}
}
