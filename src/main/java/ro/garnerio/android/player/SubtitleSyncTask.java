/*
 * Polls the player every 100 ms on a background thread while playback is not paused and subtitles
 * are enabled, matching the position to cues in the controller. On exit it hides the text and
 * clears loading so that refresh can start a new loop.
 */
package ro.garnerio.android.player;

import android.os.AsyncTask;
import android.util.Log;

class SubtitleSyncTask extends AsyncTask<Void, Void, Void> {
	final SubtitleController controller;

	SubtitleSyncTask(SubtitleController controller) {
		this.controller = controller;
	}

	@Override
	protected Void doInBackground(Void... params) {
		controller.loading = true;

		while (!controller.playerRef.get().paused && controller.subtitlesEnabled) {
			try {
				if (controller.loaded && controller.playerRef.get().videoPlayer != null && controller.playerRef.get().playerState.prepared) {
					// do the checks

					long position = controller.playerRef.get().videoPlayer.getCurrentPosition();
					// The position moved backwards, as after seeking back, so cue reading restarts
					// from the first line.
					if (position < controller.positionMs) {
						controller.endMs = 0;
						controller.lineIndex = 0;
					}
					controller.positionMs = position;

					// Cues are read until one ends at or after the position; at the end of the
					// file the text is hidden and the search stops.
					while (controller.positionMs > controller.endMs) {
						if (!controller.nextCue()) {
							controller.hideText();
							break;
						}
					}

					// textReady makes each cue's text get posted once rather than on every tick.
					if (controller.positionMs >= controller.startMs && controller.positionMs <= controller.endMs && controller.textReady) {
						Log.i("MDSubtitles", controller.startMs + " -> " + controller.endMs + " : " + controller.currentText.toString());
						controller.showText(controller.currentText.toString());
						controller.textReady = false;
					}

					if (controller.positionMs < controller.startMs) {
						controller.hideText();
					}
				}
			} catch (Exception e) {
				// A failing tick, such as a parse error in a timing line, is logged and the loop
				// keeps going.
				Log.e("MDSubtitles", "Subtitle sync tick failed", e);
			}

			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		controller.hideText();
		controller.loading = false;

		return null;
	}
}
