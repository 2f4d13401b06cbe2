/*
 * Each row is the platform's one-line item layout, a single text showing one name string.
 */
package com.selvanor.tordeto.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * One row per removed app's name.
 */
public class UninstallAppAdapter extends ArrayAdapter<String> {
	public UninstallAppAdapter(Context context, ArrayList<String> names) {
		super(context, android.R.layout.simple_list_item_1, names);
	}
}
