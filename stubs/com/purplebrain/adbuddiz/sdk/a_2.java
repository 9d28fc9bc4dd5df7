/*
 * Stand-in for the AdBuddiz ad SDK facade that the app bundled under this obfuscated name. Ads are
 * an outside service that is not rebuilt here: initialising does nothing and no ad is ever shown,
 * so the screen goes on.
 */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

public class a_2 {

	/** Initialises the SDK for the app. */
	public static void a(Activity activity) {
	}

	/** Shows an interstitial ad if one is ready; none ever is. */
	public static void b(Activity activity) {
	}
}
