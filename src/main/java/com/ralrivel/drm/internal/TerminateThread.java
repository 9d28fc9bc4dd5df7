package com.ralrivel.drm.internal;

import com.ralrivel.client.api.Event;
import com.ralrivel.client.api.Status;

public final class TerminateThread extends SessionThread {

	public TerminateThread(Session2 session) {
		super(session);
	}

	@Override
	public final void run() {
		// The event is sent before close(), because close() clears the callback.
		this.sendStatus(Event.Terminated, Status.OK, null, null);		
		this.session.close();
	}
}
