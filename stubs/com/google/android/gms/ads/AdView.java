/*
 * Stand-in for the ad service's banner view (the real service is not rebuilt here): an empty
 * slot in the layout whose every load fails with ERROR_CODE_NO_FILL.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout implements AdRequest.Owner {
	private AdListener adListener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	@Override
	public AdListener listener() {
		return adListener;
	}

	public void loadAd(AdRequest request) {
		// The request is ignored; the real view fetches an ad.
		AdRequest.answerNoFill(this);
	}
}
