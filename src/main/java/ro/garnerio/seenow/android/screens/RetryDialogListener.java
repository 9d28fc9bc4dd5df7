/*
 * Dialog button handler that dismisses the dialog and calls the splash screen's onResume, which
 * starts a new timer task and so retries the load.
 */
package ro.garnerio.seenow.android.screens;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {

	final SplashScreen splashScreen;

	RetryDialogListener(SplashScreen splashScreen) {
		this.splashScreen = splashScreen;
	}

	@Override
	public void onClick(DialogInterface dialog,
			int which) {
		dialog.dismiss();
		splashScreen.onResume();
	}
}
