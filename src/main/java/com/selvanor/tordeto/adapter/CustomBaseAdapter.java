/*
 * Shows browser history rows from the list given at construction, which is kept by reference, and
 * getCount reads its size live. Rows are recycled when the list offers them and filled with title,
 * url and date.
 */
package com.selvanor.tordeto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selvanor.tordeto.R;
import com.selvanor.tordeto.model.RowItem;

import java.util.List;

/**
 * One row per browser history visit: its title, url and date.
 */
public class CustomBaseAdapter extends BaseAdapter {
	Context mContext;
	List<RowItem> rowItems;

	public CustomBaseAdapter(Context context, List<RowItem> items) {
		mContext = context;
		rowItems = items;
	}

	@Override
	public int getCount() {
		return rowItems.size();
	}

	@Override
	public Object getItem(int position) {
		return rowItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they do not stay with an item once the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null)
			view = LayoutInflater.from(mContext).inflate(R.layout.browser_history_row, parent, false);
		RowItem item = rowItems.get(position);
		((TextView) view.findViewById(R.id.history_title)).setText(item.title);
		((TextView) view.findViewById(R.id.history_url)).setText(item.url);
		((TextView) view.findViewById(R.id.history_date)).setText(item.date);
		return view;
	}
}
