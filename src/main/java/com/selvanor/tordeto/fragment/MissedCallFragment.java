/*
 * Shows missed calls read from the local database in a list. The view and database helper are made
 * once in onCreateView, while onResume queries again and replaces the adapter, so each return to
 * the screen shows the current rows.
 */
package com.selvanor.tordeto.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selvanor.tordeto.R;
import com.selvanor.tordeto.adapter.AllCallAdapter;
import com.selvanor.tordeto.dbhelper.MySQLiteHelper;
import com.selvanor.tordeto.model.CalllogModel;
import com.selvanor.tordeto.util.AdMobUtils;
import com.selvanor.tordeto.util.MyUtils;

import java.util.Date;
import java.util.List;

public class MissedCallFragment extends Fragment {
	AllCallAdapter adapter;
	MySQLiteHelper db;
	ListView calllistview;
	AdMobUtils ad;
	List<CalllogModel> callmodel;

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.callog_list_layout, container,
				false);
		db = new MySQLiteHelper(getActivity());
		calllistview = (ListView) view.findViewById(R.id.calllist_listview);
		// Same static counter as the other screens: when adcount equals MyUtils.Total the
		// interstitial loads and the count resets to 0.
		MyUtils.adcount++;
		ad = new AdMobUtils(getActivity());
		if (MyUtils.adcount == MyUtils.Total) {
			ad.setInterestitialVisibleJNI(false);
			ad.loadInterstitial();
			MyUtils.adcount = 0;
		}

		return view;

	}

	@Override
	public void onResume() {
		super.onResume();
		callmodel = db.getmissedcalllog();
		adapter = new AllCallAdapter(getActivity(), callmodel, "middescall");
		calllistview.setAdapter(adapter);
	}

	/**
	 * Returns endTime minus startTime in milliseconds, negative when endTime is earlier; for
	 * example, times 1500 ms apart give 1500.
	 */
	public Long printDifference(Date startTime, Date endTime) {
		long different = endTime.getTime() - startTime.getTime();
		return different;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		ad.setInterestitialVisibleJNI(true);
	}

}
