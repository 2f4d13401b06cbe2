/*
 * Holds compile-time constants: a DEBUG flag set to false, and APPS_PER_INTERSTITIAL.
 */
package com.selvanor.tordeto;

public abstract class Constants {
	public static final boolean DEBUG=false;
	public static final int APPS_PER_INTERSTITIAL=10;
}
