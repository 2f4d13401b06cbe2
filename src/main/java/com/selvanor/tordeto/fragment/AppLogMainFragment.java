/*
 * Lists installed apps with their usage time within the startTime–endTime window read from
 * MySQLiteHelper. A subclass sets startTime, endTime and currenttab, then calls updateUI, which
 * runs LongOperation: on a worker thread it resolves each package's label and icon, sums its
 * recorded sessions in milliseconds, and builds one row map per app. onPostExecute then binds rows
 * and icons to an ImageTextAdapter. Each load's progress dialog is recorded so onDestroy can close
 * it.
 */
package com.selvanor.tordeto.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.selvanor.tordeto.R;
import com.selvanor.tordeto.adapter.ImageTextAdapter;
import com.selvanor.tordeto.dbhelper.MySQLiteHelper;
import com.selvanor.tordeto.model.TimeModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Base for per-period app usage lists; subclasses set startTime, endTime and currenttab before
 * calling updateUI.
 */
@SuppressLint("SimpleDateFormat")
public abstract class AppLogMainFragment extends Fragment implements AdapterView.OnItemClickListener {
	ListView applistview;
	ImageTextAdapter adapter;
	PackageManager packageManager;
	protected MySQLiteHelper db;
	ArrayList<String> packagenames;
	ArrayList<String> appnames;
	/**
	 * Each map holds "appname", "totaltime", and for a known tab "min" (percent of the period) and
	 * "progress" (the period in minutes).
	 */
	ArrayList<HashMap> rows;
	ArrayList<Drawable> iconarr;
	/**
	 * Passed as strings straight to the database queries; subclasses overwrite both before
	 * updateUI.
	 */
	protected String startTime="1";
	protected String endTime="9";
	protected Calendar calendar;
	/**
	 * Millisecond accumulator for the app being processed; reset to 0 after each row.
	 */
	long timetotal;
	String finaltimestring;
	/**
	 * Must be set before updateUI; only "daily", "weekly", "monthly" and "yearly" add the min and
	 * progress keys.
	 */
	String currenttab ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View root = inflater.inflate(R.layout.applog_main_fragment, container, false);

		
		packageManager = getActivity().getPackageManager();
		applistview = (ListView)root. findViewById(R.id.appnameListView);
		
		db = new MySQLiteHelper(getActivity());
		
		packagenames  = new ArrayList<String>();
		appnames  = new ArrayList<String>();
		rows  = new ArrayList<HashMap>();
		iconarr  = new ArrayList<Drawable>();
		
		

		return root;
	}
	
	
	

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}
	
	

	/**
	 * this method is used to display the data on the listview
	 * 
	 * */
    protected void updateUI(){
    	// Each call starts a new task and shows another progress dialog.
    	new LongOperation().execute("");
    }
	
	/**
	 * Implemented by subclasses to supply their message text.
	 * 
	 * */
	public abstract String getMessageText();
	
	/**
	 * Returns endDate minus startDate in milliseconds, e.g. 10:00:00 to 10:05:30 gives 330000;
	 * negative if the end precedes the start.
	 */
	public Long printDifference(Date startDate, Date endDate){

	    //milliseconds
	    long different = endDate.getTime() - startDate.getTime();
	    return different;
	    
	}
	
	
	/**
	 * The loading dialogs shown; onDestroy dismisses those still open, so none outlives the screen.
	 */
	ArrayList<ProgressDialog> dialogs = new ArrayList<ProgressDialog>();

	@Override
	public void onDestroy() {
		super.onDestroy();
		for (ProgressDialog pd : dialogs)
			pd.dismiss();
	}

	private class LongOperation extends AsyncTask<String, Void, String> 
	{
		
		
		ProgressDialog pd;
		ProgressDialog pd1;
		// Taken while the screen is shown; getActivity() is null once it is gone.
		Context context = getActivity();
		@Override
		protected String doInBackground(String... params) {
			
			
			
				// New lists for each load, so repeated updateUI calls do not append duplicates and
				// the adapter on screen keeps its own lists until onPostExecute replaces it.
				packagenames.clear();
				appnames = new ArrayList<String>();
				rows = new ArrayList<HashMap>();
				iconarr = new ArrayList<Drawable>();
			try {
				
				// The query's result replaces the list cleared above.
				packagenames=db.getPackagename_by_startdate_enddate(startTime,endTime);
				// appnames and iconarr get one entry per package in the same order, so index m
				// lines up across all three lists.
				for (int i=0;i<packagenames.size();i++){
					appnames.add(getappname(packagenames.get(i)));
					iconarr.add(geticon(packagenames.get(i)));
					System.out.println("pname: "+packagenames.get(i));
				}
				
				for (int m=0;m<appnames.size();m++){
					HashMap temp=new HashMap();
				
					temp.put("appname",appnames.get(m)+"");
					Log.e("start time", startTime+"");
					Log.e("endtime time", endTime+"");
					List<TimeModel> timemodels =db.getdata_by_startdate_enddate_packagename(packagenames.get(m), startTime, endTime);
					
					for(TimeModel timemodel: timemodels){
						// These locals shadow the fields; the fields were already used as the
						// query window above.
						String startTime=timemodel.getStartTime();
						String endTime=timemodel.getEndTime();
						// If parsing fails the dates stay null, printDifference throws, and the
						// outer catch stops the loop with the rows built so far.
						SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					    Date datestart = null,dateend=null;
						try {
							datestart = format.parse(startTime);
							dateend = format.parse(endTime);
						} catch (ParseException e) {
							
							e.printStackTrace();
						}
					   
						Long different = printDifference(datestart,dateend);
						timetotal=timetotal+different;
						
					}
					long secondsInMilli = 1000;
					 long minutesInMilli = secondsInMilli * 60;
					    long hoursInMilli = minutesInMilli * 60;
					    long daysInMilli = hoursInMilli * 24;

				
					    // Example: 5,430,000 ms gives Hours 1 and leaves 1,830,000, so Minutes is
					    // 30 and the 30,000 ms of seconds are dropped; finaltimestring becomes
					    // "1:h 30 min" and totalmin 90.
					    long Hours = timetotal / hoursInMilli;
					    timetotal = timetotal % hoursInMilli;

					    long Minutes = timetotal / minutesInMilli;
					    timetotal = timetotal % minutesInMilli;

					    if(Hours==0){
					    	finaltimestring=Minutes+" min";
					    }else{
					    	finaltimestring=Hours+":h "+Minutes+" min";
					    }
					    long totalmin = Hours*60+Minutes;
					   
					    // Percent of the period with integer division: daily uses 1440 min, so 90
					    // min gives 9000/1440 = 6 (6.25 truncated).
					    if(currenttab.equals("daily")){
					    	long finalprogress = 24*60;
						    
					    	temp.put("min", String.valueOf((totalmin*100)/finalprogress));
						    temp.put("progress", String.valueOf(finalprogress));
					    }else if(currenttab.equals("weekly")){
					    	long finalprogress = 24*60*7;
						    
					    	temp.put("min", String.valueOf((totalmin*100)/finalprogress));
						    temp.put("progress", String.valueOf(finalprogress));
					    }else if(currenttab.equals("monthly")){
					    	long finalprogress = 24*60*30;
						    
					    	temp.put("min", String.valueOf((totalmin*100)/finalprogress));
						    temp.put("progress", String.valueOf(finalprogress));
					    }else if(currenttab.equals("yearly")){
					    	long finalprogress = 24*60*365;
						    
					    	temp.put("min", String.valueOf((totalmin*100)/finalprogress));
						    temp.put("progress", String.valueOf(finalprogress));
					    }
					
					temp.put("totaltime", finaltimestring+"");
			       rows.add(temp);
			       // Cleared so the next app's sum starts from zero.
			       timetotal=0;
				}
				
			}catch(Exception e){
				// Any exception ends the whole loop; onPostExecute still shows whatever rows were
				// completed.
				e.printStackTrace();
			}
			
			
			
			return "Executed";
		}
		@Override
		protected void onPostExecute(String result) 
		{	
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
			// Built on the main thread after the lists are filled; rows and iconarr must stay
			// index-aligned.
			adapter = new ImageTextAdapter(context, rows,iconarr, 1L);
			// Replaces the previous adapter, so a reload never appends to the rows already shown.
			applistview.setAdapter(adapter);
			
		}
		
		@Override
		protected void onPreExecute() 
		{
			
			pd = new ProgressDialog(getActivity());
			ProgressBar spinner = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyle);
			spinner.getIndeterminateDrawable().setColorFilter(0xFF6D7E8D, PorterDuff.Mode.MULTIPLY);
			   pd.setCancelable(false);
				   // show() creates and displays the dialog that pd now refers to; it is recorded
				   // for onDestroy.
				   pd = ProgressDialog.show(getActivity(), "", "Getting data..");
				   dialogs.add(pd);

		}
		
		@Override
		protected void onProgressUpdate(Void... values) 
		{
			
		}
		
		
		
	}
	
	
	

    /**
     * Falls back to the app's own launcher icon when the package is not installed.
     */
    private Drawable geticon(String pkgname){
		 Drawable drawable;
		try{
		ApplicationInfo app = getActivity().getPackageManager().getApplicationInfo(pkgname, 0);
		drawable = packageManager.getApplicationIcon(app);
		}catch(PackageManager.NameNotFoundException e){
			drawable=getResources().getDrawable(R.drawable.ic_launcher);
		}
		 return drawable;
	}
    
	/**
	 * Falls back to the package name itself when the package cannot be found, so every row gets a
	 * label.
	 */
	private String getappname(String pkgname){
		  String appname;
		try{
		ApplicationInfo app = getActivity().getPackageManager().getApplicationInfo(pkgname, 0);
		Drawable drawable = packageManager.getApplicationIcon(app);
		appname = (String)packageManager.getApplicationLabel(app);
		
		System.out.println("drawable : "+drawable+"");
		}catch(PackageManager.NameNotFoundException e){
			appname=pkgname;
			 e.printStackTrace();
		}
		 return appname;
	}
	
}
