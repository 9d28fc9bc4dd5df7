/*
 * Stand-in for the AdBuddiz ad URL builder (the ad SDK is not served): fills the config's template
 * with the zone.
 */
package com.purplebrain.adbuddiz.sdk.core;

import com.purplebrain.adbuddiz.sdk.model.AdZone;
import com.purplebrain.adbuddiz.sdk.model.RequestParams;

public class UrlBuilder {
	public static String build(String template, AdZone zone, RequestParams params) {
		return template.replace("{zone}", String.valueOf(zone.id));
	}
}
