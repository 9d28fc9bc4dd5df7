/*
 * Dialog button handler that starts video playback on the player whichever button was pressed.
 */
package ro.garnerio.android.player;

import android.content.DialogInterface;

class PlayerClickListener implements DialogInterface.OnClickListener {
    final GarneRioPlayer player;

    PlayerClickListener(GarneRioPlayer player) {
        this.player = player;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
		player.startVideoPlayback();
	}
}
