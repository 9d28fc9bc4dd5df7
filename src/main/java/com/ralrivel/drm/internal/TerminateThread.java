/*
 * On run, reports Terminated with OK status before closing the session, so the callback fires
 * while the session is still open.
 */
package com.ralrivel.drm.internal;

import com.ralrivel.a.a.b_2;
import com.ralrivel.a.a.e;

public final class TerminateThread extends SessionThread {

	public TerminateThread(Session session) {
		super(session);
	}

	@Override
	public final void run() {
		this.sendStatus(b_2.Terminated, e.OK, null, null);		
		this.session.close();
	}
}
