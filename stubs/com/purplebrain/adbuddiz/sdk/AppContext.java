/*
 * Stand-in for the AdBuddiz SDK's holder of the app's context (the ad SDK is not served): the
 * facade sets it when the app starts the SDK.
 */
package com.purplebrain.adbuddiz.sdk;

import android.content.Context;

public class AppContext {
	private static Context context;

	public static Context getContext() {
		return context;
	}

	static void setContext(Context context) {
		AppContext.context = context.getApplicationContext();
	}
}
