/*
 * Dialog button handler on the update screen that dismisses the dialog and restarts the
 * UpdateScreen through AppGlobal.restartActivity.
 */
package ro.garnerio.seenow.android.screens;

import android.content.DialogInterface;

import ro.garnerio.seenow.android.AppGlobal;

class UpdateDialogListener implements DialogInterface.OnClickListener {
	
	final UpdateScreen updateScreen;
	
	UpdateDialogListener(UpdateScreen updateScreen) {
		this.updateScreen = updateScreen;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
		AppGlobal.restartActivity(updateScreen);
	}
}
