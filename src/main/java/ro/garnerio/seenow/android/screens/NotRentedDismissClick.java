/*
 * Negative button handler for the not-rented dialog that logs a "no" tracking event with the
 * current fragment's page URL and then closes the dialog, so a fragment must be showing.
 */
package ro.garnerio.seenow.android.screens;

import android.content.DialogInterface;

import ro.garnerio.seenow.android.AppGlobal;

class NotRentedDismissClick implements android.content.DialogInterface.OnClickListener {
	final RootActivity activity;
	
	NotRentedDismissClick(RootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
	    AppGlobal.trackEvent(activity.getApplicationContext(), "NotRentedDialog", "continue", "no", 0L, activity.currentFragment.getGaPageUrl());
	    dialog.dismiss();
	}
}
