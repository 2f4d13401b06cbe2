package com.selvanor.tordeto.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.selvanor.tordeto.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the phone's pictures, under the public Pictures and DCIM folders, to tick several; returns
 * their paths joined by commas in "result", with "delete" "yes" to move them or "no" to copy them.
 */
public class CustomGalleryActivity extends ActionBarActivity implements View.OnClickListener {
	/**
	 * Grid positions index this list, so it must not change once the adapter is set.
	 */
	private final ArrayList<String> mPictures = new ArrayList<String>();
	private GridView mGrid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_gallery);
		// Pictures are listed first, then DCIM, each walked in name order.
		addPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		addPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		mGrid = (GridView) findViewById(R.id.gallery_grid);
		// The thumbnails load through the image loader ImgEvent set up for ImageInnerActivity.
		mGrid.setAdapter(new ArrayAdapter<String>(this, R.layout.custom_gallery_item, mPictures) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView cell = (ImageView) (convertView != null ? convertView
						: getLayoutInflater().inflate(R.layout.custom_gallery_item, parent, false));
				ImageLoader.getInstance().displayImage("file://" + mPictures.get(position), cell);
				return cell;
			}
		});
		findViewById(R.id.gallery_move).setOnClickListener(this);
		findViewById(R.id.gallery_copy).setOnClickListener(this);
	}

	/** Adds the image files below dir, skipping hidden folders, in name order. */
	private void addPictures(File dir) {
		File[] files = dir.listFiles();
		// listFiles gives null for a missing or unreadable folder, which adds nothing.
		if (files == null)
			return;
		// Files compare by path, which is name order within one folder.
		Arrays.sort(files);
		for (File file : files)
			if (file.isDirectory() && !file.isHidden())
				addPictures(file);
			else if (file.getName().matches("(?i).*\\.(jpe?g|png|gif|bmp|webp)"))
				mPictures.add(file.getPath());
	}

	@Override
	public void onClick(View v) {
		SparseBooleanArray checked = mGrid.getCheckedItemPositions();
		ArrayList<String> paths = new ArrayList<String>();
		for (int i = 0; i < checked.size(); i++)
			if (checked.valueAt(i))
				paths.add(mPictures.get(checked.keyAt(i)));
		if (paths.isEmpty()) {
			Toast.makeText(this, "No picture selected", Toast.LENGTH_SHORT).show();
			return;
		}
		Intent data = new Intent();
		data.putExtra("result", TextUtils.join(",", paths));
		// Only the move button gives "yes"; any other tap counts as a copy.
		data.putExtra("delete", v.getId() == R.id.gallery_move ? "yes" : "no");
		setResult(RESULT_OK, data);
		finish();
	}
}
