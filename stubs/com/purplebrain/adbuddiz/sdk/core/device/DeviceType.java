/*
 * Stand-in for the AdBuddiz device kinds (the ad SDK is not served).
 */
package com.purplebrain.adbuddiz.sdk.core.device;

public enum DeviceType {
	PHONE,
	TABLET
}
