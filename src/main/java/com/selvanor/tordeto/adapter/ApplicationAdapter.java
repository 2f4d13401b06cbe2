/*
 * Binds each installed app's ApplicationInfo to a row. It reuses a recycled row when the list
 * offers one and otherwise inflates the given layout, then fills in the icon, label and package
 * name through the PackageManager taken once from the context.
 */
package com.selvanor.tordeto.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import com.selvanor.tordeto.R;

/**
 * One row per installed app: its icon, name and package name.
 */
public class ApplicationAdapter extends ArrayAdapter<ApplicationInfo> {
	private PackageManager packageManager;
	private int layout;

	public ApplicationAdapter(Context context, int layout, List<ApplicationInfo> appsList) {
		super(context, layout, appsList);
		this.layout = layout;
		packageManager = context.getPackageManager();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Inflated with the parent for its layout params but not attached, since the list adds the
		// row itself.
		if (view == null)
			view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		// The layout must hold app_icon, app_name and app_package.
		ApplicationInfo info = getItem(position);
		((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(info.loadIcon(packageManager));
		((TextView) view.findViewById(R.id.app_name)).setText(info.loadLabel(packageManager));
		((TextView) view.findViewById(R.id.app_package)).setText(info.packageName);
		return view;
	}
}
