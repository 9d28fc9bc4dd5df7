/*
 * Stand-in for an AdBuddiz ad zone (the ad SDK is not served): its id, which the stats count by.
 */
package com.purplebrain.adbuddiz.sdk.model;

public class AdZone {
	public long id;
}
