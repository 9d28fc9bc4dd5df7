/*
 * Dialog button handler that just dismisses the dialog; no navigation, tracking or reload follows
 * the click.
 */
package ro.garnerio.seenow.android.screens;

import android.content.DialogInterface;

class DismissOnlyClickListener implements DialogInterface.OnClickListener {
	final RootActivity activity;
	
	DismissOnlyClickListener(RootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    dialog.dismiss();
	}
}
