/*
 * Stand-in for the push (cloud messaging) registration client that the app bundled under this
 * obfuscated name. The push service is not rebuilt here: registering gives this install a
 * local id, the same for the life of the process, which the app then posts to its own server.
 */
package com.google.android.gms.b;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

public class a_2 {
	private static a_2 instance;
	private final String registrationId = "local-" + UUID.randomUUID();

	/** The registration client of the app. */
	public static synchronized a_2 a(Context context) {
		if (instance == null) {
			instance = new a_2();
		}
		return instance;
	}

	/** Registers for the given sender ids and returns the registration id. */
	public String a(String... senderIds) throws IOException {
		if (senderIds.length == 0) {
			throw new IOException("INVALID_SENDER");
		}
		return registrationId;
	}
}
