/*
 * Dialog button handler for errors: a retry restarts live audio for error code 7 and hides the
 * controls; otherwise the activity is finished.
 */
package ro.garnerio.android.player;

import android.content.DialogInterface;

class ErrorDialogListener implements DialogInterface.OnClickListener {
    final GarneRioPlayer player;
    private final boolean retry;
    private final int errorCode;
    private final GarneRioPlayer activity;

    ErrorDialogListener(GarneRioPlayer player, boolean retry, int errorCode, GarneRioPlayer activity) {
        this.player = player;
        this.retry = retry;
        this.errorCode = errorCode;
        this.activity = activity;
    }

    @Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (this.retry) {
			// Code 7 is the one AudioListenerImpl.showMessage opens; on retry, other codes only
			// hide the controls.
			if (errorCode == 7) {
				player.toggleLiveAudio(true, true);
			}
			player.hideControls();
		} else {
			activity.finish();
		}
	}
}
