/*
 * Runnable that puts the localized error text into the activity's popup title and the given error
 * into its popup message, then shows dialog id 97.
 */
package ro.garnerio.seenow.android.screens;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppLog;

/**
 * Shows the failed result dialog
 *
 */
class ShowFailedResultRunnable implements Runnable {
	final RootActivity activity;
	private final String errorMessage;
	ShowFailedResultRunnable (RootActivity activity, String errorMessage) {
		this.activity = activity;
		this.errorMessage = errorMessage;
	}
	
	@Override
	public void run() {
		AppLog.logDebug("GarneRio", "will show failed result");
		// Title and message are written to the activity before showDialog is called.
		activity.popupTitle = LocalizedString.ERROR.getText();
		activity.popupMessage = errorMessage;
		activity.showDialog(97);
	}//run
}//ShowFailedResultRunnable
