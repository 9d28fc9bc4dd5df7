/*
 * Stand-in for Google Play Services cast, under the obfuscated names the app was built against (no
 * such artifact is served). A cast device is not rebuilt here: Play Services report themselves
 * missing, no route to a device is ever found, and nothing connects, so the app stays on the phone.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.m;

import java.io.IOException;

/** The cast API: its options key and the calls on a connected client. */
public class a_2 {
	/** A callback for the messages of a channel. */
	public interface MessageCallback {
	}

	public static class CastCalls {
		/** Stops the receiver application. */
		public void a(m client) {
		}

		/** Removes the channel of a namespace. */
		public void a(m client, String namespace) throws IOException {
			throw new IOException("not connected");
		}

		/** The receiver application's status text. */
		public String b(m client) {
			throw new IllegalStateException("not connected");
		}

		/** Opens the channel of a namespace. */
		public void a(m client, String namespace, MessageCallback callback) throws IOException {
			throw new IOException("not connected");
		}
	}

	public static final Api<i> b = new Api<i>();
	public static final CastCalls c = new CastCalls();
}
