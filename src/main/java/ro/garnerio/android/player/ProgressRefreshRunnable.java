/*
 * Runs on the UI thread for ProgressPollTask and asks the player's cast manager for a status
 * update, logging instead of throwing if the player is gone.
 */
package ro.garnerio.android.player;

import android.util.Log;

class ProgressRefreshRunnable implements Runnable {
	final ProgressPollTask task;

	ProgressRefreshRunnable(ProgressPollTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			this.task.owner.playerRef.get().chromecastManager.requestStatusUpdate();
		} catch (Exception exc) {
			Log.i("MDControlsListener", "the player must be gone: " + this.task.owner.playerRef.get());
		}
	}
}
