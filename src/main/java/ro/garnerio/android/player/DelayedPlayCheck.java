/*
 * Runnable that clears the given player's loading state; onPrepared posts it three seconds after
 * playback starts.
 */
package ro.garnerio.android.player;

class DelayedPlayCheck implements Runnable {
    final HarnessMediaPlayer owner;
    private final GarneRioPlayer player;

    DelayedPlayCheck(HarnessMediaPlayer owner, GarneRioPlayer player) {
        this.owner = owner;
        this.player = player;
    }

    @Override
    public void run() {
        player.setLoading(false);
    }
}
