/*
 * Shows the images of one folder in a staggered grid and wires up its add, delete, export and back
 * buttons. The folder name comes from the launching intent and is appended to FilePath's IMG path
 * to form root. Root seeds a FileManager and an ImgEvent, and ImgEvent's inner adapter is bound to
 * the grid, so the grid is refreshed here only through ImgEvent. The add button opens
 * CustomGalleryActivity. Its result is a comma-separated list of paths plus a delete flag, and
 * onActivityResult copies those files into the current directory and reloads the grid.
 */
package com.selvanor.tordeto.filemanager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Toast;

import com.selvanor.tordeto.R;
import com.selvanor.tordeto.util.MyUtils;
import com.etsy.android.grid.StaggeredGridView;

import java.io.File;

public class ImageInnerActivity extends ActionBarActivity {

	private ImageButton addimg;
	private ImageButton grid_bck, grid_dlt;
	private ImageButton grid_exp;
	private String root;
	StaggeredGridView grid_main;
	private ImgEvent.GridIconAdapter gridadapter;
	private ImgEvent mHandler;
	/**
	 * Static, so each new instance of this activity replaces the manager held here;
	 * onActivityResult reads the current directory from it.
	 */
	public static FileManager mFileMgr;
	private String selectedImagePath;
	protected static final int CAMERA_REQUEST = 1;
	private static final int SELECT_PICTURE = 2;
	FilePath filepath;
	String foldername;
	Cursor cursor;
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  setContentView(R.layout.file_image_layout_inner);
		  
		  ActionBar ab=getSupportActionBar();
		  ab.hide();
			
		  foldername=getIntent().getStringExtra("foldername");
		  grid_main=(StaggeredGridView)findViewById(R.id.GridView_img);
		  addimg=(ImageButton)findViewById(R.id.grid_add);
		  grid_bck=(ImageButton)findViewById(R.id.bck);
		  grid_dlt=(ImageButton)findViewById(R.id.grid_dlt);
		  grid_exp=(ImageButton)findViewById(R.id.grid_exp);
		  filepath=new FilePath();
		  
		  
		  
		  // Root is also where the back button stops: once the current directory equals it, back
		  // closes the screen instead of going up a level.
		  root=filepath.IMG.getPath()+"/"+foldername;
		  mFileMgr = new FileManager(root, this);
		  mHandler = new ImgEvent(this, mFileMgr,root);
		  // The adapter is an inner class of ImgEvent and wraps the handler's own data list.
		  // setGridAdapter must run before any updateGrid or addimg call, because both notify the
		  // adapter.
		  gridadapter = mHandler.new GridIconAdapter();
		  mHandler.setGridAdapter(gridadapter);
		  grid_main.setAdapter(gridadapter);
		  grid_exp.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  mHandler.exportImgFile();
			}
		  });
		  final String[] option = new String[] { "Take from Camera", "Select from Gallery" };

		  final ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				  android.R.layout.select_dialog_item, option);

		  AlertDialog.Builder builder = new AlertDialog.Builder(this);

		  builder.setTitle("Select Option");

		  // which is the index into option: 0 starts the camera and 1 opens the gallery; other
		  // values do nothing.
		  builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
			  public void onClick(DialogInterface dialog, int which) {

				  Log.e("Selected Item", String.valueOf(which));
				  if (which == 0)

				  {

					  callCamera();

				  }

				  if (which == 1)

				  {

					  callGallery();

				  }
			  }

			  private void callCamera() {

				  Intent cameraIntent = new Intent(
						  android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				  
				  startActivityForResult(cameraIntent, CAMERA_REQUEST);

			  }
			  private void callGallery() {

				  Intent intent = new Intent(ImageInnerActivity.this, CustomGalleryActivity.class);

				  intent.putExtra("action", "images");

				  // Uses CAMERA_REQUEST rather than SELECT_PICTURE, so the gallery's answer lands
				  // in the onActivityResult branch that reads the "result" and "delete" extras.
				  startActivityForResult(intent, CAMERA_REQUEST);

			  }

		  });

		  AlertDialog dialog = builder.create();

		  addimg.setOnClickListener(new View.OnClickListener() {

			  int count;
			  @Override
			  public void onClick(View v) {
				  getFile(root+ "/");
				  count=0;
				  callGallery();
			  }
			  private void callGallery() {

				  Intent intent = new Intent(ImageInnerActivity.this, CustomGalleryActivity.class);

				  intent.putExtra("action", "images");

				  startActivityForResult(intent, CAMERA_REQUEST);

			  }
				 // counts the files below dirPath, directories excluded
				 private int getFile(String dirPath) {
					 
					 File f = new File(dirPath);
					 File[] files = f.listFiles();
					 if (files != null) {
						 for (int i = 0; i < files.length; i++) {
							 
							 // Each entry adds one, and a directory gives its one back after its
							 // own recursion. For example, a folder holding a.jpg and sub/ with
							 // b.jpg counts 1, then 2, then 3, and ends at 2.
							 count++;
							 File file = files[i];
							 if (file.isDirectory())
							 {
								 getFile(file.getAbsolutePath());
								 count--;
							 }
							
						 }
					 }
					 return count;
				 }
		  });
		  grid_bck.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			  String current = mFileMgr.getCurrentDir();
				// Inside a subfolder, the handler steps back one level. At root, the MyUtils flag
				// is set and the activity finishes, just as onBackPressed does.
				if (!current.equals(root)) {
					mHandler.updateGrid(mFileMgr.getPreviousDir());
				}else
				{
					MyUtils.adload = true;
					finish();
				}
			}
		  });
		  grid_dlt.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				  mHandler.DeleteGridList();
				}
			  });
	  }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {

		  // Only a successful result with the shared request code is handled. data must carry a
		  // "result" string of comma-separated paths (for example "/a/1.jpg,/a/2.jpg" gives two
		  // entries) and a "delete" string.
		  if (requestCode == CAMERA_REQUEST && resultCode == RESULT_OK ) {
				String result = data.getStringExtra("result");
				Log.e("result", result+"");
				String[] selectedImagePath = result.split(",");
				// Free space is measured once, and each file is compared against this same figure
				// rather than a running total. Casting to long before multiplying keeps, for
				// example, 2,000,000 blocks of 4096 bytes (8,192,000,000) from overflowing int.
				StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
				long bytesAvailable = (long) stat.getFreeBlocks()
						* stat.getBlockSize();
				
				String delete = data.getStringExtra("delete");
				String path = mFileMgr.getCurrentDir();
				// "yes" makes ImgEvent delete each source after a successful copy, which turns the
				// copy into a move; any other value copies only.
				if(delete.equals("yes")){
				  for (int ii=0; ii< selectedImagePath.length; ii++){
					File file = new File(selectedImagePath[ii]);
					if (bytesAvailable > file.length()) {

						// Each call starts its own background task, so this loop returns before
						// the copies finish. Each task reloads the grid again when it completes.
						mHandler.copyFile(selectedImagePath[ii],path,true);
					} else {
						Toast.makeText(this,"SD Card has not enough space", Toast.LENGTH_SHORT).show();
					}
				  
				  }
				}else{
					for (int ii=0; ii< selectedImagePath.length; ii++){
						File file = new File(selectedImagePath[ii]);
						if (bytesAvailable > file.length()) {

							mHandler.copyFile(selectedImagePath[ii],path,false);
						} else {
							Toast.makeText(this,"SD Card has not enough space", Toast.LENGTH_SHORT).show();
						}

					} 
				}
				
				mHandler.updateGrid(mFileMgr.getfilelist());
			}
		  }

	  /**
	   * Resolves a content URI to a file path by reading the MediaStore DATA column of the first
	   * row. It expects the query to return at least one row, and the cursor is kept in a field.
	   */
	  public String getPath(Uri uri) {
		  String ImagePath;
		  String[] projection = { MediaStore.Images.Media.DATA };
		  cursor = managedQuery(uri, projection, null, null, null);
		  int column_index = cursor
				  .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		  cursor.moveToFirst();
		  ImagePath = cursor.getString(column_index);
		  return ImagePath;
	  }
	  
  @Override
  public void onBackPressed() {
	  super.onBackPressed();
	  MyUtils.adload = true;
  }

}
