/*
 * Walks the picture store end to end. Screen 14 lists albums in a grid, and tapping one starts
 * ImageInnerActivity. Its add button starts CustomGalleryActivity for a result, which copies or
 * moves a chosen public picture into the album under FilePath.IMG. The inner grid then opens
 * ViewImage, and its export and delete buttons act only on ticked cells after an AlertDialog is
 * confirmed. Each started activity is built by the test from the recorded Intent, and
 * AppHarness.idle runs after each result or confirmation before files are checked.
 */
package com.selvanor.tordeto.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.etsy.android.grid.StaggeredGridView;
import com.selvanor.tordeto.AppHarness;
import com.selvanor.tordeto.MainActivity;
import com.selvanor.tordeto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageStoreTest {

	@Test
	public void picturesAreAddedViewedExportedAndDeletedInAFolder() throws Exception {
		// The widths differ (3 and 5), so the viewer check can tell which bitmap was opened.
		File kept = picture(Environment.DIRECTORY_PICTURES, "a.png", 3);
		File moved = picture(Environment.DIRECTORY_DCIM + "/Camera", "b.png", 5);
		// StatFs figures for the data directory are registered before the screen opens, so any
		// free-space reading the store makes sees these values.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
		MainActivity main = AppHarness.start();
		Fragment screen = AppHarness.open(main, 14);
		GridView folders = (GridView) screen.getView().findViewById(R.id.GridView01);
		AppHarness.createFolder(screen, "Holiday");
		assertEquals(Arrays.asList("Holiday"), AppHarness.rows(folders));

		folders.getChildAt(0).performClick();
		// The album tap only records an Intent on the main activity; the inner activity is built
		// here from that Intent.
		ImageInnerActivity inner = Robolectric.buildActivity(ImageInnerActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// Copy keeps the source and move removes it, as the checks after the listing confirm.
		add(inner, kept, R.id.gallery_copy);
		add(inner, moved, R.id.gallery_move);
		File folder = new File(new FilePath().IMG, "Holiday");
		// Both pictures land in the album folder under IMG.
		assertEquals(Arrays.asList("a.png", "b.png"), new FileManager(folder.getPath(), inner).getfilelist());
		assertTrue(kept.exists());
		assertFalse(moved.exists());

		StaggeredGridView grid = (StaggeredGridView) inner.findViewById(R.id.GridView_img);
		// Cell 1 holds b.png, the picture five pixels wide, so a bitmap width of 5 proves the
		// viewer loaded the tapped file.
		grid.getChildAt(1).findViewById(R.id.icon_image_inner).performClick();
		ViewImage viewer = Robolectric.buildActivity(ViewImage.class, shadowOf(inner).getNextStartedActivity()).setup().get();
		ImageView image = (ImageView) viewer.findViewById(R.id.view_image);
		assertEquals(5, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		// With nothing ticked, delete and export each show a toast instead of a dialog, and the
		// two messages are worded differently.
		inner.findViewById(R.id.grid_dlt).performClick();
		assertEquals("No File Selected", ShadowToast.getTextOfLatestToast());
		inner.findViewById(R.id.grid_exp).performClick();
		assertEquals("None file selected", ShadowToast.getTextOfLatestToast());

		grid.getChildAt(0).findViewById(R.id.grid_check).performClick();
		// Binding cell 0 again through the adapter shows the tick is held in adapter state, not
		// only on the view.
		View cell = grid.getAdapter().getView(0, grid.getChildAt(0), grid);
		assertTrue(((CheckBox) cell.findViewById(R.id.grid_check)).isChecked());
		inner.findViewById(R.id.grid_exp).performClick();
		confirm();
		// Export copies into a fixed folder under external storage, and only the ticked a.png
		// arrives there.
		File export = new File(Environment.getExternalStorageDirectory(), "Child Lock - Parental Control/Pictures");
		assertEquals(Arrays.asList("a.png"), Arrays.asList(export.list()));

		// Only b.png may be removed here, so the tick left on cell 0 before the export must no
		// longer count.
		grid.getChildAt(1).findViewById(R.id.grid_check).performClick();
		inner.findViewById(R.id.grid_dlt).performClick();
		confirm();
		assertEquals(Arrays.asList("a.png"), Arrays.asList(folder.list()));

		// The back button finishes the inner activity, and the album list still shows its one
		// folder.
		inner.findViewById(R.id.bck).performClick();
		assertTrue(inner.isFinishing());
		assertEquals(Arrays.asList("Holiday"), AppHarness.rows(folders));
	}

	@Test
	public void aMoveWhoseCopyFailsKeepsThePicture() throws Exception {
		File picture = picture(Environment.DIRECTORY_DCIM, "c.png", 3);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
		MainActivity main = AppHarness.start();
		Fragment screen = AppHarness.open(main, 14);
		AppHarness.createFolder(screen, "Holiday");
		// A folder already standing at the target file name makes the copy step fail. The move
		// must then report failure and keep the source picture.
		new File(new FilePath().IMG, "Holiday/c.png").mkdir();
		((GridView) screen.getView().findViewById(R.id.GridView01)).getChildAt(0).performClick();
		ImageInnerActivity inner = Robolectric.buildActivity(ImageInnerActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		add(inner, picture, R.id.gallery_move);
		assertEquals("Copy pasted failed", ShadowToast.getTextOfLatestToast());
		assertTrue(picture.exists());
	}

	/** Adds a picture through the gallery; nothing ticked first keeps the gallery open. */
	@SuppressWarnings("unchecked")
	private static void add(ImageInnerActivity inner, File picture, int button) {
		inner.findViewById(R.id.grid_add).performClick();
		// The same request Intent is handed back with the result, so the inner activity receives
		// it as the answer to this request.
		Intent request = shadowOf(inner).getNextStartedActivityForResult().intent;
		CustomGalleryActivity gallery = Robolectric.buildActivity(CustomGalleryActivity.class, request).setup().get();
		gallery.findViewById(button).performClick();
		assertEquals("No picture selected", ShadowToast.getTextOfLatestToast());
		assertFalse(gallery.isFinishing());
		GridView grid = (GridView) gallery.findViewById(R.id.gallery_grid);
		// The gallery adapter holds absolute paths, so the picture's cell is found by its path; a
		// path not in the list gives -1.
		int position = ((ArrayAdapter<String>) grid.getAdapter()).getPosition(picture.getPath());
		grid.performItemClick(grid.getChildAt(position), position, position);
		gallery.findViewById(button).performClick();
		// The gallery's result code and Intent are delivered to the inner activity explicitly
		// through its shadow.
		shadowOf(inner).receiveResult(request, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());
		AppHarness.idle();
	}

	/**
	 * Presses the positive button of the most recently shown AlertDialog, then idles so the
	 * confirmed action completes before checks.
	 */
	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.idle();
	}

	private static File picture(String dir, String name, int width) throws Exception {
		// The picture goes into a public external storage folder, which is created first. It is a
		// PNG two pixels high and width pixels wide, at quality 100.
		File file = new File(Environment.getExternalStoragePublicDirectory(dir), name);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(width, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
