/*
 * Drives the inherited app-log screen one calendar month at a time. The inherited calendar is held
 * at midnight on the first day of a month; the next and previous buttons move it by one month and
 * call updateScreen, which sets the title and the inherited startTime and endTime strings and then
 * calls the inherited updateUI.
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

public class MonthlyAppFragment extends AppLogMainFragment {
	Calendar endMonth;
	AdMobUtils ad;

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		MyUtils.adcount++;
		ad = new AdMobUtils(getActivity());
		if (MyUtils.adcount == MyUtils.Total) {
			ad.setInterestitialVisibleJNI(false);
			ad.loadInterstitial();
			MyUtils.adcount = 0;
		}
		currenttab = "monthly";
		// Day 1 plus hour 0, with minutes, seconds and milliseconds cleared, gives the start of
		// the current month.
		calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.clear(Calendar.MINUTE);
		calendar.clear(Calendar.SECOND);
		calendar.clear(Calendar.MILLISECOND);

		this.getView().findViewById(R.id.nextMonth)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						calendar.add(Calendar.MONTH, 1);
						updateScreen();
					}
				});

		this.getView().findViewById(R.id.prevMonth)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						calendar.add(Calendar.MONTH, -1);
						updateScreen();
					}
				});

		updateScreen();
	}

	private void updateScreen() {
		final TextView title = (TextView) this.getView().findViewById(
				R.id.currentMonth);
		title.setText(new SimpleDateFormat("MMMM yyyy", Locale.US)
				.format(calendar.getTime()));
		// The end is the first instant of the next month, taken from a copy so calendar stays
		// unchanged; Calendar.add rolls the year, so December plus one month is January of the
		// following year.
		endMonth = (Calendar) calendar.clone();
		endMonth.add(Calendar.MONTH, 1);
		startTime = MyUtils.sdfDatabase.format(calendar.getTime());
		endTime = MyUtils.sdfDatabase.format(endMonth.getTime());
		updateUI();

	}

	@Override
	public String getMessageText() {
		return "" + new SimpleDateFormat("MMMM yyyy", Locale.US).format(calendar.getTime());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ad.setInterestitialVisibleJNI(true);
	}

}
