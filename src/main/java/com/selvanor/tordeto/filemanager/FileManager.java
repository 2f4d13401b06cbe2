package com.selvanor.tordeto.filemanager;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Walks the folders of the store: keeps the folder being shown, lists it in name order, and copies
 * and deletes files and folders.
 */
public class FileManager {
	private String mCurrentDir;

	public FileManager(String root, Context context) {
		mCurrentDir = root;
	}

	public String getCurrentDir() {
		return mCurrentDir;
	}

	/** Starts at dir and lists it. */
	public ArrayList<String> setHomeDir(String dir) {
		mCurrentDir = dir;
		return getfilelist();
	}

	/** Enters path, a full path when isFullPath, else a name in the current folder, and lists it. */
	public ArrayList<String> getNextDir(String path, boolean isFullPath) {
		// A name is joined to the current folder with "/".
		mCurrentDir = isFullPath ? path : mCurrentDir + "/" + path;
		return getfilelist();
	}

	/** Goes up one folder and lists it. */
	public ArrayList<String> getPreviousDir() {
		mCurrentDir = new File(mCurrentDir).getParent();
		return getfilelist();
	}

	/** The names in the current folder, in name order. */
	public ArrayList<String> getfilelist() {
		String[] names = new File(mCurrentDir).list();
		// String order puts upper case first: "B" sorts before "a".
		Arrays.sort(names);
		return new ArrayList<String>(Arrays.asList(names));
	}

	/**
	 * Copies the file, or the folder with all it holds, into the folder newDir; 0 on success, -1
	 * when newDir is missing or a copy fails.
	 */
	public int copyToDirectory(String old, String newDir) {
		File from = new File(old);
		File to = new File(newDir, from.getName());
		// Checked before anything is written, so nothing is copied when newDir is not a folder.
		if (!new File(newDir).isDirectory())
			return -1;
		if (from.isDirectory()) {
			// An existing folder of that name is copied into, not replaced.
			to.mkdir();
			int rtn = 0;
			for (String name : from.list())
				rtn |= copyToDirectory(from.getPath() + "/" + name, to.getPath());
			return rtn;
		}
		try {
			InputStream in = new FileInputStream(from);
			OutputStream out = new FileOutputStream(to);
			byte[] buffer = new byte[8192];
			// read gives -1 at the end of the file, which stops the loop.
			for (int n; (n = in.read(buffer)) > 0;)
				out.write(buffer, 0, n);
			in.close();
			out.close();
			return 0;
		} catch (IOException e) {
			return -1;
		}
	}

	/** Deletes the file, or the folder with all it holds. */
	public void deleteTarget(String path) {
		File target = new File(path);
		if (target.isDirectory())
			for (String name : target.list())
				deleteTarget(path + "/" + name);
		// Children go first, since File.delete removes only an empty folder.
		target.delete();
	}

	public void createDir(String parent, String name) {
		new File(parent, name).mkdir();
	}
}
