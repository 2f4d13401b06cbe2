package com.selvanor.tordeto.util;

import com.selvanor.tordeto.Constants;

import java.text.SimpleDateFormat;

/**
 * Values shared by every screen: the interstitial counter, two flags and the form in which the
 * database stores times.
 */
public class MyUtils {
	/** Screens opened since the last interstitial load. */
	public static int adcount = 0;
	/** Screens per interstitial load. */
	public static int Total = Constants.APPS_PER_INTERSTITIAL;
	/**
	 * These statics last as long as the process. A new process starts them again from these
	 * values, such as alreadyExecuted false.
	 */
	public static boolean adload = false;
	/** True once the installed apps have been recorded in app history. */
	public static boolean alreadyExecuted = false;
	/** Stored times, e.g. "2024-03-05 14:30:00"; this form sorts as text. */
	public static SimpleDateFormat sdfDatabase = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
}
