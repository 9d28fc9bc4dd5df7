/*
 * Handles the Cancel button of the rent dialog by logging and requesting dialog 34 on the activity
 * given at construction, whatever button index arrives.
 */
package ro.garnerio.seenow.android;

import android.content.DialogInterface;

import ro.garnerio.seenow.android.screens.RootActivity;

class VodafoneCancelClickListener implements android.content.DialogInterface.OnClickListener {
    private final RootActivity activity;
    final RentState rentState;

    VodafoneCancelClickListener(RentState rentState, RootActivity activity) {
        this.rentState = rentState;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppLog.logDebug("RentState", "Vodafone Cancel clicked, we assume the user doesn't have credit.");
        activity.showDialog(34);
    }
}
