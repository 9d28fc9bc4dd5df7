/*
 * Positive button handler for the no-credit dialog that records a "yes" tracking event with an
 * empty page URL, closes the dialog and navigates the activity to target 13 with the "nopayments"
 * argument.
 */
package ro.garnerio.seenow.android.screens;

import android.content.DialogInterface;

import ro.garnerio.seenow.android.AppGlobal;

class NoCreditContinueClick implements android.content.DialogInterface.OnClickListener {
	final RootActivity activity;
	
	NoCreditContinueClick(RootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		String trackingAction = "continue";
		String trackingCategory = "NoCreditDialog";
		String trackingLabel = "yes";
		AppGlobal.trackEvent(activity.getApplicationContext(), trackingCategory, trackingAction, trackingLabel, 0L, "");
		dialog.dismiss();
		activity.navigate(13, "nopayments");
	}
}
