package com.selvanor.tordeto.filemanager;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.widget.ImageView;

import com.selvanor.tordeto.R;

/**
 * Shows full screen the picture at the "position" extra of the "CurrentDir" folder, counted in
 * FileManager's order, the order of the grid.
 */
public class ViewImage extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_image);
		String dir = getIntent().getStringExtra("CurrentDir");
		// The folder is listed again and the name at the position is taken. The folder must be
		// unchanged since the grid listed it, or another picture or an index error results. The
		// position defaults to 0.
		String name = new FileManager(dir, this).getfilelist().get(getIntent().getIntExtra("position", 0));
		((ImageView) findViewById(R.id.view_image)).setImageBitmap(BitmapFactory.decodeFile(dir + "/" + name));
	}
}
