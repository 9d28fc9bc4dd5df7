package com.ralrivel.drm.internal;

import com.ralrivel.client.api.Status;

public final class DrmException extends Exception {
	private String message;
	Status errorCode;

	/**
	 * The message is kept in this class's own field, which getMessage() returns.
	 */
	public DrmException(Status errorCode, String message) {
		this.errorCode = errorCode;
		this.message = message;
	}

	@Override
	public final String getMessage() {
		return this.message;
	}	
}
