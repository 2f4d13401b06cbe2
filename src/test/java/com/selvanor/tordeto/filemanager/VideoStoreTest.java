/*
 * Tests the video store on screen 15. A folder created there lists as a row whose text starts with
 * its name, and tapping that row shows the videos inside. Tapping a video row starts
 * AndroidVideoViewExample with the video's path. Rows carry tick boxes, and the Export and Delete
 * entries of the action bar menu act on ticked rows after a confirmation dialog. A second test
 * holds background work while a row view is reused, to check that the image shown matches the
 * row's final position.
 */
package com.selvanor.tordeto.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.VideoView;

import com.selvanor.tordeto.AppHarness;
import com.selvanor.tordeto.MainActivity;
import com.selvanor.tordeto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoStoreTest {

	@Test
	public void videosArePlayedExportedAndDeletedInAFolder() throws Exception {
		MainActivity main = AppHarness.start();
		Fragment screen = AppHarness.open(main, 15);
		GridView list = (GridView) screen.getView().findViewById(R.id.GridView01);
		AppHarness.createFolder(screen, "Trips");
		// Row text is the folder name followed by further fields after " | ", which are not
		// checked.
		assertTrue(AppHarness.rows(list).get(0).startsWith("Trips | "));
		File video = new File(new FilePath().VIDEO, "Trips/clip.mp4");
		FileOutputStream out = new FileOutputStream(video);
		// The file is 2048 zero bytes, and only its name and path are checked.
		out.write(new byte[2048]);
		out.close();

		// The first tap on the folder row replaces the list with the folder's contents; the second
		// tap, now on clip.mp4, starts the player.
		list.getChildAt(0).findViewById(R.id.vdo_list).performClick();
		AppHarness.idle();
		assertTrue(AppHarness.rows(list).get(0).startsWith("clip.mp4 | "));
		list.getChildAt(0).findViewById(R.id.vdo_list).performClick();
		AndroidVideoViewExample player = Robolectric.buildActivity(AndroidVideoViewExample.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The player is checked through the path its VideoView shadow was given, not through
		// playback.
		assertEquals(video.getPath(), shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoPath());

		// The tick must still show when the adapter binds the row again.
		list.getChildAt(0).findViewById(R.id.vdo_del_check).performClick();
		View row = list.getAdapter().getView(0, list.getChildAt(0), list);
		assertTrue(((CheckBox) row.findViewById(R.id.vdo_del_check)).isChecked());
		menu(main, "Export");
		File export = new File(Environment.getExternalStorageDirectory(), "Child Lock - Parental Control/Videos");
		assertEquals(Arrays.asList("clip.mp4"), Arrays.asList(export.list()));

		// The same row is ticked again for delete, so the export must have cleared its tick.
		// Afterwards the list is empty and the file is gone.
		list.getChildAt(0).findViewById(R.id.vdo_del_check).performClick();
		menu(main, "Delete");
		assertTrue(AppHarness.rows(list).isEmpty());
		assertFalse(video.exists());
	}

	@Test
	public void aThumbnailLandsOnlyOnTheRowStillShowingItsVideo() throws Exception {
		File videos = new FilePath().VIDEO;
		new File(videos, "Trips").mkdirs();
		new File(videos, "clip.mp4").createNewFile();
		MainActivity main = AppHarness.start();
		GridView list = (GridView) AppHarness.open(main, 15).getView().findViewById(R.id.GridView01);
		List<Runnable> held = AppHarness.hold();
		// The row is bound to position 1 and then reused for position 0 while tasks are held. Once
		// they run, its icon must be the folder drawable, so work begun for the first binding must
		// not overwrite it.
		View row = list.getAdapter().getView(1, null, list);
		list.getAdapter().getView(0, row, list);
		AppHarness.release(held);
		ImageView icon = (ImageView) row.findViewById(R.id.vdo_fldr);
		assertEquals(R.drawable.folder, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	/** Taps the menu entry with that title and confirms its dialog. */
	private static void menu(MainActivity main, String title) {
		// Fires every item in the toolbar menu whose title matches, then confirms the latest
		// dialog and idles.
		Menu menu = ((Toolbar) main.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
		for (int i = 0; i < menu.size(); i++)
			if (menu.getItem(i).getTitle().equals(title))
				menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHarness.idle();
	}
}
