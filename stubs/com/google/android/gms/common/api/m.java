/*
 * Stand-in for Google Play Services cast, under the obfuscated names the app was built against (no
 * such artifact is served). A cast device is not rebuilt here: Play Services report themselves
 * missing, no route to a device is ever found, and nothing connects, so the app stays on the phone.
 */
package com.google.android.gms.common.api;

/** A client of Play Services: it never connects, as the services are missing. */
public class m {
	public void b() {
	}

	public void c() {
	}

	public boolean d() {
		return false;
	}

	public boolean e() {
		return false;
	}

	public void a(GoogleApiClient.ConnectionCallbacks callbacks) {
	}

	public void a(p listener) {
	}
}
