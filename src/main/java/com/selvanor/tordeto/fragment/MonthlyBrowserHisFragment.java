/*
 * Shows browser history for one month, chosen with next and previous buttons. calendar is kept at
 * midnight on the first day of a month; updateScreen derives a month abbreviation and a year from
 * the formatted title and starts a LoadHistory task. The task shows a progress dialog, queries
 * getmonthlybrowserhistory and builds the adapter on a background thread, then attaches it on the
 * UI thread. Both onViewCreated and onResume call updateScreen, so the first display starts two
 * loads, each with its own dialog.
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

public class MonthlyBrowserHisFragment extends Fragment {
	protected Calendar calendar;
	Calendar endMonth;
	public String titleText;
	CustomBaseAdapter adapter;
	Calendar stdate;
	ListView listView;
	MySQLiteHelper db;
	List<RowItem> rowItems;
	String month, year;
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
		ad = new AdMobUtils(getActivity());
		// adcount is static and shared with the other screens; reaching MyUtils.Total loads the
		// interstitial and resets the count to 0.
		if (MyUtils.adcount == MyUtils.Total) {
			ad.setInterestitialVisibleJNI(false);
			ad.loadInterstitial();
			MyUtils.adcount = 0;
		}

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
		listView = (ListView) this.getView().findViewById(R.id.appnameListView);
		// No locale is given, so the month abbreviation follows the device's default locale, and
		// that text is what gets passed to the query.
		SimpleDateFormat titleFormat = new SimpleDateFormat("MMM dd,yyyy");
		String titleText = titleFormat.format(calendar.getTime());
		// The pattern has a single space, between month and day, and a single comma, between day
		// and year, so bySpace[0] is the month abbreviation and byComma[1] is the year.
		String[] bySpace = titleText.split(" ");
		String[] byComma = titleText.split(",");
		final TextView title = (TextView) this.getView().findViewById(
				R.id.currentMonth);
		title.setText(titleText);
		endMonth = (Calendar) calendar.clone();
		endMonth.add(Calendar.MONTH, 1);

		// month abbreviation and year taken from the title
		month = bySpace[0];
		year = byComma[1];

		db = new MySQLiteHelper(getActivity());
		// Every month change and every resume starts a separate task, and each one adds its own
		// dialog to dialogs.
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
			// Runs on a background thread. month and year are read at execution time, so a
			// quick month change can leave an older task writing these fields last.
			rowItems = db.getmonthlybrowserhistory(month, year);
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
			// pd is left pointing at the dialog returned by show, the one added to dialogs and
			// dismissed above.
			pd = ProgressDialog.show(getActivity(), "", "Getting data..");
			dialogs.add(pd);

		}
	}
}
