/*
 * Dialog button handler whose only effect is to close the dialog it belongs to, whatever button
 * index is passed in.
 */
package ro.garnerio.seenow.android.screens;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final RootActivity activity;
	
	DismissClickListener(RootActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
