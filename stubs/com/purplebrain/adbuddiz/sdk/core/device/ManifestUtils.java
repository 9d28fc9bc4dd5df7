/*
 * Stand-in for the AdBuddiz manifest checks (the ad SDK is not served): they read the app's own
 * manifest.
 */
package com.purplebrain.adbuddiz.sdk.core.device;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class ManifestUtils {
	public static boolean hasPermission(Context context, String permission) {
		return context.checkCallingOrSelfPermission("android.permission." + permission) == PackageManager.PERMISSION_GRANTED;
	}

	/** The publisher key the manifest's meta-data gives the SDK, or null. */
	public static String getPublisherKey(Context context) {
		try {
			Bundle meta = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
			return meta == null ? null : meta.getString("publisherKey");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	public static boolean isDebuggable(Context context) {
		return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}
}
