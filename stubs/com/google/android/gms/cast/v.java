/*
 * Stand-in for Google Play Services cast, under the obfuscated names the app was built against (no
 * such artifact is served). A cast device is not rebuilt here: Play Services report themselves
 * missing, no route to a device is ever found, and nothing connects, so the app stays on the phone.
 */
package com.google.android.gms.cast;

/** A media status: its media, player state, idle reason and position in ms. */
public interface v {
	r d();

	int b();

	int c();

	long e();
}
