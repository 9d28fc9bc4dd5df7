/*
 * Runnable that hides the player's controls; unlike PlaybackTask, it does not catch exceptions.
 */
package ro.garnerio.android.player;

class PlayerActionTask implements Runnable {
    final GarneRioPlayer player;

    PlayerActionTask(GarneRioPlayer player) {
        this.player = player;
    }

    @Override
	public void run() {
		player.hideControls();
	}
}
