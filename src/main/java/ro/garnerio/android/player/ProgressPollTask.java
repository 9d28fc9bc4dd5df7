/*
 * Background loop that, once a second while the player is unpaused and its controls are visible,
 * refreshes the playback position. Over a cast connection it asks for a status update on the UI
 * thread; otherwise it reads the local player's position and posts a seek bar update. It marks its
 * owner as polling for its whole run.
 */
package ro.garnerio.android.player;

import android.os.AsyncTask;

class ProgressPollTask extends AsyncTask<Void, Void, Void> {
	final MediaControlsListener owner;

	ProgressPollTask(MediaControlsListener owner) {
		this.owner = owner;
	}

	@Override
	protected Void doInBackground(Void... params) {

		try {
			this.owner.seeking = true;

			// If the player reference is cleared, this condition throws, the outer catch ends the
			// task and the finally clears the flag.
			while (!this.owner.playerRef.get().paused && this.owner.playerRef.get().controlsVisible) {
				try {
					Thread.sleep(1000);

					// Update the video position controls
					if (!this.owner.dragging) {

						if (this.owner.playerRef.get().chromecastManager.isConnected()) {
							this.owner.playerRef.get().runOnUiThread(new ProgressRefreshRunnable(this));
						} else if ((this.owner.playerRef.get().videoPlayer != null) && this.owner.playerRef.get().playerState.seeking) {
							// Get the current playback position (in milliseconds)
							this.owner.playerRef.get().seekPosition = this.owner.playerRef.get().videoPlayer.getCurrentPosition();

							// Update the progress bar
							this.owner.playerRef.get().clockSeekbar.getHandler().post(new ProgressUpdateRunnable(this));
						}
					}
				} catch (Exception ignored) {
				}
			}

		} catch (Exception e) {
			e.printStackTrace();

		} finally {
			this.owner.seeking = false;
		}

		return null;
    }
}
