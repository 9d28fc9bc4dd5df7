package ro.garnerio.android.player;

import android.app.Activity;

/**
 * Hands out the player itself, since GarneRioPlayer is the Activity.
 */
class PlayerActivityProvider implements ActivityProvider {
    final GarneRioPlayer player;

    PlayerActivityProvider(GarneRioPlayer player) {
	this.player = player;
    }

	@Override
	public Activity getActivity() {
	    return player;
	}
}
