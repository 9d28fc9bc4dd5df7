/*
 * Click handler for going back on the RootActivity. While the activity's work indicator is
 * visible, it only logs a warning and ignores the click.
 */
package ro.garnerio.seenow.android.screens;

import android.view.View;

import ro.garnerio.seenow.android.AppLog;

class BackClickListener implements View.OnClickListener {

	final RootActivity activity;

	BackClickListener(RootActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.workIndicator.getVisibility() == View.VISIBLE) {
			AppLog.logWarning("Root", "cannot go back while working...");
		} else {
			activity.onBackPressed();
		}
	}
}
