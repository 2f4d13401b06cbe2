/*
 * Lists the files and folders of a current directory as video rows, lets the user open folders,
 * play videos and tick rows, and deletes or exports the ticked files in the background. VdoEvent
 * holds the shared state: the name list mDataSource backs VideoAdapter, and mMultiSelectData
 * collects the full paths of ticked rows. A tap on a row goes through RowClickListener, which
 * either reloads the list with the next directory's listing through updateVdos or starts the
 * player activity. Deletes and copies run in BackgroundWork, which updates the media store for
 * each file, then clears the selection and reloads the current directory, while LongOperation
 * loads thumbnails on its own. setvdoAdapter must be called before anything reaches updateVdos.
 */
package com.selvanor.tordeto.filemanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selvanor.tordeto.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Owns the listing and selection state, which the nested adapter, click listener and tasks all
 * read through the enclosing instance.
 */
public class VdoEvent {
    /**
     * Handles a tap on a whole row and resolves the row's name against the current directory at
     * the moment of the click.
     */
    public class RowClickListener implements View.OnClickListener {
        /**
         * Index into mDataSource, fixed when the listener is made; getView makes a new listener on
         * each bind, so a recycled row always carries its current index.
         */
        int position;

        public RowClickListener(int pos) {
            this.position = pos;
        }

        public void onClick(View v) {
            String item = mDataSource.get(this.position);
            File tmpfile = new File(mFileMgr.getCurrentDir() + "/" + item);
            // A folder replaces the whole list with the listing getNextDir returns for this name;
            // anything else is played only if it still exists, and its path goes to the player
            // under the "vdopath" extra.
            if (tmpfile.isDirectory()) {
                updateVdos(mFileMgr.getNextDir(item, false));
            } else if (tmpfile.exists()) {
                Intent intent = new Intent(mContext, AndroidVideoViewExample.class);
                intent.putExtra("vdopath", tmpfile.getPath());
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Caches a row's child views so a recycled row skips the findViewById lookups; it is kept in
     * the row view's tag.
     */
    private class ViewHolder {
        CheckBox vdo_del;
        RelativeLayout vdo_ll;
        ImageView vdoicon;
        TextView vdosize;
        TextView vdosubtitle;
        TextView vdotitle;
    }

    /**
     * Draws each name in mDataSource as a row; it is built on that same list object, so the
     * in-place changes made by updateVdos are what it shows.
     */
    public class VideoAdapter extends ArrayAdapter<String> {
        /**
         * Byte thresholds for the size label; GB is 2^30, which still fits in an int.
         */
        private final int GB = 1073741824;
        private final int KB = 1024;
        private final int MB = 1048576;
        /**
         * Shared by all rows, but it is set afresh for each file row before it is shown.
         */
        private String display_size;

        public VideoAdapter() {
            super(mContext, R.layout.vdoitem, mDataSource);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            View v;
            int num_items = 0;
            File file = new File(mFileMgr.getCurrentDir() + "/" + mDataSource.get(position));
            // list() returns null for a plain file or an unreadable folder, which leaves the count
            // at 0.
            String[] list = file.list();
            if (list != null) {
                num_items = list.length;
            }
            ViewHolder mViewHolder;
            // New rows are inflated and get a holder attached; recycled rows reuse the holder
            // stored in their tag.
            if (convertView == null) {
                v = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                        R.layout.vdoitem, parent, false);
                mViewHolder = new ViewHolder();
                mViewHolder.vdoicon = (ImageView) v.findViewById(R.id.vdo_fldr);
                mViewHolder.vdotitle = (TextView) v.findViewById(R.id.vdo_title);
                mViewHolder.vdo_del = (CheckBox) v.findViewById(R.id.vdo_del_check);
                mViewHolder.vdosubtitle = (TextView) v.findViewById(R.id.vdo_sub_title);
                mViewHolder.vdosize = (TextView) v.findViewById(R.id.vdo_filesize);
                mViewHolder.vdo_ll = (RelativeLayout) v.findViewById(R.id.vdo_list);
                v.setTag(mViewHolder);
            } else {
                v = convertView;
                mViewHolder = (ViewHolder) v.getTag();
            }
            // Recycled row views keep their old checked state, so the box is set here from
            // whether this row's file is selected.
            mViewHolder.vdo_del.setChecked(mMultiSelectData.contains(file.getPath()));
            // Each bind installs a new listener that captures this row's file, so ticking or
            // unticking adds or removes its full path in the selection that delete and export
            // read.
            mViewHolder.vdo_del.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    CheckBox cb = (CheckBox) v;
                    if (cb.isChecked()) {
                        mMultiSelectData.add(file.getPath());
                    } else {
                        mMultiSelectData.remove(file.getPath());
                    }
                }
            });
            // The icon's tag names the file the row shows now.
            mViewHolder.vdoicon.setTag(file.getPath());
            if (file != null && file.isFile()) {
                mViewHolder.vdoicon.setScaleType(ImageView.ScaleType.FIT_XY);
                // The thumbnail is built off the UI thread and set on the holder later, only if the
                // holder still shows this file.
                new LongOperation().execute(mViewHolder, file.getPath());
                // Example: 1,572,864 bytes is at least MB but under GB, so it shows "1.50 Mb ";
                // 2,048 bytes falls through to the last branch and shows "2.00 Kb ".
                double size = file.length();
                if (size >= GB) {
                    this.display_size = String.format("%.2f Gb ", size / GB);
                } else if (size < GB && size >= MB) {
                    this.display_size = String.format("%.2f Mb ", size / MB);
                } else if (size >= MB || size <= KB) {
                    this.display_size = String.format("%.2f ", size);
                } else {
                    this.display_size = String.format("%.2f Kb ", size / KB);
                }
                mViewHolder.vdosize.setText(this.display_size);
            } else if (file != null && file.isDirectory()) {
                mViewHolder.vdoicon.setImageResource(R.drawable.folder);
                mViewHolder.vdosize.setText(num_items + " Items");
            }
            mViewHolder.vdo_ll.setOnClickListener(new RowClickListener(position));
            mViewHolder.vdotitle.setText(file.getName());
            // lastModified is in milliseconds and is shown as the month name, day, year and
            // 12-hour time with an AM/PM marker.
            mViewHolder.vdosubtitle.setText("on: " + DateFormat.format("MMM dd, yyyy h:mmaa", file.lastModified()));
            return v;
        }
    }

    /**
     * Runs one copy or delete job off the UI thread; the type given at construction picks the
     * dialog, the work and the follow-up, and any other type does nothing.
     */
    private class BackgroundWork extends AsyncTask<String, Void, ArrayList<String>> {
        /**
         * Holds the copyToDirectory result codes, where 0 counts as success; it starts at 0.
         */
        private int copy_rtn;
        private ProgressDialog pr_dialog;
        private int type;

        private BackgroundWork(int t) {
            this.type = t;
        }

        /**
         * Both dialogs are indeterminate and not cancelable, and onPostExecute dismisses them; no
         * dialog is shown for an unknown type.
         */
        protected void onPreExecute() {
            switch (this.type) {
                case COPY_TYPE:
                    this.pr_dialog = ProgressDialog.show(mContext, "Copying", "Copying file...", true,
                            false);
                    return;
                case DELETE_TYPE:
                    this.pr_dialog = ProgressDialog.show(mContext, "Deleting", "Deleting files...", true,
                            false);
                    return;
                default:
                    return;
            }
        }

        protected ArrayList<String> doInBackground(String... params) {
            int size;
            int i;
            switch (this.type) {
                case COPY_TYPE:
                    delete_after_copy = true;
                    size = params.length;
                    // The mode is chosen by whether the selection is empty, not by the params: the
                    // three-element layout from copyFile is read correctly only while nothing is
                    // ticked, and export puts the destination first.
                    if (mMultiSelectData == null || mMultiSelectData.isEmpty()) {
                        // single copy: params are source, destination and the delete flag
                        this.copy_rtn = mFileMgr.copyToDirectory(params[0], params[1]);
                        // The flag arrives as the string form of a boolean, so only the exact text
                        // "true" triggers the move, and only once the copy has succeeded.
                        if (this.copy_rtn == 0 && params[2].equals("true")) {
                            mFileMgr.deleteTarget(params[0]);
                            refreshgallerydelete(new File(params[0]));
                        }
                        break;
                    }
                    // export: params[0] is the destination, the rest are the selected files
                    for (i = 1; i < size; i++) {
                        int rtn = mFileMgr.copyToDirectory(params[i], params[0]);
                        // Stays non-zero once any copy has failed, so the toast reports the failure.
                        this.copy_rtn |= rtn;
                        String filename = new File(params[i]).getName();
                        String newfile = params[0] + "/" + filename;
                        if (rtn == 0) {
                            refreshgalleryinsert(new File(newfile));
                        }
                    }
                    break;
                case DELETE_TYPE:
                    size = params.length;
                    // Every path is tried in order whatever happened to the one before, and each
                    // is then dropped from the media store.
                    for (i = 0; i < size; i++) {
                        mFileMgr.deleteTarget(params[i]);
                        refreshgallerydelete(new File(params[i]));
                    }
                    break;
            }
            // Nothing is passed on; onPostExecute works only from this task's fields.
            return null;
        }

        @SuppressLint({"NewApi"})
        private void refreshgallerydelete(File file) {
            // On KitKat and later the file's media store row is deleted directly; older versions
            // get a media-mounted broadcast for a path under external storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                String canonicalPath;
                try {
                    // The canonical path resolves symlinks and ".." parts; if that throws, the
                    // absolute path is used.
                    canonicalPath = file.getCanonicalPath();
                } catch (IOException e) {
                    canonicalPath = file.getAbsolutePath();
                }
                Uri uri = MediaStore.Files.getContentUri("external");
                int result = mContext.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{canonicalPath});
                // If no row matched the canonical path, the absolute path is tried once, but only
                // when it differs, since the same string would match nothing again.
                if (result == 0) {
                    String absolutePath = file.getAbsolutePath();
                    if (!absolutePath.equals(canonicalPath)) {
                        mContext.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{absolutePath});
                        return;
                    }
                    return;
                }
                return;
            }
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(
                    "file://" + Environment.getExternalStorageDirectory() + "/FOLDER_TO_REFRESH")));
        }

        /**
         * On KitKat and later a copied file is registered in the video table with its path and a
         * generic video MIME type; older versions get the same broadcast as for deletes.
         */
        private void refreshgalleryinsert(File file) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, file.getPath());
                values.put(MediaStore.MediaColumns.MIME_TYPE, "video/*");
                mContext.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                return;
            }
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse(
                    "file://" + Environment.getExternalStorageDirectory() + "/FOLDER_TO_REFRESH")));
        }

        /**
         * Clears the selection, so the next binds show every box unticked, then reloads the
         * current directory through getNextDir with true.
         */
        protected void onPostExecute(ArrayList<String> arrayList) {
            switch (this.type) {
                case COPY_TYPE:
                    if (mMultiSelectData != null && !mMultiSelectData.isEmpty()) {
                        mMultiSelectData.clear();
                    }
                    // copy_rtn is 0 only if every copy returned 0.
                    if (this.copy_rtn == 0) {
                        Toast.makeText(mContext, "File successfully copied and pasted", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, "Copy pasted failed", Toast.LENGTH_SHORT).show();
                    }
                    this.pr_dialog.dismiss();
                    updateVdos(mFileMgr.getNextDir(mFileMgr.getCurrentDir(), true));
                    return;
                case DELETE_TYPE:
                    if (mMultiSelectData != null && !mMultiSelectData.isEmpty()) {
                        mMultiSelectData.clear();
                    }
                    updateVdos(mFileMgr.getNextDir(mFileMgr.getCurrentDir(), true));
                    // Both cases run on the UI thread; delete dismisses its dialog after the
                    // reload, and copy does so before it.
                    this.pr_dialog.dismiss();
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Loads one video thumbnail. Any failure leaves the result null, and the holder then shows the
     * launcher icon. A holder rebound to another file meanwhile is left alone.
     */
    private class LongOperation extends AsyncTask<Object, Void, Bitmap> {
        /**
         * Set in doInBackground and read in onPostExecute, which AsyncTask runs after it.
         */
        private ViewHolder view;
        private String path;

        protected Bitmap doInBackground(Object... params) {
            Bitmap bmThumbnail = null;
            try {
                this.view = (ViewHolder) params[0];
                this.path = (String) params[1];
                bmThumbnail = ThumbnailUtils.createVideoThumbnail(this.path,
                        MediaStore.Video.Thumbnails.MICRO_KIND);
            } catch (Exception e) {
            }
            return bmThumbnail;
        }

        protected void onPreExecute() {
        }

        protected void onPostExecute(Bitmap bmThumbnail) {
            if (!this.path.equals(this.view.vdoicon.getTag())) {
                return;
            }
            if (bmThumbnail == null) {
                this.view.vdoicon.setImageResource(R.drawable.ic_launcher);
            } else {
                this.view.vdoicon.setImageBitmap(bmThumbnail);
            }
        }

        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * The job kinds passed to BackgroundWork; only these two values are handled.
     */
    private static final int COPY_TYPE = 1;
    private static final int DELETE_TYPE = 5;
    private VideoAdapter videoAdapter;
    private boolean delete_after_copy = false;
    private final Context mContext;
    /**
     * Names, not paths, in the current directory; the adapter shares this list object, and only
     * the constructor assigns it.
     */
    private ArrayList<String> mDataSource;
    private final FileManager mFileMgr;
    /**
     * Full paths of the ticked rows; created empty here and cleared after each finished job.
     */
    private ArrayList<String> mMultiSelectData;

    /**
     * The first list is a copy of what setHomeDir returns; the adapter still has to be attached
     * with setvdoAdapter.
     */
    public VdoEvent(Context c, FileManager fileMang, String home_dir) {
        this.mContext = c;
        this.mFileMgr = fileMang;
        this.mDataSource = new ArrayList<String>(this.mFileMgr.setHomeDir(home_dir));
        this.mMultiSelectData = new ArrayList<String>();
    }

    public void setvdoAdapter(VideoAdapter vad) {
        this.videoAdapter = vad;
    }

    /**
     * Replaces the contents in place rather than swapping lists, because the adapter holds this
     * list object; videoAdapter must already be set, or the notify call throws a
     * NullPointerException.
     */
    public void updateVdos(ArrayList<String> value) {
        if (!this.mDataSource.isEmpty()) {
            this.mDataSource.clear();
        }
        for (String name : value) {
            this.mDataSource.add(name);
        }
        this.videoAdapter.notifyDataSetChanged();
    }

    public void DeleteVdoList() {
        if (this.mMultiSelectData == null || this.mMultiSelectData.isEmpty()) {
            Toast.makeText(this.mContext, "No File Selected", Toast.LENGTH_LONG).show();
            return;
        }
        // The selection is copied into an array now, so the task deletes exactly the paths counted
        // in the message, even if the selection changes while the dialog is open.
        final String[] data = new String[this.mMultiSelectData.size()];
        int i = 0;
        for (String value : this.mMultiSelectData) {
            data[i++] = value;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
        builder.setMessage("Are you sure you want to delete " + data.length + " files? This cannot be undone.");
        builder.setCancelable(false);
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The delete runs only on confirm; Cancel leaves the selection as it was.
                new BackgroundWork(DELETE_TYPE).execute(data);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * After confirmation, copies every selected file into a fixed Videos folder under external
     * storage.
     */
    public void exportVdoFile() {
        if (this.mMultiSelectData.size() == 0) {
            Toast.makeText(this.mContext, "None file selected", Toast.LENGTH_LONG).show();
            return;
        }
        String newLocation = "";
        File path = new File(Environment.getExternalStorageDirectory(), "Child Lock - Parental Control");
        path.mkdir();
        File videos = new File(path, "Videos");
        // newLocation is set only when the parent folder exists, and Videos is created when it is
        // missing.
        if (path.exists()) {
            if (videos.exists()) {
                if (videos.isDirectory()) {
                    newLocation = videos.getPath();
                } else {
                    videos.mkdir();
                    newLocation = videos.getPath();
                }
            } else {
                videos.mkdir();
                newLocation = videos.getPath();
            }
        } else {
            path.mkdir();
        }
        // Layout is the destination first, then the selected paths; e.g. two ticked files give
        // three elements.
        if (this.mMultiSelectData.size() > 0) {
            final String[] data = new String[this.mMultiSelectData.size() + 1];
            data[0] = newLocation;
            int i = 1;
            for (String value : this.mMultiSelectData) {
                data[i++] = value;
            }
            this.delete_after_copy = true;
            AlertDialog.Builder builder = new AlertDialog.Builder(this.mContext);
            builder.setMessage("Are you sure you want to export files? ");
            builder.setCancelable(false);
            builder.setPositiveButton("Export", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    new BackgroundWork(COPY_TYPE).execute(data);
                }
            });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
        }
    }

    /**
     * Copies one path into newLocation; with delete true the source is removed once the copy
     * returns 0, making it a move, and this works as described only while nothing is ticked.
     */
    public void copyFile(String oldLocation, String newLocation, boolean delete) {
        String[] data = new String[]{oldLocation, newLocation, String.valueOf(delete)};
        new BackgroundWork(COPY_TYPE).execute(data);
    }
}
