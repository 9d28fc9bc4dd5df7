/*
 * Runnable whose only job is asking the activity to show the dialog with id 98.
 */
package ro.garnerio.seenow.android.screens;

class ShowRetryDialogRunnable implements Runnable {
	final RootActivity activity;
	ShowRetryDialogRunnable(RootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDialog(98);
	}
}//ShowRetryDialogRunnable
