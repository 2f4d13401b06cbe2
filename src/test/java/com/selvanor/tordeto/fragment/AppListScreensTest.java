/*
 * Checks screen 8, the installed apps list, and screen 9, the removed apps list. They are compared
 * against packages placed in Robolectric's package manager and against rows in the app history
 * table. The install list must show only packages with a launcher activity and store one install
 * entry per row, only once, even when the screen is left while tasks are held. The removed list
 * shows only uninstall entries.
 */
package com.selvanor.tordeto.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.selvanor.tordeto.AppHarness;
import com.selvanor.tordeto.MainActivity;
import com.selvanor.tordeto.R;
import com.selvanor.tordeto.Records;
import com.selvanor.tordeto.model.AppHistoryModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListScreensTest {

	/**
	 * Registers a package with a label. Only when launchable is true does it also get an activity
	 * answering ACTION_MAIN with CATEGORY_LAUNCHER, which is what separates Game from Service
	 * below.
	 */
	private static void install(String packageName, String label, boolean launchable) {
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		pm.installPackage(info);
		if (launchable) {
			ComponentName main = new ComponentName(packageName, packageName + ".Main");
			pm.addActivityIfNotPresent(main);
			IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			pm.addIntentFilterForActivity(main, filter);
		}
	}

	@Test
	public void installedAppsListsLaunchableAppsAndRecordsThemOnTheFirstRunOnly() throws Exception {
		install("com.example.game", "Game", true);
		install("com.example.service", "Service", false);
		MainActivity activity = AppHarness.start();
		AppHarness.open(activity, 8);
		List<String> rows = AppHarness.rows((ListView) activity.findViewById(R.id.applist_listview));
		// Rows read "label | package"; the whole row list is the failure message, so any other
		// installed packages show up when it fails.
		assertTrue(rows.toString(), rows.contains("Game | com.example.game"));
		assertTrue(rows.toString().indexOf("Service") < 0);
		// One install entry must be stored per listed row.
		assertEquals(rows.size(), Records.db().getUninstallApp("install").size());

		// Leaving for screen 0 and coming back must not store the entries again, so the count
		// still equals the row count.
		AppHarness.open(activity, 0);
		AppHarness.open(activity, 8);
		assertEquals(rows.size(), Records.db().getUninstallApp("install").size());
	}

	@Test
	public void appsLoadingWhenTheScreenIsLeftAreStillRecorded() {
		install("com.example.game", "Game", true);
		MainActivity activity = AppHarness.start();
		// The held tasks are released only after screen 9 has replaced screen 8, yet the install
		// entries must still be written.
		List<Runnable> held = AppHarness.hold();
		AppHarness.open(activity, 8);
		AppHarness.open(activity, 9);
		AppHarness.release(held);
		assertTrue(Records.db().getUninstallApp("install").size() > 0);
	}

	@Test
	public void removedAppsShowTheUninstallEntriesOnly() {
		// Game is stored as uninstall and Chat as install, so only Game may show, and the rows of
		// this list hold the name alone.
		Records.db().addapphistory(new AppHistoryModel("Game", "com.example.game", "uninstall"));
		Records.db().addapphistory(new AppHistoryModel("Chat", "com.example.chat", "install"));
		MainActivity activity = AppHarness.start();
		AppHarness.open(activity, 9);
		assertEquals(Arrays.asList("Game"), AppHarness.rows((ListView) activity.findViewById(R.id.applist_listview)));
	}
}
