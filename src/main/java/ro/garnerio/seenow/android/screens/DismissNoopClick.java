/*
 * Dialog button handler that closes its dialog and does nothing else, for any button index it
 * receives.
 */
package ro.garnerio.seenow.android.screens;

import android.content.DialogInterface;

class DismissNoopClick implements DialogInterface.OnClickListener {
	final RootActivity activity;
	
	DismissNoopClick(RootActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
