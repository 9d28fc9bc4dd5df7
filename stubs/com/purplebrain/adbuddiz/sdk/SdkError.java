/*
 * Stand-in for the AdBuddiz SDK's error kinds (the ad SDK is not served): the ones its core reports.
 */
package com.purplebrain.adbuddiz.sdk;

public enum SdkError {
	MISSING_INTERNET_PERMISSION_IN_MANIFEST,
	MISSING_PUBLISHER_KEY_IN_MANIFEST,
	NO_NETWORK_AVAILABLE,
	INVALID_PUBLISHER_KEY,
	CONFIG_NOT_READY,
	CONFIG_EXPIRED
}
