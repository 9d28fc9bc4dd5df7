/*
 * Stand-in for Google Play Services cast, under the obfuscated names the app was built against (no
 * such artifact is served). A cast device is not rebuilt here: Play Services report themselves
 * missing, no route to a device is ever found, and nothing connects, so the app stays on the phone.
 */
package com.google.android.gms.cast;

import java.util.List;

/** Media information, built by s. */
public class r {
	final int streamType;
	final t metadata;
	final List<w> tracks;
	final aq style;

	r(int streamType, t metadata, List<w> tracks, aq style) {
		this.streamType = streamType;
		this.metadata = metadata;
		this.tracks = tracks;
		this.style = style;
	}

	public int a() {
		return streamType;
	}

	public t b() {
		return metadata;
	}

	/** The duration in ms; unknown until a device reports it. */
	public long c() {
		return -1;
	}

	public List<w> d() {
		return tracks;
	}

	public aq e() {
		return style;
	}
}
