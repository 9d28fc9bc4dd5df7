/*
 * Stand-in for the IMA ads SDK (not served under this name). Ads are an outside service that is not
 * rebuilt here: no ad is ever loaded, and every request ends in an ad error, the way a real request
 * with no ad to serve ends, so the player goes on to its content.
 */
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
	enum AdEventType { LOADED, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, ALL_ADS_COMPLETED, PAUSED, RESUMED }

	interface AdEventListener {
		void onAdEvent(AdEvent event);
	}

	AdEventType getType();
}
