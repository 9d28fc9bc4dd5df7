/*
 * Stand-in for the AdBuddiz ad dispatcher (the ad SDK is not served): it would fetch ads for the
 * config's zones; there are none to fetch here.
 */
package com.purplebrain.adbuddiz.sdk.core;

public class AdDispatcher {
	public static void reset() {
	}

	public static void start() {
	}
}
