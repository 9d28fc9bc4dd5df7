/*
 * Base thread bound to a session that reports state changes to the session callback. sendStatus
 * fills an options map with the status and any error message, calls the callback's a method, and
 * then runs the overridable onSessionEnd hook.
 */
package com.ralrivel.drm.internal;

import com.ralrivel.a.a.b_2;
import com.ralrivel.a.a.e;

import java.util.HashMap;

public abstract class SessionThread extends Thread {
	protected Session session;

	public SessionThread(Session session) {
		this.session = session;
	}	

	protected void onSessionEnd() { }
	
	protected final void sendStatus(b_2 state, e status, 
			String message, HashMap<String, Object> extra) {	
		HashMap<String, Object> options = extra;
		
		// A null extra is replaced by a new map; otherwise the caller's map is modified in place.
		if (options == null) {
			options = new HashMap<String, Object>();
		}
		
		options.put("WVStatusKey", status);
		
		// An empty or null message adds no error key.
		if (message != null && message.length() > 0) {
			options.put("WVErrorKey", message);
		}
		
		if (session.getCallback() != null) {
			session.getCallback().a(state, options);
		}
		
		// Runs even when there is no callback.
		onSessionEnd();
	}
	
	public final int getSessionId() {
		return this.session.getSessionId();
	}
		
	protected final boolean isNetworkConnected() {
		return this.session.isNetworkConnected();
	}
}
