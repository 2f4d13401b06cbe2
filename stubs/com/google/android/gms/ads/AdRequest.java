/*
 * Stand-in for the ad service's request (the real service is not rebuilt here). The stand-in
 * never fills: every load reports ERROR_CODE_NO_FILL to the listener that is set when the answer
 * is posted on the main looper.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class AdRequest {
	public static final int ERROR_CODE_INTERNAL_ERROR = 0;
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	public static final int ERROR_CODE_NO_FILL = 3;

	final boolean childDirected;

	AdRequest(boolean childDirected) {
		this.childDirected = childDirected;
	}

	/** The ad's owner, whose listener is read when the answer arrives. */
	interface Owner {
		AdListener listener();
	}

	/**
	 * Every load fails with no fill, unlike the real service, which requests an ad.
	 */
	static void answerNoFill(final Owner owner) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (owner.listener() != null)
					owner.listener().onAdFailedToLoad(ERROR_CODE_NO_FILL);
			}
		});
	}

	public static final class Builder {
		private boolean childDirected;

		public Builder tagForChildDirectedTreatment(boolean tag) {
			childDirected = tag;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(childDirected);
		}
	}
}
