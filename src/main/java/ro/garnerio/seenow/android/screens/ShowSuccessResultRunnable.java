/*
 * Runnable that puts the given success text into the activity's popupMessage and shows dialog id
 * 97, the same id the failure runnable uses.
 */
package ro.garnerio.seenow.android.screens;

import ro.garnerio.seenow.android.AppLog;

/**
 * Shows the success result dialog
 *
 */
class ShowSuccessResultRunnable implements Runnable {
	final RootActivity activity;
	private final String successMessage;
	
	ShowSuccessResultRunnable(RootActivity activity, String successMessage) {
		this.activity = activity;
		this.successMessage = successMessage;
	}

	@Override
	public void run() {
		AppLog.logDebug("GarneRio", "will show success result");
		// Unlike the failure path, popupTitle is not set here, so it keeps whatever it held
		// before.
		activity.popupMessage = successMessage;
		activity.showDialog(97);
	}
}//ShowSuccessResult
