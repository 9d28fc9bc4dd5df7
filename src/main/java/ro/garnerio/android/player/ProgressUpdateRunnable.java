/*
 * Posted by ProgressPollTask to the seek bar's handler; pushes the player's duration and stored
 * position into updateProgress, ignoring any failure.
 */
package ro.garnerio.android.player;

import android.view.View;

class ProgressUpdateRunnable implements Runnable {
	final ProgressPollTask task;

	ProgressUpdateRunnable(ProgressPollTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			// Update seekbar progress
			int duration = this.task.owner.playerRef.get().videoPlayer.getDuration();
			int progress = this.task.owner.playerRef.get().seekPosition;

			// Past one second of playback the loading bar is hidden.
			if (progress > 1000) {
				this.task.owner.playerRef.get().loadingBar.setVisibility(View.INVISIBLE);
			}

			this.task.owner.updateProgress(duration, progress);
		} catch (Exception ignored) {
		}
	}
}
