/*
 * Positive button handler for the not-rented dialog: it logs a "yes" tracking event, closes the
 * dialog and hands the activity's popupExtra value to setPin.
 */
package ro.garnerio.seenow.android.screens;

import android.content.DialogInterface;

import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;

class RentBuyClickListener implements android.content.DialogInterface.OnClickListener {
	final RootActivity activity;
	private boolean buyBusy;
	
	RentBuyClickListener(RootActivity activity) {
		this.activity = activity;
		this.buyBusy = false;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
	    // A click that finds buyBusy set only logs a warning; the flag is set at the start of the
	    // work and cleared once setPin returns.
	    if (buyBusy) {
            AppLog.logWarning("Root", "Buy button is busy");
	    } else {
	    	buyBusy = true;
	        dialog.dismiss();
	        AppGlobal.trackEvent(activity.getApplicationContext(), "NotRentedDialog", "continue", "yes", 0L, activity.currentFragment.getGaPageUrl());
	        activity.setPin(activity.popupExtra);
	        buyBusy = false;
	    }//else if buy is busy
	}
}
