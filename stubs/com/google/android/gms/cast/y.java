/*
 * Stand-in for Google Play Services cast, under the obfuscated names the app was built against (no
 * such artifact is served). A cast device is not rebuilt here: Play Services report themselves
 * missing, no route to a device is ever found, and nothing connects, so the app stays on the phone.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.m;

/** The remote media player of a channel. Its calls need a connected device; none ever answers. */
public class y implements a_2.MessageCallback {
	private v status;

	public void a(aj listener) {
	}

	/** The channel's namespace. */
	public String b() {
		return "urn:x-cast:com.google.cast.media";
	}

	/** The last media status, null before any. */
	public v a() {
		return status;
	}

	public PendingResult<ah> a(m client, long[] trackIds) {
		return new PendingResult<ah>();
	}

	public PendingResult<ah> c(m client) {
		return new PendingResult<ah>();
	}

	public PendingResult<ah> a(m client, long position) {
		return new PendingResult<ah>();
	}

	public PendingResult<ah> a(m client, aq style) {
		return new PendingResult<ah>();
	}

	public PendingResult<ah> a(m client, r media, boolean autoplay) {
		return new PendingResult<ah>();
	}

	public PendingResult<ah> a(m client, r media, boolean autoplay, long position) {
		return new PendingResult<ah>();
	}

	public PendingResult<ah> a(m client) {
		return new PendingResult<ah>();
	}

	public PendingResult<ah> b(m client) {
		return new PendingResult<ah>();
	}
}
