/*
 * Stand-in for the old Google Analytics tracker that the app bundled under this obfuscated name.
 * Analytics is an outside service that is not rebuilt here: every call is accepted and nothing is
 * sent. Only the members the app calls are present.
 */
package com.google.android.b.a;

import android.content.Context;

public class j {
	private static final j instance = new j();

	/** The shared tracker. */
	public static j a() {
		return instance;
	}

	/** Starts a session for an account id with a dispatch period in seconds. */
	public void a(String accountId, int dispatchPeriod, Context context) {
	}

	/** Tracks a page view. */
	public void a(String page) {
	}

	/** Tracks an event. */
	public void a(String category, String action, String label, int value) {
	}

	/** Secure transport on or off. */
	public void a(boolean secure) {
	}

	/** Debug logging on or off. */
	public void b(boolean debug) {
	}

	/** Sample rate in percent. */
	public void b(int sampleRate) {
	}

	/** Anonymised IP on or off. */
	public void c(boolean anonymize) {
	}

	/** Whether debug logging is on. */
	public boolean d() {
		return false;
	}
}
