/*
 * Stand-in for the IMA ads SDK (not served under this name). Ads are an outside service that is not
 * rebuilt here: no ad is ever loaded, and every request ends in an ad error, the way a real request
 * with no ad to serve ends, so the player goes on to its content.
 */
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

public class AdsRequest {
	private String adTagUrl;

	public void setAdTagUrl(String adTagUrl) {
		this.adTagUrl = adTagUrl;
	}

	public String getAdTagUrl() {
		return adTagUrl;
	}

	public void setAdDisplayContainer(AdDisplayContainer container) {
	}

	public void setContentProgressProvider(ContentProgressProvider provider) {
	}
}
