/*
 * Stand-in for the AdBuddiz ad SDK facade that the app bundled under this obfuscated name. Ads are
 * an outside service that is not rebuilt here: initialising asks the SDK's core for its config,
 * whose download fails, so no ad is ever shown and the screen goes on.
 */
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;

import com.purplebrain.adbuddiz.sdk.core.ConfigManager;

public class a_2 {

	/** Initialises the SDK for the app: the core fetches its config. */
	public static void a(Activity activity) {
		AppContext.setContext(activity);
		ConfigManager.getInstance().refreshConfig();
	}

	/** Shows an interstitial ad if the config allows one; without a config none is shown. */
	public static void b(Activity activity) {
		if (AppContext.getContext() == null) {
			AppContext.setContext(activity);
		}
		ConfigManager.getInstance().getConfigError();
	}
}
