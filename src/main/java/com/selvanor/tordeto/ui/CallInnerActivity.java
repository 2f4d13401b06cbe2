package com.selvanor.tordeto.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.selvanor.tordeto.R;
import com.selvanor.tordeto.adapter.InnerCallAdapter;
import com.selvanor.tordeto.dbhelper.MySQLiteHelper;

/**
 * Call details: the name and number given by the extras "name" and "number", and every call of
 * that number, newest first.
 */
public class CallInnerActivity extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_inner);
		// The number both heads the screen and selects the calls. Matching is exact, so "555 0101"
		// finds none stored as "555-0101".
		String number = getIntent().getStringExtra("number");
		((TextView) findViewById(R.id.inner_name)).setText(getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.inner_number)).setText(number);
		((ListView) findViewById(R.id.inner_listview)).setAdapter(new InnerCallAdapter(this,
				new MySQLiteHelper(this).getcalllogbynumber(number), getIntent().getStringExtra("calltype")));
	}
}
