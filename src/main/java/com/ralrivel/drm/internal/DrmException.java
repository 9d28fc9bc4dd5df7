/*
 * Checked exception pairing an error code of type e with its own message; getMessage returns that
 * stored message rather than the superclass one.
 */
package com.ralrivel.drm.internal;

import com.ralrivel.a.a.e;

public final class DrmException extends Exception {
	private String message;
	e errorCode;

	public DrmException(e errorCode, String message) {
		this.errorCode = errorCode;
		this.message = message;
	}

	@Override
	public final String getMessage() {
		return this.message;
	}	
}
