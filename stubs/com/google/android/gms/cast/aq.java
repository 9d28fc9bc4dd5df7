/*
 * Stand-in for Google Play Services cast, under the obfuscated names the app was built against (no
 * such artifact is served). A cast device is not rebuilt here: Play Services report themselves
 * missing, no route to a device is ever found, and nothing connects, so the app stays on the phone.
 */
package com.google.android.gms.cast;

/** The style of text tracks. */
public class aq {
	private float fontScale = 1.0f;

	public float a() {
		return fontScale;
	}

	public void a(float scale) {
		fontScale = scale;
	}

	/** Foreground colour. */
	public void a(int color) {
	}

	/** Background colour. */
	public void b(int color) {
	}

	/** Edge type. */
	public void c(int type) {
	}

	/** Edge colour. */
	public void d(int color) {
	}

	/** Window type. */
	public void e(int type) {
	}
}
