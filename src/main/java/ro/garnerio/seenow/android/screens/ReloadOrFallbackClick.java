/*
 * Dialog button handler that closes the dialog and reloads the current fragment's data, or
 * restarts the whole activity through AppGlobal when no fragment is there to reload.
 */
package ro.garnerio.seenow.android.screens;

import android.content.DialogInterface;

import ro.garnerio.seenow.android.AppGlobal;

class ReloadOrFallbackClick implements DialogInterface.OnClickListener {
	final RootActivity activity;
	
	ReloadOrFallbackClick (RootActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (activity.currentFragment != null) {
			activity.currentFragment.loadData();
		} else {
			AppGlobal.restartActivity(activity);
		}
	}//onClick
}
