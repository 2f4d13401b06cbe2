/*
 * Stand-in for the ad service's full-screen ad (the real service is not rebuilt here): it never
 * loads, so isLoaded() stays false and each load fails with ERROR_CODE_NO_FILL.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd implements AdRequest.Owner {
	private AdListener adListener;
	private String adUnitId;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	@Override
	public AdListener listener() {
		return adListener;
	}

	public void loadAd(AdRequest request) {
		AdRequest.answerNoFill(this);
	}

	public boolean isLoaded() {
		return false;
	}

	/**
	 * Does nothing here; the real one displays a loaded ad.
	 */
	public void show() {
	}
}
