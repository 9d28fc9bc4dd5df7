/*
 * A circuit step over a shared state; the two arrays are part of the call as the circuits declare
 * it.
 */
package com.google.android.a;

public interface d {
	void a(byte[] input, byte[] output);
}
