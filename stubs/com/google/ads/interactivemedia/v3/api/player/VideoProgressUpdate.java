/*
 * Stand-in for the IMA ads SDK (not served under this name). Ads are an outside service that is not
 * rebuilt here: no ad is ever loaded, and every request ends in an ad error, the way a real request
 * with no ad to serve ends, so the player goes on to its content.
 */
package com.google.ads.interactivemedia.v3.api.player;

public class VideoProgressUpdate {
	public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1, -1);

	public VideoProgressUpdate(long position, long duration) {
	}
}
