/*
 * Loads ads into the given activity. A banner view, found by id, becomes visible when its ad loads
 * and is hidden when loading fails. A full-screen interstitial is requested with a child-directed
 * tag and shown as soon as it loads, unless interstitialVisible is true. adsFlag records whether
 * the latest interstitial attempt has finished, either by showing or by failing, and isLoadAds
 * reports it. setInterestitialVisibleJNI must be called before an interstitial loads.
 */
package com.selvanor.tordeto.util;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.selvanor.tordeto.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdMobUtils {

	/**
	 * Used for view lookup, string resources and constructing the interstitial.
	 */
	private Activity mActivity;

	private AdView adview;
	/**
	 * False while an interstitial request is pending, and set true once it is shown or fails.
	 */
	boolean adsFlag = false;
	/**
	 * Boxed and null until set. onAdLoaded unboxes it, so a load before setInterestitialVisibleJNI
	 * throws NullPointerException.
	 */
	Boolean interstitialVisible;
    private InterstitialAd mInterstitial;

    public AdMobUtils(Activity activity) { 
        mActivity = activity;
    }
    
	public void loadBanner(int adViewId) {
		// Null when the id is not in the current layout, and then no banner is requested.
		adview = (AdView) mActivity.findViewById(adViewId);
		if (adview != null) {
            AdRequest adRequest = new AdRequest.Builder()
                    .tagForChildDirectedTreatment(true)
                    .build();
            adview.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    adview.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // GONE rather than INVISIBLE, so a failed banner takes no layout space.
                    adview.setVisibility(View.GONE);
                }
            });
            adview.loadAd(adRequest);
		}
	}

    public void loadInterstitial() {
        // Each call builds a new ad and replaces the previous one.
        mInterstitial = new InterstitialAd(mActivity);

        mInterstitial.setAdUnitId(mActivity.getResources().getString(R.string.admob_full_id));

        AdRequest adRequest = new AdRequest.Builder()
                .tagForChildDirectedTreatment(true)
                .build();

        // Start loading the ad
        mInterstitial.loadAd(adRequest);
        // Reset so that isLoadAds reports false until this request shows or fails.
        adsFlag = false;

        // Set Ad Listener to use the callbacks below
        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d("loaded", "onAdLoaded");
                if (mInterstitial.isLoaded()) {
                    // The ad is shown only while interstitialVisible is false, and only then is
                    // the flag set.
                    if(!interstitialVisible) {
                        adsFlag = true;
                        MyUtils.adload = true;
                    	mInterstitial.show();
                    }
                } else {
                    Log.d("Not show", "Interstitial ad was not ready to be shown.");
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d("failed", String.format("onAdFailedToLoad (%s)", getErrorReason(errorCode)));
                // A failure also counts as finished, so isLoadAds returns true afterwards.
                adsFlag = true;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }
        });
    }
    
    /**
     * Maps the four known codes to text, and any other code gives an empty string.
     */
    private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch(errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }
        
    public void setInterestitialVisibleJNI(boolean visible) {
        interstitialVisible = visible;
}

    public boolean isLoadAds(){
        // The return runs in every case. A loaded interstitial forces the flag true, and otherwise
        // the last stored value is returned.
        if(mInterstitial!=null && mInterstitial.isLoaded())
        	adsFlag = true;
        	return adsFlag;
}
	
}
