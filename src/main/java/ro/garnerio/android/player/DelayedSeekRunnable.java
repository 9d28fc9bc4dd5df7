/*
 * Performs a seek that MediaControlsListener postponed to keep seeks at least 500 ms apart,
 * recording the request time, not the run time, as the owner's last seek.
 */
package ro.garnerio.android.player;

class DelayedSeekRunnable implements Runnable {
	final MediaControlsListener owner;
	private final long seekTime;
	private final int seekPosition;

	DelayedSeekRunnable(MediaControlsListener owner, long seekTime, int seekPosition) {
		this.owner = owner;
		this.seekTime = seekTime;
		this.seekPosition = seekPosition;
	}

	@Override
	public void run() {

		try {
			owner.lastSeekMillis = seekTime;
			// Any failure, such as a cleared player reference, is swallowed.
			owner.playerRef.get().videoPlayer.seekTo(seekPosition);
		} catch (Exception ignored) {
		}
	}
}
