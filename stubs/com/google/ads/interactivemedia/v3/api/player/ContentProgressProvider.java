/*
 * Stand-in for the IMA ads SDK (not served under this name). Ads are an outside service that is not
 * rebuilt here: no ad is ever loaded, and every request ends in an ad error, the way a real request
 * with no ad to serve ends, so the player goes on to its content.
 */
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
	VideoProgressUpdate getContentProgress();
}
