/*
 * Dialog button handler that either resumes or finishes the activity. Resuming toggles live audio
 * only when it is playing, then hides the controls.
 */
package ro.garnerio.android.player;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final GarneRioPlayer player;
    private final boolean resume;
    private final GarneRioPlayer activity;

    ConfirmDialogListener(GarneRioPlayer player, boolean resume, GarneRioPlayer activity) {
        this.player = player;
        this.resume = resume;
        this.activity = activity;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The live audio check reads activity, while the toggle and the hide go through player.
		if (this.resume) {
			if (activity.liveAudioPlayer != null) {
				if (activity.liveAudioPlayer.isPlaying()) {
					player.toggleLiveAudio(true, false);
				}
			}
			player.hideControls();
		} else {
			activity.finish();
		}
	}
}
