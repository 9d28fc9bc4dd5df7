/*
 * Negative button handler for the no-credit dialog: it logs a "no" tracking event tagged with the
 * current fragment's page URL, then closes the dialog; a current fragment must be set.
 */
package ro.garnerio.seenow.android.screens;

import android.content.DialogInterface;

import ro.garnerio.seenow.android.AppGlobal;

class NoCreditDismissClick implements android.content.DialogInterface.OnClickListener {
	final RootActivity activity;
	
	NoCreditDismissClick(RootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		AppGlobal.trackEvent(activity.getApplicationContext(), "NoCreditDialog", "continue", "no", 0L, activity.currentFragment.getGaPageUrl());
		dialog.dismiss();
	}
}
