/*
 * Stand-in for Google Play Services cast, under the obfuscated names the app was built against (no
 * such artifact is served). A cast device is not rebuilt here: Play Services report themselves
 * missing, no route to a device is ever found, and nothing connects, so the app stays on the phone.
 */
package com.google.android.gms.common.api;

import android.content.Context;

/** Builder of a client. */
public class n {
	public n(Context context) {
	}

	public <O> n a(Api<O> api, O options) {
		return this;
	}

	public n a(GoogleApiClient.ConnectionCallbacks callbacks) {
		return this;
	}

	public n a(p listener) {
		return this;
	}

	public m b() {
		return new m();
	}
}
