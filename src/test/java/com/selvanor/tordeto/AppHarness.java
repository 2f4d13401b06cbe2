package com.selvanor.tordeto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import standin.ContactsStandIn;
import standin.MediaStoreStandIn;

/**
 * Runs the app under Robolectric as a user would: starts MainActivity with the stand-in
 * providers registered, picks screens and reads what they show.
 */
public final class AppHarness {
	private AppHarness() {
	}

	/** Registers the stand-in contacts and media providers; background work runs at once. */
	public static void registerStandIns() {
		Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
		// Runnable::run makes background tasks run on the calling thread at once, so a test sees
		// their results right after idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	public static MainActivity start() {
		registerStandIns();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		// Runs what starting posted, including the first screen's transaction.
		idle();
		return activity;
	}

	/** Picks the screen at that position of the picker and returns it once it shows. */
	public static Fragment open(MainActivity activity, int screen) {
		Spinner picker = (Spinner) activity.findViewById(R.id.screen_picker);
		// The two-argument form: Robolectric's shadow of the other also calls the listener itself.
		picker.setSelection(screen, false);
		// The replace is committed by posting, so the screen is found only after the looper runs.
		idle();
		return activity.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Taps the view of that id and runs what the tap posts. */
	public static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Creates a folder through the screen's "+" button and its dialog. */
	public static void createFolder(Fragment screen, String name) {
		screen.getView().findViewById(R.id.buttonFloat).performClick();
		idle();
		// The latest dialog is the one the "+" tap just opened.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.txt_your_name)).setText(name);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Holds background work back, as on a slow phone; release runs it. */
	public static List<Runnable> hold() {
		List<Runnable> held = new ArrayList<Runnable>();
		// Tasks are kept in the list instead of run until release.
		ShadowPausedAsyncTask.overrideExecutor(held::add);
		return held;
	}

	/** Runs the held work and what it posts back; later work runs at once again. */
	public static void release(List<Runnable> held) {
		// Reset before running the held tasks, so work they start runs at once instead of being
		// held again.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		for (Runnable work : held)
			work.run();
		// Held tasks post their results to the main looper; this runs them.
		idle();
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts of each row that the list's adapter makes, one string per row. */
	public static List<String> rows(AdapterView<?> list) {
		List<String> rows = new ArrayList<String>();
		Adapter adapter = list.getAdapter();
		// A list with no adapter gives no rows.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++)
			rows.add(texts(adapter.getView(i, null, list)));
		return rows;
	}

	/** The texts of a view and its children, joined by " | ". */
	public static String texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return String.join(" | ", texts);
	}

	private static void collect(View view, List<String> texts) {
		// Empty texts are skipped, so blank fields add no " | ".
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		// Rows of an AdapterView are not walked here; rows() reads them from its adapter.
		if (view instanceof ViewGroup && !(view instanceof AdapterView))
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
