/*
 * Stand-in for the IMA ads SDK (not served under this name). Ads are an outside service that is not
 * rebuilt here: no ad is ever loaded, and every request ends in an ad error, the way a real request
 * with no ad to serve ends, so the player goes on to its content.
 */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdsLoader {
	public interface AdsLoadedListener {
		void onAdsManagerLoaded(AdsManagerLoadedEvent event);
	}

	private final List<AdErrorEvent.AdErrorListener> errorListeners = new ArrayList<AdErrorEvent.AdErrorListener>();
	private final List<AdsLoadedListener> loadedListeners = new ArrayList<AdsLoadedListener>();

	public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
		errorListeners.add(listener);
	}

	public void addAdsLoadedListener(AdsLoadedListener listener) {
		loadedListeners.add(listener);
	}

	/** Answers later on the main thread, as the SDK does, with an error: there is no ad. */
	public void requestAds(AdsRequest request) {
		final AdErrorEvent event = new AdErrorEvent(new AdError("No ad for " + request.getAdTagUrl()));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (AdErrorEvent.AdErrorListener listener : new ArrayList<AdErrorEvent.AdErrorListener>(errorListeners)) {
					listener.onAdError(event);
				}
			}
		});
	}

	public void contentComplete() {
	}
}
