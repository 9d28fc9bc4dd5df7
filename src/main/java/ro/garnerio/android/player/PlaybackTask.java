/*
 * Runnable that shows the player controls, printing and swallowing any exception so no failure
 * escapes run.
 */
package ro.garnerio.android.player;

class PlaybackTask implements Runnable {
    final GarneRioPlayer player;

    PlaybackTask(GarneRioPlayer player) {
        this.player = player;
    }

    @Override
	public void run() {
		try {
			player.showControls();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
