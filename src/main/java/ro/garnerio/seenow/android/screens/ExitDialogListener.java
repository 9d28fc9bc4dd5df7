/*
 * Dialog button handler that dismisses the dialog and then finishes the SplashScreen, closing the
 * splash instead of retrying.
 */
package ro.garnerio.seenow.android.screens;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener {
	
	final SplashScreen splashScreen;
	
	ExitDialogListener(SplashScreen splashScreen) {
		this.splashScreen = splashScreen;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
		splashScreen.finish();
	}
}
