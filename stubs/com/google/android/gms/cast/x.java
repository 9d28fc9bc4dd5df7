/*
 * Stand-in for Google Play Services cast, under the obfuscated names the app was built against (no
 * such artifact is served). A cast device is not rebuilt here: Play Services report themselves
 * missing, no route to a device is ever found, and nothing connects, so the app stays on the phone.
 */
package com.google.android.gms.cast;

/** Builder of a media track: id and type, then language, content id and subtype. */
public class x {
	private final int type;

	public x(long id, int type) {
		this.type = type;
	}

	public x b(String language) {
		return this;
	}

	public x a(String contentId) {
		return this;
	}

	public x a(int subtype) {
		return this;
	}

	public w a() {
		return new w(type);
	}
}
