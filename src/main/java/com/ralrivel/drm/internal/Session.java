/*
 * Keeps the state of one session with a native library, loaded once when the class initializes.
 * The constructor asks the JNI singleton for a default id. initialize() copies that id into
 * sessionId and sets the initialized flag, and close() hands sessionId back to the JNI singleton
 * and clears the session. The flag, the ids, the callback and the application info are read
 * through synchronized getters.
 */
package com.ralrivel.drm.internal;

import com.ralrivel.a.a.c;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class Session {

	private c callback;
	private boolean initialized = false;
	private int sessionId;
	private int timeout = -1;
	private int defaultSessionId;
	private ApplicationInfo applicationInfo;
	private ConnectivityManager connectivityManager;

	private static int sessionCount = 0;

	static {
		try {
			// A failed load is only logged, so the class still initializes and a Session can still
			// be built.
			System.loadLibrary("WVphoneAPI");
		}
		catch (UnsatisfiedLinkError ex) {
			DrmLog.logError("Load library:" + ex.getMessage());
		}
		catch (Exception ex) {
			DrmLog.logError("Load library:" + ex.getMessage());
		}		
	}	
	
	public static void incrementSessionCount() {
		++Session.sessionCount;
	}	
	
	/**
	 * sessionId stays 0 until initialize() copies in the default id. close() sets it back to 0 and
	 * drops the callback.
	 */
	public Session(c callback, Context context) {
		// The default id is fetched once, here. initialize() reuses it and does not ask the JNI
		// singleton again.
		defaultSessionId = JNI.getInstance().getSessionId();
		this.initialized = false;
		this.callback = callback;
		this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		this.applicationInfo = context.getApplicationInfo();
	}

	public final void close() {
		// The current id is handed back before it is zeroed. Zeroing first would always pass 0.
		JNI.getInstance().resetSessionId(sessionId);
		this.initialized = false;
		this.sessionId = 0;
		this.callback = null;
	}


	/**
	 * Negative values are ignored, so timeout stays -1, meaning unset, until a valid value
	 * arrives.
	 */
	public final void setTimeout(int timeout) {
		if (timeout >=0)
			this.timeout = timeout;
	}

	public final synchronized boolean isInitialized() {
		return this.initialized ;
	}	
	
	public final synchronized void initialize() {
		this.sessionId = this.defaultSessionId;
		this.initialized = true;
	}	
	
	public final synchronized c getCallback() {
		return this.callback;
	}	

	public final synchronized ApplicationInfo getApplicationInfo() {
		return applicationInfo;
	}	
	
	public final synchronized int getSessionId() {
		return this.sessionId;
	}

	public final synchronized int getDefaultSessionId() {
		return this.defaultSessionId;
	}	
	
	public final int getTimeout() {
		return this.timeout;
	}		
	
	public final boolean isNetworkConnected() {
		NetworkInfo info = this.connectivityManager.getActiveNetworkInfo();
		// With no active network, this returns false.
		return info != null && info.isConnected();
	}
	
	@Override
	public final String toString() {
		// The id prints in hex: 255 shows as "0xff".
		return "\n===== Session =====" +
				"\nSession::isInitialized = " + this.initialized + 
				"\nSession::mId = 0x" + Integer.toHexString(this.sessionId) + 
				"\n===================" ;
	}	
}
