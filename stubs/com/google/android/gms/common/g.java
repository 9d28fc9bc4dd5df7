/*
 * Stand-in for Google Play Services cast, under the obfuscated names the app was built against (no
 * such artifact is served). A cast device is not rebuilt here: Play Services report themselves
 * missing, no route to a device is ever found, and nothing connects, so the app stays on the phone.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Context;

/** Play Services availability: this stand-in reports them missing. */
public class g {
	/** The status code: 1, service missing. */
	public static int a(Context context) {
		return 1;
	}

	/** Whether the user can fix the status: not without Play Services. */
	public static boolean b(int status) {
		return false;
	}

	public static void a(int status, Activity activity, int requestCode) {
	}
}
