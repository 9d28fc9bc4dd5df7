/*
 * Handler that polls the playback position once a second. Message 100 reports position and
 * duration to the recommendation timer, and 101 reports position only.
 */
package ro.garnerio.android.player;

import android.os.Handler;
import android.os.Message;

class PositionHandler extends Handler {
    final GarneRioPlayer player;

	PositionHandler(GarneRioPlayer GarneRioPlayer) {
	    this.player = GarneRioPlayer;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

		case 100:
			// If the player is missing or not ready, nothing is reported, but the poll is still
			// rescheduled.
			if ((player.videoPlayer != null) && (player.playerState.isReady())) {
				int posAux = player.videoPlayer.getCurrentPosition();
				// Milliseconds become seconds: 12500 ms gives 12.5.
				double mediaPosition = posAux / 1000.0;
				if (player.recommendationTimer != null) {
					// The same position is also stored in positionBeforeAd and seekPosition, with
					// seekPending set.
					player.positionBeforeAd = posAux;
					player.seekPosition = posAux;
					player.seekPending = true;
					player.recommendationTimer.onPlaybackProgress(mediaPosition, player.videoPlayer.getDuration() / 1000.0);
				}
			}
			// poll again in one second
			sendEmptyMessageDelayed(100, 1000);
			break;

		case 101:
			if ((player.videoPlayer != null) && (player.playerState.isReady())) {
				double mediaPosition = player.videoPlayer.getCurrentPosition() / 1000.0;
				int posAux = player.videoPlayer.getCurrentPosition();
				if (player.recommendationTimer != null) {
					player.positionBeforeAd = posAux;
					player.seekPosition = posAux;
					player.seekPending = true;
					player.recommendationTimer.onPlaybackPosition(mediaPosition);
				}
			}
			// Each 100 or 101 message reschedules itself, so a single send starts a poll that runs
			// until the message is removed.
			sendEmptyMessageDelayed(101, 1000);
			break;

		}
	}

}
