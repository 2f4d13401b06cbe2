/*
 * Lists every call log entry stored by MySQLiteHelper. onCreateView advances the shared ad counter
 * and starts LoadCalls, which reads the call log on a worker thread behind a progress dialog and
 * attaches an AllCallAdapter in "allcall" mode. onResume repeats the query on the main thread with
 * a new adapter. onDestroy closes any dialogs still showing and sets interstitial visibility back
 * to true.
 */
package com.selvanor.tordeto.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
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

import java.util.ArrayList;
import java.util.List;

public class AllcallFragment extends Fragment {
	MySQLiteHelper db;
	List<CalllogModel> callmodel;
	AllCallAdapter adapter;
	long timetotal;
	ListView mListView;
	ListView calllistview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.callog_list_layout,
				container, false);
		// Shared counter: an interstitial loads only on the screen creation that brings adcount up
		// to MyUtils.Total, after which it resets to 0.
		MyUtils.adcount++;
		ad = new AdMobUtils(getActivity());
		if(MyUtils.adcount==MyUtils.Total){
			ad.setInterestitialVisibleJNI(false);
			ad.loadInterstitial();
			MyUtils.adcount=0;
		}
		
		db = new MySQLiteHelper(getActivity());
		
		
		calllistview  = (ListView) view.findViewById(R.id.calllist_listview);
        new LoadCalls().execute();
		return view;
	}
	
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Reloaded on each resume so calls logged while the screen was hidden are included.
		callmodel = db.getallcalllog();
        adapter = new AllCallAdapter(getActivity(),callmodel,"allcall");
        calllistview.setAdapter(adapter);
	}



	AdMobUtils ad;
	/**
	 * The loading dialogs shown; onDestroy dismisses those still open, so none outlives the screen.
	 */
	ArrayList<ProgressDialog> dialogs = new ArrayList<ProgressDialog>();

	private class LoadCalls extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;
		// Taken while the screen is shown; getActivity() is null once it is gone.
		Context context = getActivity();
		@Override
		protected Void doInBackground(Void... params) {
			
			callmodel = db.getallcalllog();
	        // Uses the context captured when the task was constructed, since this runs off the
	        // main thread.
	        adapter = new AllCallAdapter(context,callmodel,"allcall");
			
			return null;
		}
		
		

		@Override
		protected void onPostExecute(Void result) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// The adapter was built in doInBackground; setting it here keeps the ListView change
			// on the main thread.
			calllistview.setAdapter(adapter);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(getActivity());
			pd.setCancelable(false);
			// The shown dialog replaces pd and goes into dialogs so onDestroy can dismiss it if
			// the task outlives the screen.
			pd = ProgressDialog.show(getActivity(), "",
					"Getting data..");
			dialogs.add(pd);
		}

	}
	

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dismissing a dialog that onPostExecute already closed has no effect.
		for (ProgressDialog pd : dialogs)
			pd.dismiss();
		ad.setInterestitialVisibleJNI(true);
	}
	
	
	
}
