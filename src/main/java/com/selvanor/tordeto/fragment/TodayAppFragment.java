/*
 * Drives the inherited app-log screen one day at a time, with currenttab set to "daily". The
 * inherited calendar holds midnight of the shown day; the next and previous buttons move it by one
 * day and call updateScreen, which fills the title, sets the inherited startTime and endTime
 * strings for that day and calls the inherited updateUI.
 */
package com.selvanor.tordeto.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvanor.tordeto.R;
import com.selvanor.tordeto.dbhelper.MySQLiteHelper;
import com.selvanor.tordeto.util.AdMobUtils;
import com.selvanor.tordeto.util.MyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class TodayAppFragment extends AppLogMainFragment implements
		AdapterView.OnItemClickListener {
	ListView mainlistview;
	MySQLiteHelper db;
	Calendar startWeek, endWeek;
	ArrayList<String> packagenames;
	ArrayList<HashMap> rows;
	ArrayList<String> appnames;
	String finaltimestring;
	long timetotal;
	AdMobUtils ad;

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// adcount is static and shared with the other screens; when it equals MyUtils.Total the
		// interstitial loads and the count resets to 0.
		MyUtils.adcount++;
		ad = new AdMobUtils(getActivity());
		if (MyUtils.adcount == MyUtils.Total) {
			ad.setInterestitialVisibleJNI(false);
			ad.loadInterstitial();
			MyUtils.adcount = 0;
		}
		currenttab = "daily";
		calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.clear(Calendar.MINUTE);
		calendar.clear(Calendar.SECOND);
		calendar.clear(Calendar.MILLISECOND);
		this.getView().findViewById(R.id.nextMonth)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						calendar.add(Calendar.DAY_OF_YEAR, 1);
						updateScreen();
					}
				});

		this.getView().findViewById(R.id.prevMonth)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						calendar.add(Calendar.DAY_OF_YEAR, -1);
						updateScreen();
					}
				});
		updateScreen();

	}

	private void updateScreen() {
		// The range runs from midnight to one millisecond before the next midnight, so both ends
		// lie on the shown day: a start of 00:00:00.000 gives an end of 23:59:59.999. Working on
		// copies leaves calendar itself unchanged.
		startWeek = (Calendar) calendar.clone();
		endWeek = (Calendar) calendar.clone();
		endWeek.add(Calendar.DAY_OF_YEAR, 1);
		endWeek.add(Calendar.MILLISECOND, -1);
		SimpleDateFormat titleFormat = new SimpleDateFormat("dd MMM yyyy",
				Locale.US);
		String titleText = titleFormat.format(startWeek.getTime());
		final TextView title = (TextView) this.getView().findViewById(
				R.id.currentMonth);
		title.setText(titleText);
		startTime = MyUtils.sdfDatabase.format(startWeek.getTime());
		endTime = MyUtils.sdfDatabase.format(endWeek.getTime());
		updateUI();

	}

	@Override
	public String getMessageText() {
		// Reads startWeek, which only updateScreen sets, so this depends on onViewCreated having
		// run first.
		return "" + new SimpleDateFormat("dd MMM yyyy", Locale.US).format(startWeek.getTime());
	}

	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, final long id) {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ad.setInterestitialVisibleJNI(true);
	}

}
