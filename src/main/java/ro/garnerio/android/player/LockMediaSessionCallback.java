/*
 * Receives the transport commands that AudioPlayerLockController's MediaSession is flagged to
 * handle; each handler only writes a warning-level log line and takes no playback action.
 */
package ro.garnerio.android.player;

import android.media.session.MediaSession;
import android.util.Log;

class LockMediaSessionCallback extends MediaSession.Callback {
	final AudioPlayerLockController lockController;

	LockMediaSessionCallback(AudioPlayerLockController lockController) {
		this.lockController = lockController;
	}

	@Override
	public void onPause() {
		Log.w("AudioPlayerLockController", "MS onPause");
	}

	@Override
	public void onPlay() {
		Log.w("AudioPlayerLockController", "MSonPlay ");
	}


	@Override
	public void onSkipToNext() {
		Log.w("AudioPlayerLockController", "MS onSkipToNext");
	}

	@Override
	public void onSkipToPrevious() {
		Log.w("AudioPlayerLockController", "MS onSkipToPrevious");
	}

	@Override
	public void onStop() {
		Log.w("AudioPlayerLockController", "MS onStop");
	}
}
