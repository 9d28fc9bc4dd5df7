/*
 * Key listener that logs every key and never consumes one.
 */
package ro.garnerio.seenow.android.screens;

import android.view.KeyEvent;
import android.view.View;
import android.widget.SearchView;

import ro.garnerio.seenow.android.AppLog;

class SearchKeyListener implements View.OnKeyListener {

	final RootActivity activity;
	private final SearchView searchView;

	SearchKeyListener(RootActivity activity, SearchView searchView) {
		this.activity = activity;
		this.searchView = searchView;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		AppLog.logDebug("Root", "textView onKey=" + keyCode);
		// popupDismissed is the flag KeyboardVisibilityListener sets when the keyboard seems open.
		// Enter or center expands the SearchView only while that flag is false.
		if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
				&& !(activity.popupDismissed)) {
			searchView.setIconified(false);
		}
		return false;
	}
}
