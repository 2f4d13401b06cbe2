/*
 * Shows one row per string map, pairing it with the icon at the same position in a parallel
 * drawable list. Each row shows an app name, a total-time text and a progress bar. getView
 * inflates and fills a new row on every call.
 */
package com.selvanor.tordeto.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selvanor.tordeto.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ImageTextAdapter extends BaseAdapter {

	/**
	 * Rows are matched to icons by position, so rows and icons must have the same order and
	 * length.
	 */
	ArrayList<HashMap> rows = new ArrayList<HashMap>();
	Context mcontext;
	ArrayList<Drawable> icons = new ArrayList<Drawable>();
	private static LayoutInflater inflater = null;

	public ImageTextAdapter(Context context,
			ArrayList<HashMap> rows, ArrayList<Drawable> icons,
			long prog) {
		this.rows = rows;
		mcontext = context;
		this.icons = icons;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public class Holder {
		TextView tv,tvtotal;
		ImageView img;
		ProgressBar progress;
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public Object getItem(int position) {
		// This returns the position rather than the map, so callers must index rows themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = new Holder();
		View rowView;

		// A new row is inflated every time; convertView is never reused.
		rowView = inflater.inflate(R.layout.rowimagetext, null);
		holder.tv = (TextView) rowView.findViewById(R.id.row_textView1);
		holder.img = (ImageView) rowView.findViewById(R.id.row_imageView1);
		holder.tvtotal = (TextView) rowView.findViewById(R.id.row_textView2_total);
		holder.progress = (ProgressBar) rowView.findViewById(R.id.progress1);

		// Each map must hold "appname", "totaltime" and "min". "min" is drawn against a fixed
		// maximum of 100, so "35" fills 35% of the bar. A missing or non-numeric "min" makes
		// Integer.parseInt throw NumberFormatException.
		HashMap<String, String> map = rows.get(position);
		holder.tv.setText(map.get("appname"));
		holder.tvtotal.setText(map.get("totaltime"));
		
		holder.img.setImageDrawable(icons.get(position));
		holder.progress.setMax(100);
		holder.progress.setProgress(Integer.parseInt(map.get("min")));

		return rowView;
	}

}
