/*
 * Play/pause click handler. It first hides the button and shows the spinner, then pauses in state
 * 2 or 4 and plays otherwise. If either call throws, the button is shown again.
 */
package ro.garnerio.android.player.cast;

import android.util.Log;
import android.view.View;

class PlaybackToggleListener implements View.OnClickListener {
    final ChromecastDialog dialog;

	PlaybackToggleListener(ChromecastDialog dialog) {
		this.dialog = dialog;
	}


	@Override
	public void onClick(View v) {
		try {
			dialog.setPlayPauseVisible(false);
			if (dialog.castManager.isPlayingOrBuffering()) {
				dialog.castManager.pauseMedia();
	        } else {
	        	dialog.castManager.playMedia();
	        }
        } catch (Exception ex) {
        	Log.e("ChromecastDialog", "Failed to toggle playback: " + ex);
            dialog.setPlayPauseVisible(true);
	    }
	}
}
