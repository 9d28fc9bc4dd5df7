/*
 * Stand-in for the Google Analytics v3 tracker that the app bundled under this obfuscated name.
 * Analytics is an outside service that is not rebuilt here: hits are accepted and nothing is sent.
 */
package com.google.b.a.a;

import android.content.Context;

import java.util.Map;

public class p {
	private static final p instance = new p();

	/** The tracker of the app. */
	public static p a(Context context) {
		return instance;
	}

	/** Sends a hit. */
	public void a(Map<String, String> hit) {
	}
}
