/*
 * Stand-in for Google Play Services cast, under the obfuscated names the app was built against (no
 * such artifact is served). A cast device is not rebuilt here: Play Services report themselves
 * missing, no route to a device is ever found, and nothing connects, so the app stays on the phone.
 */
package com.google.android.gms.cast;

import android.os.Bundle;

public class CastDevice {
	/** The device a route's extras name; a route of this device names none. */
	public static CastDevice b(Bundle extras) {
		return extras == null ? null : (CastDevice) extras.getParcelable("com.google.android.gms.cast.EXTRA_CAST_DEVICE");
	}
}
