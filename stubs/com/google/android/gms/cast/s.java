/*
 * Stand-in for Google Play Services cast, under the obfuscated names the app was built against (no
 * such artifact is served). A cast device is not rebuilt here: Play Services report themselves
 * missing, no route to a device is ever found, and nothing connects, so the app stays on the phone.
 */
package com.google.android.gms.cast;

import java.util.List;

/** Builder of media information for a content id. */
public class s {
	private int streamType;
	private t metadata;
	private List<w> tracks;
	private aq style;

	public s(String contentId) {
	}

	public s a(List<w> tracks) {
		this.tracks = tracks;
		return this;
	}

	public s a(aq style) {
		this.style = style;
		return this;
	}

	public s a(String contentType) {
		return this;
	}

	public s a(int streamType) {
		this.streamType = streamType;
		return this;
	}

	public s a(t metadata) {
		this.metadata = metadata;
		return this;
	}

	public r a() {
		return new r(streamType, metadata, tracks, style);
	}
}
