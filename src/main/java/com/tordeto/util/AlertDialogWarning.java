/*
 * Shows a Yes/No confirmation dialog. On Yes, it deletes one kind of stored record, chosen by
 * comparing the type string given at construction with four string resources: app history, app
 * usage, call log or web history. Each branch calls the matching MySQLiteHelper delete method and
 * shows a toast. A type matching none of them makes Yes do nothing. Call show to build and display
 * the dialog.
 */
package com.tordeto.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.selvanor.tordeto.R;
import com.selvanor.tordeto.dbhelper.MySQLiteHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AlertDialogWarning {
	Context mContext;
	String mtype;
    MySQLiteHelper db;

	public AlertDialogWarning(Context c, String type) {
		mContext = c;
		mtype = type;
        // The helper is created once per warning and shared by every click on this dialog.
        db =new MySQLiteHelper(mContext);
	}

	AlertDialog getDialog(boolean full) {
		DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which holds a button constant, so No falls through to an empty case and only
				// dismisses.
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					if (mtype.equals(mContext.getString(R.string.deleteapphistory))) {
						// In this branch the toast appears before the delete runs, unlike the
						// other branches.
						Toast.makeText(mContext, "delete successfully!",100).show();
						db.deleteAppHistory("uninstall");
					}
					else
					if (mtype.equals(mContext
							.getString(R.string.deleteappusage))) {
                        db.deleteTimecontrol();
						Toast.makeText(mContext, "delete successfully!",100).show();
					}
					else
						if (mtype.equals(mContext
								.getString(R.string.deletecall_log))) {
							db.deleteallcalllog();
							Toast.makeText(mContext, "delete successfully!",100).show();
						}
						else
						if (mtype.equals(mContext
								.getString(R.string.deletewebhistory_log))) {
                            db.deleteallwebbrowserhistory();
					        Calendar c = Calendar.getInstance(); 
						       System.out.println("Current time => " + c.getTime());
						       // Gives month abbreviation, day, year and 12-hour time with two
						       // spaces before the time and no AM/PM marker.
						       SimpleDateFormat df = new SimpleDateFormat("MMM dd,yyyy  hh:mm:ss");
						       String formattedDate = df.format(c.getTime());
						       SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
						       SharedPreferences.Editor editor = preferences.edit();  
						       // The clearing time is stored under the "text" key of the default
						       // preferences, replacing any earlier value.
						       editor.putString("text",formattedDate);
						       // commit writes synchronously, and its boolean result is ignored.
						       editor.commit();	
						       Toast.makeText(mContext, "delete successfully!",100).show();
						}
					break;

				case DialogInterface.BUTTON_NEGATIVE:
					break;
				}
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

		builder.setMessage(
				"Are you sure to delete record?")
				.setPositiveButton("Yes", dialogClickListener)
				.setNegativeButton("No", dialogClickListener);

		// The dialog is only created here, and show displays it.
		return builder.create();
	}

	public void show(boolean full) {
		AlertDialog ad = getDialog(full);
		ad.show();
	}
}
