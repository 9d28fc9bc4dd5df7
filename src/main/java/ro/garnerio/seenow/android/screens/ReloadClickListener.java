/*
 * Dialog button handler that closes the dialog and reloads the current fragment's data through
 * loadData; a current fragment must be set.
 */
package ro.garnerio.seenow.android.screens;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {
	final RootActivity activity;
	
	ReloadClickListener(RootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.currentFragment.loadData();
	}
}
