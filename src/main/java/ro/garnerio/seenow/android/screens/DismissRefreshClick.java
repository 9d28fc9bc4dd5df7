/*
 * Dialog button handler that closes the dialog and then asks the activity's current fragment, as
 * returned by getCurrentFragment, to refresh its content.
 */
package ro.garnerio.seenow.android.screens;

import android.content.DialogInterface;

class DismissRefreshClick implements DialogInterface.OnClickListener {
	final RootActivity activity;
	
	DismissRefreshClick(RootActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.getCurrentFragment().refresh();
    }
}
