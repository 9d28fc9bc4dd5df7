/*
 * Stand-in for Google Play Services cast, under the obfuscated names the app was built against (no
 * such artifact is served). A cast device is not rebuilt here: Play Services report themselves
 * missing, no route to a device is ever found, and nothing connects, so the app stays on the phone.
 */
package com.google.android.gms.cast;

/** Cast options for a device and its listener. */
public class i {
	public static class Builder {
		public i a() {
			return new i();
		}
	}

	public static Builder a(CastDevice device, k listener) {
		return new Builder();
	}
}
