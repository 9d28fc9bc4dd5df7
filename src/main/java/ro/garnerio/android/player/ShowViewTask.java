/*
 * Runnable that makes the player's loading bar visible; as a view change, it has to run on the UI
 * thread.
 */
package ro.garnerio.android.player;

import android.view.View;

class ShowViewTask implements Runnable {
    final GarneRioPlayer player;

    ShowViewTask(GarneRioPlayer player) {
        this.player = player;
    }

    public void run() {
        player.loadingBar.setVisibility(View.VISIBLE);
    }
}
