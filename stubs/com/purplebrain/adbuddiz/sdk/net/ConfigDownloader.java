/*
 * Stand-in for the AdBuddiz config download (the ad SDK is not served). The ad service cannot be
 * reached from here, so every download fails as with no network (-1), which the core reports as
 * NO_NETWORK_AVAILABLE and shows no ad.
 */
package com.purplebrain.adbuddiz.sdk.net;

public class ConfigDownloader {
	private ConfigListener listener;

	public void setListener(ConfigListener listener) {
		this.listener = listener;
	}

	public void start() {
		if (listener != null) {
			listener.setErrorCode(-1);
		}
	}
}
