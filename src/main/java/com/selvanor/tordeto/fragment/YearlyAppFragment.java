/*
 * Sets the inherited date range of AppLogMainFragment to one calendar year and lets the user step
 * it a year at a time. Each step writes startTime and endTime in MyUtils.sdfDatabase format,
 * titles the screen with the year and calls the inherited updateUI.
 */
package com.selvanor.tordeto.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selvanor.tordeto.R;
import com.selvanor.tordeto.util.AdMobUtils;
import com.selvanor.tordeto.util.MyUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class YearlyAppFragment extends AppLogMainFragment {
	AdMobUtils ad;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		MyUtils.adcount++;
		ad = new AdMobUtils(getActivity());
		if (MyUtils.adcount == MyUtils.Total) {
			ad.setInterestitialVisibleJNI(false);
			ad.loadInterstitial();
			MyUtils.adcount = 0;
		}

		currenttab = "yearly";
		// Moves to 1 January of the current year at 00:00:00.000.
		calendar = Calendar.getInstance();
		calendar.set(Calendar.MONTH, Calendar.JANUARY);
		calendar.set(Calendar.DATE, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.clear(Calendar.MINUTE);
		calendar.clear(Calendar.SECOND);
		calendar.clear(Calendar.MILLISECOND);

		getView().findViewById(R.id.nextMonth).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the year changes; the month, day and time stay at the start of the
						// year.
						calendar.add(Calendar.YEAR, 1);
						updateScreen();
					}
				});

		getView().findViewById(R.id.prevMonth).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						calendar.add(Calendar.YEAR, -1);
						updateScreen();
					}
				});
		updateScreen();
	}

	private void updateScreen() {
		TextView title = (TextView) getView().findViewById(R.id.currentMonth);
		title.setText(new SimpleDateFormat("yyyy", Locale.US)
				.format(calendar.getTime()));
		// The end is exactly one year later with no 1 ms trim, unlike the weekly view. Year N runs
		// from 1 January N 00:00 to 1 January N+1 00:00.
		Calendar cal = (Calendar) calendar.clone();
		cal.add(Calendar.YEAR, 1);

		startTime = MyUtils.sdfDatabase.format(calendar.getTime());
		endTime = MyUtils.sdfDatabase.format(cal.getTime());
		updateUI();
	}

	@Override
	public String getMessageText() {
		// Gives the same four-digit year shown in the title, taken from calendar as it currently
		// stands.
		return ""
				+ new SimpleDateFormat("yyyy", Locale.US).format(calendar
						.getTime());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Passes true back to setInterestitialVisibleJNI after a possible false set during view
		// creation.
		ad.setInterestitialVisibleJNI(true);
	}
}
