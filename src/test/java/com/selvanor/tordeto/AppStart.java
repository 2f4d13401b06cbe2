package com.selvanor.tordeto;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, its host here, and prints what the screen shows:
 * mvn -B -q test -Dtest=AppStart -Dscreen=N, N from 0 (All Calls) to 15 (Videos).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		MainActivity activity = AppHarness.start();
		// Defaults to 0, All Calls. A value outside 0 to 15 fails at the titles array.
		int screen = Integer.getInteger("screen", 0);
		Fragment shown = AppHarness.open(activity, screen);
		System.out.println("Screen: " + activity.getResources().getStringArray(R.array.screens)[screen] + " ("
				+ shown.getClass().getSimpleName() + ")");
		System.out.println("Shows: " + AppHarness.texts(shown.getView()));
		print(shown.getView());
	}

	private static void print(View view) {
		// A list prints one line per row its adapter makes, rather than only the rows on screen.
		if (view instanceof AdapterView) {
			for (String row : AppHarness.rows((AdapterView<?>) view))
				System.out.println("  " + row);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
		}
	}
}
