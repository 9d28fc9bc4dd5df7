/*
 * Stand-in for the AdBuddiz config download listener (the ad SDK is not served).
 */
package com.purplebrain.adbuddiz.sdk.net;

import org.json.JSONException;

public interface ConfigListener {
	void setErrorCode(int errorCode);

	void onConfigReceived(String configString) throws JSONException;
}
