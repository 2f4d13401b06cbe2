/*
 * Shows one screen at a time: the picker's listener turns the chosen position into an index of
 * SCREENS, builds that fragment class afresh and swaps it into the container, dropping the one
 * before. The options menu lists the DELETE_TITLES strings. A tapped item's title is the only
 * value passed on to AlertDialogWarning.
 */
package com.selvanor.tordeto;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.selvanor.tordeto.fragment.AllBrowserHistoryFrag;
import com.selvanor.tordeto.fragment.AllcallFragment;
import com.selvanor.tordeto.fragment.ImageFragment;
import com.selvanor.tordeto.fragment.IncomingCallFragment;
import com.selvanor.tordeto.fragment.InstallAppFragment;
import com.selvanor.tordeto.fragment.MissedCallFragment;
import com.selvanor.tordeto.fragment.MonthlyAppFragment;
import com.selvanor.tordeto.fragment.MonthlyBrowserHisFragment;
import com.selvanor.tordeto.fragment.OutgoingCallFragment;
import com.selvanor.tordeto.fragment.TodayAppFragment;
import com.selvanor.tordeto.fragment.TodayBrowserHisFragment;
import com.selvanor.tordeto.fragment.UninstallAppFragment;
import com.selvanor.tordeto.fragment.VideoFragment;
import com.selvanor.tordeto.fragment.WeeklyAppFragment;
import com.selvanor.tordeto.fragment.WeeklyBrowserHisFragment;
import com.selvanor.tordeto.fragment.YearlyAppFragment;
import com.selvanor.tordeto.util.AdMobUtils;
import com.tordeto.util.AlertDialogWarning;

/**
 * The launcher: a picker of the screens, in the order of the "screens" titles, the screen picked
 * below it and a banner slot. The menu offers the four kinds of record to delete.
 */
public class MainActivity extends ActionBarActivity {
	/**
	 * Indexed directly by the picker's position, so its length and order must match the picker's
	 * entries.
	 */
	static final Class<?>[] SCREENS = { AllcallFragment.class, IncomingCallFragment.class,
			OutgoingCallFragment.class, MissedCallFragment.class, TodayAppFragment.class,
			WeeklyAppFragment.class, MonthlyAppFragment.class, YearlyAppFragment.class,
			InstallAppFragment.class, UninstallAppFragment.class, AllBrowserHistoryFrag.class,
			TodayBrowserHisFragment.class, WeeklyBrowserHisFragment.class,
			MonthlyBrowserHisFragment.class, ImageFragment.class, VideoFragment.class };
	/**
	 * Menu entries appear in this order, and items carry no ids, so these titles alone tell the
	 * choices apart.
	 */
	static final int[] DELETE_TITLES = { R.string.deletecall_log, R.string.deleteappusage,
			R.string.deleteapphistory, R.string.deletewebhistory_log };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		Spinner picker = (Spinner) findViewById(R.id.screen_picker);
		picker.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// A new fragment is made on every pick, even a pick of the same screen, so its
				// fields start over each time.
				Fragment screen = Fragment.instantiate(MainActivity.this, SCREENS[position].getName());
				// commit does not run at once but later on the main thread, so the new screen
				// appears only after the looper runs.
				getSupportFragmentManager().beginTransaction().replace(R.id.container, screen).commit();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Done after setContentView, since the banner slot is looked up by its id.
		new AdMobUtils(this).loadBanner(R.id.adView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		for (int title : DELETE_TITLES)
			menu.add(title);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		new AlertDialogWarning(this, item.getTitle().toString()).show(false);
		return true;
	}
}
