/*
 * Lists the stored browser history. onCreateView advances the shared ad counter and starts
 * LoadHistory, which queries MySQLiteHelper on a worker thread behind a progress dialog and then
 * attaches a CustomBaseAdapter. onResume also queries on the main thread and sets a fresh adapter,
 * so on first display the list can be set twice. onDestroy closes open dialogs and turns
 * interstitial visibility back on.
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

import com.selvanor.tordeto.R;
import com.selvanor.tordeto.adapter.CustomBaseAdapter;
import com.selvanor.tordeto.dbhelper.MySQLiteHelper;
import com.selvanor.tordeto.model.RowItem;
import com.selvanor.tordeto.util.AdMobUtils;
import com.selvanor.tordeto.util.MyUtils;

import java.util.ArrayList;
import java.util.List;

public class AllBrowserHistoryFrag extends Fragment{
	MySQLiteHelper db;
    CustomBaseAdapter adapter;
List<RowItem> rowItems;
    
    ListView listView;
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

 
		View view = inflater.inflate(R.layout.callog_list_layout, container, false);
		
    	// MyUtils.adcount is shared by every screen that runs this block; when it reaches
    	// MyUtils.Total an interstitial is loaded and the count restarts at 0, so with a Total of
    	// 3 every third screen created loads one.
    	MyUtils.adcount++;
		ad = new AdMobUtils(getActivity());
		if(MyUtils.adcount==MyUtils.Total){
			ad.setInterestitialVisibleJNI(false);
			ad.loadInterstitial();
			MyUtils.adcount=0;
		}
    	db = new MySQLiteHelper(getActivity());
    	rowItems = new ArrayList<RowItem>();
    	listView = (ListView) view.findViewById(R.id.calllist_listview);
          new LoadHistory().execute();

        return view;
    }
    
    
    
    
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, so history saved while this screen was hidden appears.
		rowItems = db.getallbrowserhistory();
        adapter = new CustomBaseAdapter(getActivity(),rowItems);
        listView.setAdapter(adapter);
	}




	AdMobUtils ad;
	/**
	 * The loading dialogs shown; onDestroy dismisses those still open, so none outlives the screen.
	 */
	ArrayList<ProgressDialog> dialogs = new ArrayList<ProgressDialog>();

	private class LoadHistory extends AsyncTask<Void, Void, Void> {
		ProgressDialog pd;
		@Override
		protected Void doInBackground(Void... params) {
			
			// Runs on a worker thread and writes the fragment's rowItems and adapter fields, which
			// onPostExecute then attaches on the main thread.
			rowItems = db.getallbrowserhistory();
            adapter = new CustomBaseAdapter(getActivity(),rowItems);
			
			return null;
		}
		
		

		@Override
		protected void onPostExecute(Void result) {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			listView.setAdapter(adapter);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			pd = new ProgressDialog(getActivity());
			pd.setCancelable(false);
			// The dialog returned by show() replaces pd and is recorded so onDestroy can close it
			// if the task is still running.
			pd = ProgressDialog.show(getActivity(), "",
					"Getting data..");
			dialogs.add(pd);
		}

	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		for (ProgressDialog pd : dialogs)
			pd.dismiss();
		// Set back to true whether or not onCreateView turned it off.
		ad.setInterestitialVisibleJNI(true);
	}
	
	

}
