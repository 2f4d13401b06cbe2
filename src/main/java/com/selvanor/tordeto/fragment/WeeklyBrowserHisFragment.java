/*
 * Lists browser history for one calendar week, starting from the current week, with buttons to
 * step a week back or forward. Each step, and every resume, runs updateScreen. It derives the
 * week's start and end, shows them as the title and starts a LoadHistory task. That task queries
 * MySQLiteHelper in the background and attaches a new CustomBaseAdapter on the main thread. A
 * progress dialog covers the load, and every one shown is tracked so onDestroy can dismiss it.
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

public class WeeklyBrowserHisFragment extends Fragment {
	MySQLiteHelper db;
	CustomBaseAdapter adapter;
	List<RowItem> rowItems;
	/**
	 * Week bounds as "MMM dd,yyyy" strings; these, not the database format, are what
	 * getweeklybrowserhistory receives.
	 */
	String startweekdate, endweekdate;
	ListView listView;
	Calendar startWeek, endWeek;
	protected Calendar calendar;
	public String titleText;
	AdMobUtils ad;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.main_fragment_browser_history,
				container, false);
		
		// Starts empty; LoadHistory replaces the list with the query result.
		rowItems = new ArrayList<RowItem>();
		 
		return root;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Shared ad counter: only every Total-th view creation loads an interstitial and resets
		// adcount to 0.
		MyUtils.adcount++;
		ad = new AdMobUtils(getActivity());
		if (MyUtils.adcount == MyUtils.Total) {
			ad.setInterestitialVisibleJNI(false);
			ad.loadInterstitial();
			MyUtils.adcount = 0;
		}

		// Midnight on the locale's first day of the current week; the next and previous buttons
		// then move it by whole weeks.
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
		// One week minus 1 ms gives an inclusive end, the last millisecond of the week's final
		// day.
		endWeek.add(Calendar.WEEK_OF_YEAR, 1);
		endWeek.add(Calendar.MILLISECOND, -1);
		// No locale is passed, so month names follow the device's default locale.
		SimpleDateFormat titleFormat = new SimpleDateFormat("MMM dd,yyyy");
		String titleText = titleFormat.format(startWeek.getTime()) + " to "
				+ titleFormat.format(endWeek.getTime());
			TextView title = (TextView) getView().findViewById(R.id.currentMonth);
			title.setText(titleText);
		listView = (ListView) getView().findViewById(R.id.appnameListView);
		startweekdate = titleFormat.format(startWeek.getTime());
		endweekdate = titleFormat.format(endWeek.getTime());
		db = new MySQLiteHelper(getActivity());
		// Every call starts a new task, so quick taps can leave several loads running at once.
		new LoadHistory().execute();
	}

	/**
	 * The loading dialogs shown; onDestroy dismisses those still open, so none outlives the screen.
	 */
	ArrayList<ProgressDialog> dialogs = new ArrayList<ProgressDialog>();

	private class LoadHistory extends
			AsyncTask<Void, Void, Void> {
		private ProgressDialog pd;

		/**
		 * Runs off the main thread. It writes rowItems and adapter, which onPostExecute then reads
		 * on the main thread.
		 */
		protected Void doInBackground(Void... params) {
			rowItems = db.getweeklybrowserhistory(
					startweekdate, endweekdate);
            adapter = new CustomBaseAdapter(getActivity(),rowItems);
			return null;
		}

		protected void onPostExecute(Void result) {

			// The null and isShowing checks make the dismiss harmless if the dialog is already
			// gone.
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// Sets the adapter built in the background, which replaces whatever list the previous
			// week showed.
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			pd = new ProgressDialog(getActivity());
			pd.setCancelable(false);
			// The dialog shown is the one returned by show(); it is recorded in dialogs for
			// onDestroy.
			pd = ProgressDialog.show(getActivity(), "", "Getting data..");
			dialogs.add(pd);
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismisses every dialog this fragment has shown, including ones already dismissed by
		// onPostExecute.
		for (ProgressDialog pd : dialogs)
			pd.dismiss();
		ad.setInterestitialVisibleJNI(true);
	}
	@Override
	public void onResume() {
		// Reloads the shown week on each resume, so history added while away appears on return.
		updateScreen();
		super.onResume();
	}
	
}
