/*
 * Cancel handler for dialogs that logs one tracking event naming which dialog was dismissed,
 * chosen from the dialog id given at construction.
 */
package ro.garnerio.seenow.android.screens;

import android.content.DialogInterface;

import ro.garnerio.seenow.android.AppGlobal;

class DialogCancelListener implements android.content.DialogInterface.OnCancelListener {
	final RootActivity activity;
	private final int dialogId;
	DialogCancelListener(RootActivity activity, int dialogId) {
		this.activity = activity;
		this.dialogId = dialogId;
	}
	
    @Override
    public void onCancel(DialogInterface dialog) {
    	
    	// Ids other than 30, 31 and 34 keep the "unknownDialog" action; category and label are
    	// always "continue" and "no", so only the action differs between dialogs.
    	String trackingAction = "unknownDialog";
    	String trackingCategory = "continue";
    	String trackingLabel = "no";
    	switch(dialogId) {
    		case 30:
    			trackingAction = "NoCreditDialog";
    		break;
    		case 31:
    			trackingAction = "NotRentedDialog";
    		break;
    		case 34:
    			trackingAction = "NoCreditVodafoneDialog";
    		break;
    		default:
    		break;
    	}
    	// Reads currentFragment without a null check, so a fragment must be showing when the
    	// dialog is cancelled.
    	AppGlobal.trackEvent(activity.getApplicationContext(), trackingAction, trackingCategory, trackingLabel, 0L, activity.currentFragment.getGaPageUrl());
    	
    }
}
