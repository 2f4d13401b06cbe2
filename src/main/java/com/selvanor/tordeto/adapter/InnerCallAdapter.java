/*
 * Fills the detail list of calls, one row per CalllogModel. Each row shows a call-type icon and
 * label, a duration worked out from the parsed start and end times, and the start formatted in a
 * long readable form. printDifference supplies the duration in milliseconds, and getView breaks it
 * into hours, minutes and seconds. The two contacts-provider helpers repeat the number-to-ID and
 * ID-to-photo-URI lookups.
 */
package com.selvanor.tordeto.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvanor.tordeto.R;
import com.selvanor.tordeto.dbhelper.MySQLiteHelper;
import com.selvanor.tordeto.model.CalllogModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class InnerCallAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater inflater = null;
	List<CalllogModel> mlist;
	MySQLiteHelper db;
	String calltype;
	
	public InnerCallAdapter(Context con,List<CalllogModel> list,String calltype) {
		mContext = con;
		mlist = list;
		this.calltype = calltype;
		
		db=new MySQLiteHelper(con);
		
		inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public class Holder {
		TextView calltype,date_txt,duration;
		ImageView indicator_img;
	}

	@Override
	public int getCount() {
		return mlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		Holder holder = new Holder();
		// Only a null convertView is inflated; a recycled view has every field overwritten below.
		if (convertView == null)
			view = inflater.inflate(R.layout.raw_innercall, null);
		holder.calltype = (TextView) view.findViewById(R.id.calltype_txt);
		holder.indicator_img = (ImageView) view.findViewById(R.id.indicate_img);
		holder.date_txt = (TextView) view.findViewById(R.id.calldate);
		holder.duration = (TextView) view.findViewById(R.id.duration);
		
		
		final CalllogModel model = mlist.get(position);
		if (view != null) {
			// Start and end times share the "yyyy-MM-dd HH:mm:ss" pattern.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formatfinal = new SimpleDateFormat("EEE,MMMM dd,yyyy, hh:mm a");
			String finaltimestring = "";
			
			long timetotal = 0;
			final String startTime = model.getStartTime();
			final String endTime = model.getEndTime();
			System.out.println("startdate: "+startTime);
			System.out.println("enddate: "+endTime);
			
			Date datestart=null;
			Date dateend=null;
			
			 // If the start fails to parse, the end is never parsed, so both stay null; if only
			 // the end fails, datestart is set and dateend stays null.
			 try {
				 								
				 datestart = format.parse(startTime);
				 dateend = format.parse(endTime);
				
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			 // printDifference returns 0 when either date is null, so an unparsed pair adds
			 // nothing.
			 timetotal = timetotal +  printDifference(datestart, dateend);
		        long secondsInMilli = 1000;
		        long minutesInMilli = secondsInMilli * 60;
		        long hoursInMilli = minutesInMilli * 60;
		        long daysInMilli = hoursInMilli * 24;
		        
		        // Successive division and remainder split the total into days, hours, minutes and
		        // seconds; for example, 3,725,000 ms gives 0 days, 1 hour, 2 minutes and 5
		        // seconds.
		        long elapsedDays = timetotal / daysInMilli;
		        timetotal = timetotal % daysInMilli;
		        long Hours = timetotal / hoursInMilli;
		        timetotal = timetotal % hoursInMilli;
		         long Minutes = timetotal / minutesInMilli;
		         long Seconds = (timetotal % minutesInMilli) / secondsInMilli;
		        
		        
		 		// Under one hour, 125,000 ms reads "2 min, 5 sec"; otherwise hours lead, as in
		 		// "1:h 2 min, 5 sec".
		 		if(Hours == 0){
		 			finaltimestring = Minutes+" min, "+Seconds+" sec";
		 		}else{
		 			finaltimestring = Hours+":h "+Minutes + " min, " + Seconds + " sec";
		 		}
		 		
		 		// Any call type other than "incoming" or "outgoing" gets the missed-call icon;
		 		// getCallType must be non-null.
		 		if(model.getCallType().equals("incoming")){
					holder.indicator_img.setImageResource(R.drawable.incoming);
				}else if(model.getCallType().equals("outgoing")){
					holder.indicator_img.setImageResource(R.drawable.outgoing);
				}else
					holder.indicator_img.setImageResource(R.drawable.miss_call);
				
		 		holder.calltype.setText(""+model.getCallType());
		 		// dateend stays null when either time does not parse, and then no duration is shown.
		 		holder.duration.setText(dateend == null ? "" : finaltimestring+"");
				
				
				
			 // A parsed start shows weekday, full month name, day, year and 12-hour time; an
			 // unparsed start is shown as stored.
			 String finaldate = datestart == null ? startTime : formatfinal.format(datestart);
			 holder.date_txt.setText(finaldate+"");
			
		}
		return view;
		  
	}
	
	/**
	 * Returns end minus start in milliseconds. The result is negative when the end precedes the
	 * start, and any exception, such as from a null date, yields 0.
	 */
	public  Long printDifference(Date startDate, Date endDate){
		Long different;
	     try {
	         //milliseconds
	    	  different = endDate.getTime() - startDate.getTime();
	     } catch (Exception e) {
	         different = 0L;
	     } 
		return different;
	    }

	/**
	 * Returns the contact's URI with the photo directory appended when a photo Data row exists for
	 * the ID; otherwise it returns null.
	 */
	public Uri getPhotoUri(int id) {
		try {
			Cursor cur = mContext.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
					null,ContactsContract.Data.CONTACT_ID + "=" + id + " AND "
							+ ContactsContract.Data.MIMETYPE + "='"
							+ ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
							+ "'", null, null);
			if (cur == null) {
				return null;
			}
			if (!cur.moveToFirst()) {
				cur.close();
				return null;
			}
			cur.close();

			Uri person = ContentUris.withAppendedId(
					ContactsContract.Contacts.CONTENT_URI, id);
			return Uri.withAppendedPath(person,
					ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Returns the _ID of the last PhoneLookup row that matches the encoded number, or the random
	 * starting value when no row matches.
	 */
	public static int getContactIDFromNumber(String contactNumber,Context context)
	{
	    contactNumber = Uri.encode(contactNumber);
	    int phoneContactID = new Random().nextInt();
	    Cursor contactLookupCursor = context.getContentResolver().
	        query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI,contactNumber),
	new String[]{PhoneLookup.DISPLAY_NAME, PhoneLookup._ID},
	                null,null,null);
	        while(contactLookupCursor.moveToNext()){
	        phoneContactID = contactLookupCursor.getInt(contactLookupCursor.getColumnIndexOrThrow(PhoneLookup._ID));
	    }
	    contactLookupCursor.close();
	
	    return phoneContactID;
	}
}
