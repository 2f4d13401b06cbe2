package com.selvanor.tordeto.filemanager;

import android.os.Environment;

import java.io.File;

/**
 * The roots of the private store: a hidden folder of the app's on external storage holding the
 * pictures and the videos, made when missing.
 */
public class FilePath {
	public File IMG = new File(Environment.getExternalStorageDirectory(), ".tordeto/Images");
	public File VIDEO = new File(Environment.getExternalStorageDirectory(), ".tordeto/Videos");

	public FilePath() {
		// mkdirs also makes missing parents. It runs on every construction and leaves existing
		// folders alone.
		IMG.mkdirs();
		VIDEO.mkdirs();
	}
}
