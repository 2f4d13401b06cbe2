/*
 * Lists the installed apps that have a launch intent and, on the app's first run, records each of
 * them as an "install" row in the local history database. onCreateView counts the screen toward
 * the shared ad counter, prepares the database helper and package manager, then starts
 * LoadApplications. That task shows a progress dialog and filters the package list and builds the
 * adapter on a background thread, then attaches the adapter and closes the dialog. The static
 * MyUtils.alreadyExecuted flag, set from the FIRST_RUN preference, tells checkForLaunchIntent
 * whether to write history rows.
 */
package com.selvanor.tordeto.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selvanor.tordeto.R;
import com.selvanor.tordeto.adapter.ApplicationAdapter;
import com.selvanor.tordeto.dbhelper.MySQLiteHelper;
import com.selvanor.tordeto.model.AppHistoryModel;
import com.selvanor.tordeto.util.AdMobUtils;
import com.selvanor.tordeto.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class InstallAppFragment extends Fragment {

	private PackageManager packageManager = null;
	MySQLiteHelper db;

	private List<ApplicationInfo> applist = null;
	private ApplicationAdapter listadaptor = null;

	ListView mListView;
	AdMobUtils ad;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.applist_layout, container, false);
		// MyUtils.adcount is a static counter shared with the other fragments that run this same
		// block; when it equals MyUtils.Total an interstitial is loaded and the count goes back to
		// 0.
		MyUtils.adcount++;
		ad = new AdMobUtils(getActivity());
		if (MyUtils.adcount == MyUtils.Total) {
			ad.setInterestitialVisibleJNI(false);
			ad.loadInterstitial();
			MyUtils.adcount = 0;
		}
		db = new MySQLiteHelper(getActivity());
		mListView = (ListView) view.findViewById(R.id.applist_listview);
		// Assigned before the task starts on the next line, because doInBackground and
		// checkForLaunchIntent both read it.
		packageManager = getActivity().getPackageManager();
		new LoadApplications().execute();
		return view;

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		for (ProgressDialog pd : dialogs)
			pd.dismiss();
		ad.setInterestitialVisibleJNI(true);
	}

	/**
	 * The loading dialogs shown; onDestroy dismisses those still open, so none outlives the screen.
	 */
	ArrayList<ProgressDialog> dialogs = new ArrayList<ProgressDialog>();

	private class LoadApplications extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;
		// Taken while the screen is shown; getActivity() is null once it is gone.
		Context context = getActivity();

		@Override
		protected Void doInBackground(Void... params) {
			// on the first run, every launchable app is recorded as installed
			boolean firstRunDone = context.getSharedPreferences("mypref",
					Context.MODE_PRIVATE).getBoolean("FIRST_RUN", false);
			// On the first run the flag is committed and alreadyExecuted is cleared so
			// checkForLaunchIntent writes history rows; later runs set alreadyExecuted, so they
			// add no rows.
			if (!firstRunDone) {
				SharedPreferences settings = context
						.getSharedPreferences("mypref", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("FIRST_RUN", true);
				editor.commit();
				MyUtils.alreadyExecuted = false;
			} else {
				MyUtils.alreadyExecuted = true;
			}

			applist = checkForLaunchIntent(packageManager
					.getInstalledApplications(PackageManager.GET_META_DATA));
			listadaptor = new ApplicationAdapter(context,
					R.layout.snippet_list_row, applist);
			listadaptor.notifyDataSetChanged();
			return null;
		}

		/**
		 * Keeps, in input order, the entries for which getLaunchIntentForPackage returns non-null,
		 * and adds a history row for each kept entry while alreadyExecuted is false. An exception
		 * on one entry is printed, that entry is left out and the loop goes on. For example, three
		 * packages of which one has no launch intent yield a list of two.
		 */
		private List<ApplicationInfo> checkForLaunchIntent(
				List<ApplicationInfo> list) {
			ArrayList<ApplicationInfo> applist = new ArrayList<ApplicationInfo>();
			for (ApplicationInfo info : list) {
				try {

					if (packageManager.getLaunchIntentForPackage(info.packageName) != null) {
						applist.add(info);
						if (!MyUtils.alreadyExecuted) {
							db.addapphistory(new AppHistoryModel(String
									.valueOf(info.loadLabel(packageManager)),
									info.packageName, "install"));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return applist;
		}

		@Override
		protected void onCancelled()

		{
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Void result) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// Runs on the UI thread, so the adapter built in doInBackground is attached here.
			mListView.setAdapter(listadaptor);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(getActivity());
			pd.setCancelable(false);
			// pd ends up referring to the dialog returned by show, which is the one added to
			// dialogs.
			pd = ProgressDialog.show(getActivity(), "", "Getting data..");
			dialogs.add(pd);

		}

		@Override
		protected void onProgressUpdate(Void... values) {

			super.onProgressUpdate(values);
		}
	}
}
