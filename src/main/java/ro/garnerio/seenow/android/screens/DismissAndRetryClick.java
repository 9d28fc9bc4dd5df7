/*
 * Dialog button handler that closes the dialog and then sends the activity to navigation target 14
 * with the login URL from AppGlobal, whichever button was pressed.
 */
package ro.garnerio.seenow.android.screens;

import android.content.DialogInterface;

import ro.garnerio.seenow.android.AppGlobal;

class DismissAndRetryClick implements DialogInterface.OnClickListener {
	final RootActivity activity;
	
	DismissAndRetryClick(RootActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.navigate(14, AppGlobal.userLoginUrl);
    }
}
