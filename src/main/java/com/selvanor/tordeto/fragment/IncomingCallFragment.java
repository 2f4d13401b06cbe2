/*
 * Lists incoming calls from MySQLiteHelper, reloading them on the main thread each time the screen
 * resumes and binding an AllCallAdapter in "incomingcall" mode; it also advances the shared ad
 * counter and restores interstitial visibility when destroyed.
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

public class IncomingCallFragment extends Fragment {
	MySQLiteHelper db;
	List<CalllogModel> callmodel;
	AllCallAdapter adapter;
	
	ListView mListView;
	ListView calllistview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.callog_list_layout,
				container, false);
		
		db = new MySQLiteHelper(getActivity());
		// An interstitial loads only when the shared counter reaches MyUtils.Total, after which
		// the counter restarts at 0.
		MyUtils.adcount++;
		ad = new AdMobUtils(getActivity());
		if(MyUtils.adcount==MyUtils.Total){
			ad.setInterestitialVisibleJNI(false);
			ad.loadInterstitial();
			MyUtils.adcount=0;
		}
		calllistview  = (ListView) view.findViewById(R.id.calllist_listview);
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		// Queried on the main thread each resume, so newly logged incoming calls appear without a
		// background task.
		callmodel = db.getincomingcalllog();
        adapter = new AllCallAdapter(getActivity(),callmodel,"incomingcall");
        calllistview.setAdapter(adapter);
	}
	/**
	 * Milliseconds from startDate to endDate, e.g. one minute apart gives 60000.
	 */
	public Long printDifference(Date startDate, Date endDate){

	    //milliseconds
	    long different = endDate.getTime() - startDate.getTime();
	    return different;
	    
	}
	AdMobUtils ad;
	@Override
	public void onDestroy() {
		super.onDestroy();
		ad.setInterestitialVisibleJNI(true);
	}	
}
