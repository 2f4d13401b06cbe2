/*
 * Fills a call-log list with one row per CalllogModel. Each row shows the name, the number, the
 * start date and time in two fields, and a bracketed call count from MySQLiteHelper. The calltype
 * given at construction decides whether that count covers all call types or only the row's own
 * type. Tapping a row opens CallInnerActivity with its number, name and call type. Two helpers
 * query the contacts provider: one maps a number to a contact ID, the other maps an ID to a photo
 * URI.
 */
package com.selvanor.tordeto.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvanor.tordeto.R;
import com.selvanor.tordeto.dbhelper.MySQLiteHelper;
import com.selvanor.tordeto.model.CalllogModel;
import com.selvanor.tordeto.ui.CallInnerActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class AllCallAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater inflater = null;
	List<CalllogModel> mlist;
	MySQLiteHelper db;
	String calltype;

	/**
	 * calltype must be non-null, because getView compares it with "allcall" for every row; one
	 * helper instance serves all count queries.
	 */
	public AllCallAdapter(Context con, List<CalllogModel> list,	String calltype) {
		mContext = con;
		mlist = list;
		this.calltype = calltype;
		
		db = new MySQLiteHelper(con);

		inflater = (LayoutInflater) con
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	public class Holder {
		TextView name_txt, number_txt,date_txt,time_txt,totalcall_txt;
		ImageView indicator_img, img;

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
		final Holder holder = new Holder();
		// Only a null convertView is inflated; a recycled row keeps its view, and its texts and
		// click listener are overwritten below.
		if (convertView == null)
			view = inflater.inflate(R.layout.raw_allcall_list, null);
		final CalllogModel model = mlist.get(position);
		if (view != null) {
			holder.name_txt = (TextView) view.findViewById(R.id.callername_txt);
			holder.img = (ImageView) view.findViewById(R.id.row_imageView1);
			holder.number_txt = (TextView) view.findViewById(R.id.callernumber_txt);
			holder.date_txt = (TextView) view.findViewById(R.id.calldate_txt);
			holder.time_txt = (TextView) view.findViewById(R.id.calltime_txt);
			holder.totalcall_txt = (TextView) view.findViewById(R.id.totalcall_txt);
			 
			// Start times are expected as "yyyy-MM-dd HH:mm:ss", e.g. "2020-03-05 14:30:00".
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat formatfinal = new SimpleDateFormat("MM/dd,EEE-hh:mm a");
			
			Date datestart = null;
			 try {
				 								
				 // A malformed start time is logged and leaves datestart null.
				 datestart = format.parse(model.getStartTime());
				
			} catch (ParseException e) {
				e.printStackTrace();
			}
			 
			 // A start that does not parse is shown as stored, with no time.
			 String finaldate = datestart == null ? model.getStartTime() : formatfinal.format(datestart);
			
			// Concatenating with "" turns a null name or number into the text "null" instead of
			// failing.
			holder.name_txt.setText(""+model.getname());
			holder.number_txt.setText(""+model.getnumber());
			
			int total;
			// For the "allcall" list the count is queried with type "all"; any other list passes
			// the row's own call type.
			if(calltype.equals("allcall")){
			 total = db.countdistinct(model.getnumber(), "all");
			}else {
			 total = db.countdistinct(model.getnumber(), model.getCallType());
			}
			
			holder.totalcall_txt.setText("("+total+")");
			
			// finaldate looks like "MM/dd,EEE-hh:mm a": date part before '-', time part after
			String[] separated = datestart == null ? new String[] { finaldate, "" } : finaldate.split("-");
			// A parsed start gives finaldate a shape like "03/05,Thu-02:30 PM", which splits into
			// "03/05,Thu" and "02:30 PM". The unparsed branch supplies an empty second element, so
			// index 1 always exists.
			final String date = separated[0]; 
			final String time = separated[1];
			holder.date_txt.setText(date+"");
			holder.time_txt.setText(time+"");
			 
			int id = getContactIDFromNumber(model.getnumber(), mContext);
			Uri curi = getPhotoUri(id);
			Log.e("uri : ",curi+"");
			
			view.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,CallInnerActivity.class);
					intent.putExtra("number", model.getnumber());
					intent.putExtra("name", model.getname());
					intent.putExtra("calltype", model.getCallType());
					mContext.startActivity(intent);
				}
			});
		}
		return view;
	}

	/**
	 * Returns the contact's URI with the photo directory appended, but only when a photo Data row
	 * exists for that ID. A null cursor, no photo row, or any exception yields null.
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
	 * Takes the _ID of the last PhoneLookup row that matches the number; when nothing matches, the
	 * random starting value comes back unchanged.
	 */
	public static int getContactIDFromNumber(String contactNumber,Context context)
	{
	    // Encoding keeps characters such as '#' or '+' from breaking the lookup URI path.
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
