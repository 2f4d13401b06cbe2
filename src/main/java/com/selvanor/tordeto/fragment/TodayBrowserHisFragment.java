/*
 * Shows one day's browser history, chosen with next and previous buttons. calendar holds midnight
 * of that day; updateScreen formats it into titleText, shows it and starts a LoadHistory task.
 * That task queries gettodaybrowserhistory with titleText on a background thread, then attaches
 * the adapter on the UI thread, with a progress dialog shown meanwhile. onViewCreated and onResume
 * both call updateScreen, so the first display starts two loads.
 */
package com.selvanor.tordeto.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.selvanor.tordeto.R;
import com.selvanor.tordeto.adapter.CustomBaseAdapter;
import com.selvanor.tordeto.dbhelper.MySQLiteHelper;
import com.selvanor.tordeto.model.RowItem;
import com.selvanor.tordeto.util.AdMobUtils;
import com.selvanor.tordeto.util.MyUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TodayBrowserHisFragment extends Fragment {

	protected Calendar calendar;
	Calendar startWeek, endWeek;
	/**
	 * Written by updateScreen and read by LoadHistory on a background thread, so each task uses
	 * whatever value the field holds when its doInBackground runs.
	 */
	public String titleText;
	CustomBaseAdapter adapter;
	ListView listView;
	MySQLiteHelper db;
	List<RowItem> rowItems;
	AdMobUtils ad;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.main_fragment_browser_history,
				container, false);

		rowItems = new ArrayList<RowItem>();

		return root;

	}

	@Override
	public void onViewCreated(final View view, final Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		MyUtils.adcount++;
		// adcount is static and shared with the other screens; when it equals MyUtils.Total the
		// interstitial loads and the count resets to 0.
		ad = new AdMobUtils(getActivity());
		if (MyUtils.adcount == MyUtils.Total) {
			ad.setInterestitialVisibleJNI(false);
			ad.loadInterstitial();
			MyUtils.adcount = 0;
		}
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
		startWeek = (Calendar) calendar.clone();
		endWeek = (Calendar) calendar.clone();
		endWeek.add(Calendar.DAY_OF_YEAR, 1);
		endWeek.add(Calendar.MILLISECOND, -1);
		// No locale is given, so the month abbreviation follows the device default, and this one
		// string is both the title and the query argument.
		SimpleDateFormat titleFormat = new SimpleDateFormat("MMM dd,yyyy");
		titleText = titleFormat.format(startWeek.getTime());
		final TextView title = (TextView) this.getView().findViewById(
				R.id.currentMonth);
		title.setText(titleText);
		listView = (ListView) this.getView().findViewById(R.id.appnameListView);
		db = new MySQLiteHelper(getActivity());
		// Each day change or resume starts a separate task with its own dialog.
		new LoadHistory().execute();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		for (ProgressDialog pd : dialogs)
			pd.dismiss();
		ad.setInterestitialVisibleJNI(true);
	}

	@Override
	public void onResume() {
		updateScreen();
		super.onResume();
	}

	/**
	 * The loading dialogs shown; onDestroy dismisses those still open, so none outlives the screen.
	 */
	ArrayList<ProgressDialog> dialogs = new ArrayList<ProgressDialog>();

	private class LoadHistory extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;

		@Override
		protected Void doInBackground(Void... params) {
			rowItems = db.gettodaybrowserhistory(titleText);
			adapter = new CustomBaseAdapter(getActivity(), rowItems);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// Called on the UI thread, so the adapter built in doInBackground is attached here.
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(getActivity());
			pd.setCancelable(false);
			// pd refers to the dialog returned by show, the one tracked in dialogs.
			pd = ProgressDialog.show(getActivity(), "", "Getting data..");
			dialogs.add(pd);

		}
	}

}
