/*
 * Holds the grid's list of entry names and performs the copy, move, export and delete work behind
 * the screen's buttons. mDataSource is the same list the inner GridIconAdapter wraps, so
 * updateGrid and addimg change it in place and then notify the adapter. Each cell's checkbox adds
 * or removes a full path in mMultiSelectData. Copy, export and delete read that selection, run
 * through FileManager on an AsyncTask and update MediaStore for the files they touch. They then
 * clear the selection and reload the grid. The constructor also configures the shared ImageLoader
 * that draws file thumbnails.
 */
package com.selvanor.tordeto.filemanager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Toast;

import com.selvanor.tordeto.R;
import com.etsy.android.grid.util.DynamicHeightImageView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class ImgEvent {
	private final FileManager mFileMgr;
	private final Random mRandom;

	private GridIconAdapter mGridAdapter;
	private ArrayList<String> mDataSource;
	private ImageLoader imageLoader;
	/**
	 * Holds the full paths of checked cells. While it is non-empty, every COPY_TYPE task takes the
	 * multi-file branch.
	 */
	private ArrayList<String> mMultiSelectData;
	private boolean delete_after_copy=false;

	private static final SparseArray<Double> sPositionHeightRatios = new SparseArray<Double>();
	private final Context mContext;

	private static final int COPY_TYPE = 1;
	private static final int DELETE_TYPE = 5;
	private static final int VIEW_IMAGE = 2;

	@SuppressWarnings("deprecation")
	public ImgEvent(Context context, FileManager fileUtil,
			String root) {
		mContext = context;
		mFileMgr = fileUtil;

		mRandom = new Random();

		mMultiSelectData = new ArrayList<String>();
		// The grid starts from a copy of the list that setHomeDir returns for root.
		mDataSource = new ArrayList<String>(mFileMgr.setHomeDir(root));
		try{
		// The disk cache lives in a hidden folder on external storage, which is created first. Any
		// exception during this setup is caught and ignored.
		String CACHE_DIR = Environment.getExternalStorageDirectory()
	            .getAbsolutePath() + "/.temp_tmp";
	    new File(CACHE_DIR).mkdirs();
	    File cacheDir = StorageUtils.getOwnCacheDirectory(mContext, CACHE_DIR);
	    // RGB_565 uses two bytes per pixel instead of the four of ARGB_8888, which halves
	    // thumbnail memory. WeakMemoryCache lets the garbage collector reclaim cached bitmaps.
	    DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
	        .cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY)
	        .bitmapConfig(Bitmap.Config.RGB_565).build();
	    ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
	        mContext).defaultDisplayImageOptions(defaultOptions)
	        .discCache(new UnlimitedDiscCache(cacheDir))
	        .memoryCache(new WeakMemoryCache());
	    ImageLoaderConfiguration config = builder.build();
		
	    // ImageLoader is a process-wide singleton, so this configuration applies to every caller
	    // in the app.
	    imageLoader = ImageLoader.getInstance();

	    imageLoader.init(config);
		}catch(Exception e){
			
		}
	}
    public void setGridAdapter(GridIconAdapter adapter) {
        this.mGridAdapter = adapter;
    }
	public void addimg(String location){
		mDataSource.add(location);
		mGridAdapter.notifyDataSetChanged();
	}
	public boolean hasMultiSelectData() {
		if (mMultiSelectData != null && mMultiSelectData.size() > 0)
			return true;
		else
			return false;
	}

	public void copyFile(String source, String target,boolean delete) {
		
		// Packs the single-file layout BackgroundWork expects: source, target folder, then "true"
		// or "false" for deleting the source.
		String[] data={source,target,String.valueOf(delete)};
		new BackgroundWork(COPY_TYPE).execute(data);
		
	}

	public void updateGrid(ArrayList<String> item) {

		// Refills the same list instance the adapter wraps rather than replacing it; otherwise the
		// adapter would keep showing the old list.
		if (!mDataSource.isEmpty())
			mDataSource.clear();

		for (Iterator<String> it = item.iterator(); it.hasNext();) {
			mDataSource.add(it.next());
		}
		mGridAdapter.notifyDataSetChanged();
	}

	
	/**
	 * Connects in its constructor and scans the one file once connected. When the scan completes,
	 * it opens the returned content URI with ACTION_VIEW and disconnects.
	 */
	public class SingleMediaScanner implements
			MediaScannerConnection.MediaScannerConnectionClient {

		private MediaScannerConnection mMs;
		private File mFile;

		public SingleMediaScanner(Context context, File f) {
			mFile = f;
			mMs = new MediaScannerConnection(context, this);
			mMs.connect();
		}

		public void onMediaScannerConnected() {

			mMs.scanFile(mFile.getAbsolutePath(), null);
		}

		public void onScanCompleted(String path, Uri uri) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(uri);
			mContext.startActivity(intent);
			mMs.disconnect();
		}

	}

	private class BackgroundWork extends AsyncTask<String, Void, ArrayList<String>> {
		private int type;
		private ProgressDialog pr_dialog;
		/**
		 * type chooses the progress dialog, the background work and the completion step; only
		 * COPY_TYPE and DELETE_TYPE have cases.
		 */
		private BackgroundWork(int action) {
			this.type = action;

		}

		@Override
		protected void onPreExecute() {
			switch (type) {

			case COPY_TYPE:
				// The dialog is indeterminate and can't be cancelled; onPostExecute dismisses it.
				pr_dialog = ProgressDialog.show(mContext, "Copying",
						"Copying file...", true, false);
				break;
			case DELETE_TYPE:
				pr_dialog = ProgressDialog.show(mContext, "Deleting",
						"Deleting files...", true, false);
				break;
			}

		}

		/**
		 * Stays non-zero once any copy has failed, so the toast reports the failure.
		 */
		private int copy_rtn;

		@Override
		protected ArrayList<String> doInBackground(String... param) {
			switch (type) {
			case COPY_TYPE:
				delete_after_copy=true;
				int size = param.length;
				// There are two parameter layouts. With a selection, param[0] is the target folder
				// and every later entry is a source, so ["/x/Pictures", "/a/1.jpg", "/a/2.jpg"]
				// copies two files into /x/Pictures. Otherwise the layout is source, target, flag.
				if (mMultiSelectData != null && !mMultiSelectData.isEmpty()) {
					for (int ii = 1; ii < size; ii++) {

						int rtn = mFileMgr.copyToDirectory(param[ii],
								param[0]);
						// Bitwise OR keeps any failure code: returns of 0, 2 and 0 leave copy_rtn
						// at 2.
						copy_rtn |= rtn;
						File fromcopytarget=new File(param[ii]);
						String filename=fromcopytarget.getName();
						// The copy's path is rebuilt from the target folder and the source's file
						// name. Only successful copies get a MediaStore row.
						String path=param[0]+"/"+filename;
						File targetfile =new File(path);
						if (rtn == 0)
							refreshgalleryinsert(targetfile);
					}

				} else {
					copy_rtn = mFileMgr.copyToDirectory(param[0],
							param[1]);
					// The source is deleted only once its copy has succeeded.
					if(copy_rtn == 0 && param[2].equals("true")){
					mFileMgr.deleteTarget(param[0]);
					File target=new File(param[0]);
						// Drops the MediaStore row for the source path that was just deleted.
						refreshgallerydelete(target);
					}else{
						Log.e("export", "export");
					}
				}
				break;
			case DELETE_TYPE:
				int nn = param.length;
				// Each path is deleted and its MediaStore row removed one at a time, in selection
				// order.
				for (int ii = 0; ii < nn; ii++) {
					mFileMgr.deleteTarget(param[ii]);
					refreshgallerydelete(new File(param[ii]));
				}

				break;
			}

			return null;
		}
		 
		private void refreshgallerydelete(File file) {
			 // On KitKat and later, the row is deleted by canonical path first. If nothing matched
			 // and the absolute path differs (for example, when it runs through a symbolic link),
			 // the delete is retried with the absolute path.
			 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
				 String canonicalPath;
				 try {
					 canonicalPath = file.getCanonicalPath();
			        } catch (IOException e) {
			        	canonicalPath = file.getAbsolutePath();
			        }
				 
				 	Uri uri = MediaStore.Files.getContentUri("external");
				 	String absolutePath = file.getAbsolutePath();
				 	int result = mContext.getContentResolver().delete(uri,
			                MediaStore.Images.ImageColumns.DATA + "=?", new String[] { canonicalPath });
				 	
				 	if (result == 0) {
				 		if (!absolutePath.equals(canonicalPath)) {
				 			mContext.getContentResolver().delete(uri,
			                        MediaStore.Images.ImageColumns.DATA + "=?", new String[]{absolutePath});
				 		}
				 	}
		    }
		    else{
		    	// On older releases, the broadcast asks the media scanner to rescan external
		    	// storage instead of editing rows.
		    	mContext.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
								+ Environment.getExternalStorageDirectory()
								+ "/FOLDER_TO_REFRESH")));
		    }
		}
			private void refreshgalleryinsert(File file) {
				 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
					 	// Inserts a row naming the copied file; the MIME type is always recorded
					 	// as image/jpeg, whatever the file holds.
					 	ContentValues values = new ContentValues();
		                values.put(MediaStore.MediaColumns.DATA,file.getPath());
		                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg"); 
		                mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
		                		values);
					 	}
			    else{
			    	mContext.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
									+ Environment.getExternalStorageDirectory()
									+ "/FOLDER_TO_REFRESH")));
			    }
			}
		@Override
		protected void onPostExecute(ArrayList<String> file) {
			switch (type) {
			case COPY_TYPE:
				// The selection is cleared so the next operation starts with no checked cells.
				if (mMultiSelectData != null && !mMultiSelectData.isEmpty()) {
					mMultiSelectData.clear();

				}
				if (copy_rtn == 0) {
					Toast.makeText(mContext, "File successfully copied and pasted",
							100).show();
				} else {
					Toast.makeText(mContext, "Copy pasted failed", Toast.LENGTH_SHORT)
							.show();
				}

				pr_dialog.dismiss();

				// Passes the current directory back to getNextDir and shows whatever list it
				// returns, so finished copies appear in the grid.
				updateGrid(mFileMgr.getNextDir(mFileMgr
						.getCurrentDir(), true));
				break;

			case DELETE_TYPE:
				if (mMultiSelectData != null && !mMultiSelectData.isEmpty()) {
					mMultiSelectData.clear();
				}

				updateGrid(mFileMgr.getNextDir(mFileMgr.getCurrentDir(), true));

				pr_dialog.dismiss();

				break;
			}

		}
	}

	/**
	 * Caches the image and checkbox views of one cell so recycled cells skip findViewById.
	 */
	private class GridHolder {
	 public DynamicHeightImageView imageicon;
	  CheckBox checkbox;
	}
	File[] allFiles;
	public class GridIconAdapter extends ArrayAdapter<String> {
	  
	  public GridIconAdapter() {
	    super(mContext, R.layout.icon2, mDataSource);
	  }

	  @Override
	  public View getView(final int position, View convertView, ViewGroup parent) {

		  // Entries in mDataSource are bare names, and the full path joins them to the manager's
		  // current directory. The checkbox state and its listener both use this full path.
		  final File file = new File(mFileMgr.getCurrentDir()
				  + "/" + mDataSource.get(position));
		  GridHolder mViewHolder = null;
		  if (convertView == null) {
			  convertView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					  .inflate(R.layout.icon2, parent, false);
			  mViewHolder = new GridHolder();

			  mViewHolder.imageicon = (DynamicHeightImageView) convertView
					  .findViewById(R.id.icon_image_inner);


			  mViewHolder.checkbox = (CheckBox) convertView
					  .findViewById(R.id.grid_check);
			  
			  convertView.setTag(mViewHolder);
		  } else
			  mViewHolder = (GridHolder) convertView.getTag();
		  
		  // A recycled cell shows whether its own file is selected.
		  mViewHolder.checkbox.setChecked(mMultiSelectData.contains(file.getPath()));

		  // Checking adds the file's full path; unchecking removes it.
		  mViewHolder.checkbox.setOnClickListener(new View.OnClickListener() {

			  public void onClick(View v) {
				  CheckBox cb = (CheckBox) v;
				  if (cb.isChecked()) {
					  mMultiSelectData.add(file.getPath());
				  } else
					  mMultiSelectData.remove(file.getPath());
			  }
		  });
		  
		  // For a directory, the first listed file is decoded on the calling thread at full size.
		  // allFiles is a field that each bind overwrites. A null or empty listing leaves the
		  // bitmap null, which clears the recycled image.
		  if (file.isDirectory()){
			  allFiles = file.listFiles();
			  // a folder shows its first file as thumbnail
			  Bitmap bitMapObj = null;
			  if (allFiles != null && allFiles.length > 0) {
				  bitMapObj = BitmapFactory.decodeFile(allFiles[0].getAbsolutePath());
			  }

			  mViewHolder.imageicon.setImageBitmap(bitMapObj);
			  
		  }
		  else{
		  
		  imageLoader.displayImage("file://" + mFileMgr.getCurrentDir()
					+ "/" + mDataSource.get(position),mViewHolder.imageicon,new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String paramString,
								View paramView) {
							
						}

						@Override
						public void onLoadingFailed(String paramString,
								View paramView, FailReason paramFailReason) {

						}

						@Override
						public void onLoadingComplete(String paramString,
								View paramView, Bitmap paramBitmap) {

						}
					});
		  }
		  // Each bind installs a new listener that holds this cell's current position.
		  mViewHolder.imageicon.setOnClickListener(new GridClickListener(position));
		  return convertView;
		  
	}
	}

	public String getData(int position) {
		// Valid positions run from 0 to size-1. With three entries, 0 to 2 return names, while -1
		// or 3 return null.
		if (position <= mDataSource.size() - 1 && position >= 0) {
			return mDataSource.get(position);
		} else {
			return null;
		}
	}

	public void copyFileMultiSelect(String target) {

		if (mMultiSelectData.size() > 0) {

			// Builds the multi-file layout with the target first: target T and selected a and b
			// give [T, a, b].
			String[] data = new String[mMultiSelectData.size() + 1];
			int count = 1;
			data[0] = target;
			for (Iterator<String> iter = mMultiSelectData.iterator(); iter
					.hasNext();) {

				data[count] = iter.next();
				count++;
			}

			new BackgroundWork(COPY_TYPE).execute(data);

		}

	}

	public void DeleteGridList() {
		if (mMultiSelectData != null && !mMultiSelectData.isEmpty()) {

			// The selection is copied into an array before the dialog opens, and the dialog
			// reports its length. Only the Delete button starts the DELETE_TYPE task.
			final String[] data = new String[mMultiSelectData.size()];
			int count = 0;

			for (Iterator<String> iter = mMultiSelectData.iterator(); iter
					.hasNext();) {

				data[count] = iter.next();
				count++;
			}

			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			builder.setMessage(
					"Are you sure you want to delete " + data.length
							+
									" files? This cannot be undone.")
					.setCancelable(false).setPositiveButton("Delete",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							new BackgroundWork(DELETE_TYPE).execute(data);
						}
					}).setNegativeButton("Cancel",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.cancel();
						}
					});
			AlertDialog alert = builder.create();

			alert.show();

		} else
			Toast.makeText(mContext, "No File Selected", Toast.LENGTH_LONG)
					.show();
	}

	public void exportImgFile(){

		if(mMultiSelectData.size()==0){
			Toast.makeText(mContext, "None file selected", Toast.LENGTH_LONG)
			.show();
		}else{
			String exportPath = "";

			// Exports go into a Pictures folder inside a fixed folder at the root of external
			// storage.
			File directory = new File(
					Environment.getExternalStorageDirectory(),
					"Child Lock - Parental Control");
			// mkdir creates one level only, so the export folder depends on external storage being
			// present. If the parent still does not exist, exportPath stays empty and the copies go
			// to "".
			directory.mkdir();
			File pictures = new File(directory, "Pictures");

			// Whenever the outer folder exists, exportPath becomes the Pictures path, whether or
			// not its mkdir succeeded.
			if(directory.exists()){

				if(pictures.exists()){
					if(pictures.isDirectory()){
						exportPath = pictures.getPath();

					} else {
						pictures.mkdir();
						exportPath = pictures.getPath();
					}

				}else {
					pictures.mkdir();
					exportPath = pictures.getPath();
				}

			}else {
				directory.mkdir();

			}
			// Because the selection is non-empty, the task takes the multi-file branch. Each
			// selected file is copied into exportPath and gets a MediaStore row, and the sources
			// are kept.
			if (mMultiSelectData.size() > 0) {

				delete_after_copy=true;
				final String[] data = new String[mMultiSelectData.size() + 1];
				int count = 1;
				data[0] = exportPath;
			
				for (Iterator<String> iter = mMultiSelectData.iterator(); iter
						.hasNext();) {

					data[count] = iter.next();
					count++;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(
						"Are you sure you want to export " + " files? ")
						.setCancelable(false).setPositiveButton("Export",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								new BackgroundWork(COPY_TYPE).execute(data);
							}
						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();

				alert.show();
			}
			
		
		}	

	}

	/**
	 * Holds the position captured at bind time. A click on a file opens ViewImage with the current
	 * directory and that position, using request code VIEW_IMAGE, while clicks on directories do
	 * nothing. mContext must be an Activity for the cast to work.
	 */
	public class GridClickListener implements View.OnClickListener {

		private int position;

		public GridClickListener(int pos) {
			position = pos;
		}

		@Override
		public void onClick(View v) {
			getData(position);

			File tmpfile = new File(mFileMgr.getCurrentDir() + "/"
					+ mDataSource.get(position));
			if (!tmpfile.isDirectory()) {
				Intent i = new Intent(mContext, ViewImage.class);
				i.putExtra("CurrentDir", mFileMgr.getCurrentDir());
				i.putExtra("position", position);
				((Activity) mContext).startActivityForResult(i, VIEW_IMAGE);
			}

		}

	}

}
