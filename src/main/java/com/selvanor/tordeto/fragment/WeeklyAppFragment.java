/*
 * Sets the inherited date range of AppLogMainFragment to one calendar week and lets the user step
 * it forward or back a week at a time. Each step recomputes the week's bounds and title, writes
 * startTime and endTime in MyUtils.sdfDatabase format, and calls the inherited updateUI.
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

public class WeeklyAppFragment extends AppLogMainFragment {
	Calendar startWeek, endWeek;
	AdMobUtils ad;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		MyUtils.adcount++;
		ad = new AdMobUtils(getActivity());
		if (MyUtils.adcount == MyUtils.Total) {
			ad.setInterestitialVisibleJNI(false);
			ad.loadInterstitial();
			MyUtils.adcount = 0;
		}

		currenttab = "weekly";
		// Moves to midnight on the locale's first day of the current week. On a Wednesday with
		// Sunday as first day, this lands on that week's Sunday at 00:00:00.000.
		calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.clear(Calendar.MINUTE);
		calendar.clear(Calendar.SECOND);
		calendar.clear(Calendar.MILLISECOND);
		calendar.set(Calendar.DAY_OF_WEEK, calendar.getFirstDayOfWeek());
		getView().findViewById(R.id.nextMonth).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only calendar changes here; updateScreen derives every bound and label
						// from it.
						calendar.add(Calendar.WEEK_OF_YEAR, 1);
						updateScreen();
					}
				});
		getView().findViewById(R.id.prevMonth).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						calendar.add(Calendar.WEEK_OF_YEAR, -1);
						updateScreen();
					}
				});
		updateScreen();
	}

	private void updateScreen() {
		startWeek = (Calendar) calendar.clone();
		endWeek = (Calendar) calendar.clone();
		// Adding a week and then subtracting 1 ms makes the range end inclusive. Sunday
		// 00:00:00.000 gives Saturday 23:59:59.999 of the same week.
		endWeek.add(Calendar.WEEK_OF_YEAR, 1);
		endWeek.add(Calendar.MILLISECOND, -1);
		SimpleDateFormat titleFormat = new SimpleDateFormat("dd MMM yyyy",
				Locale.US);
		String titleText = titleFormat.format(startWeek.getTime()) + " to "
				+ titleFormat.format(endWeek.getTime());
		TextView title = (TextView) getView().findViewById(R.id.currentMonth);
		title.setText(titleText);
		startTime = MyUtils.sdfDatabase.format(startWeek.getTime());
		endTime = MyUtils.sdfDatabase.format(endWeek.getTime());
		updateUI();
	}

	@Override
	public String getMessageText() {
		// Rebuilds the same text as the title, so it holds only after updateScreen has set
		// startWeek and endWeek.
		return "" + new SimpleDateFormat("dd MMM yyyy", Locale.US).format(startWeek.getTime()) + " to "
				+ new SimpleDateFormat("dd MMM yyyy", Locale.US).format(endWeek.getTime());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ad.setInterestitialVisibleJNI(true);
	}

}
