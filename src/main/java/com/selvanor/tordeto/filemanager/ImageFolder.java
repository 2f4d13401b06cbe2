package com.selvanor.tordeto.filemanager;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.selvanor.tordeto.R;

import java.util.ArrayList;

/**
 * Drives ImageFragment's grid of picture folders: holds the folder names shown and opens a tapped
 * folder in ImageInnerActivity.
 */
public class ImageFolder {
	private final Context mContext;
	private final ArrayList<String> mDataSource;
	private GridIconAdapter mGridAdapter;

	public ImageFolder(Context context, FileManager fileUtil, String root) {
		mContext = context;
		// The listing is copied, so later FileManager moves change the grid only through
		// updateGrid.
		mDataSource = new ArrayList<String>(fileUtil.setHomeDir(root));
	}

	public void setGridAdapter(GridIconAdapter adapter) {
		mGridAdapter = adapter;
	}

	/**
	 * Replaces the contents of mDataSource in place, since the adapter was built on this list.
	 */
	public void updateGrid(ArrayList<String> item) {
		mDataSource.clear();
		mDataSource.addAll(item);
		// setGridAdapter must have been called first.
		mGridAdapter.notifyDataSetChanged();
	}

	/**
	 * Each cell shows a folder's name under the folder picture.
	 */
	public class GridIconAdapter extends ArrayAdapter<String> {

		public GridIconAdapter() {
			// The adapter is built on mDataSource itself, so updateGrid must change that list,
			// never replace it. Each name fills folder_name.
			super(mContext, R.layout.image_folder_item, R.id.folder_name, mDataSource);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View cell = super.getView(position, convertView, parent);
			final String name = mDataSource.get(position);
			// A new listener is set on each bind, so a recycled cell opens the folder it now
			// shows.
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ImageInnerActivity.class);
					// Only the folder's name is passed, not its path.
					intent.putExtra("foldername", name);
					mContext.startActivity(intent);
				}
			});
			return cell;
		}
	}
}
