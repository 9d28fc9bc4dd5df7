/*
 * Click handler that opens the activity's options menu by calling onCreateOptionsMenu with a null
 * menu.
 */
package ro.garnerio.seenow.android.screens;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

	final RootActivity activity;

	MenuClickListener(RootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onCreateOptionsMenu(null);
	}

}
