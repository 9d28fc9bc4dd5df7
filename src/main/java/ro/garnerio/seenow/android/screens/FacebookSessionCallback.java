/*
 * Facebook session status callback that forwards every session, state and exception unchanged to
 * the activity's onFacebookStateChanged, holding no logic of its own.
 */
package ro.garnerio.seenow.android.screens;

import com.facebook.Session;
import com.facebook.SessionState;

class FacebookSessionCallback implements Session.StatusCallback {
	final RootActivity activity;
	FacebookSessionCallback(RootActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void call(Session session, SessionState state, Exception exception) {
		activity.onFacebookStateChanged(session, state, exception);
	}

}
