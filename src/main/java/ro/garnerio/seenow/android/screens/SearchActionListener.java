/*
 * Editor action listener for the search field. On the keyboard's search action it hides the soft
 * keyboard, passes the typed text to checkUrlSuccess and closes the drawers.
 */
package ro.garnerio.seenow.android.screens;

import android.view.KeyEvent;
import android.widget.TextView;

class SearchActionListener implements TextView.OnEditorActionListener {

	final RootActivity activity;

	SearchActionListener(RootActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (actionId == android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH) {
			// Only the keyboard's search action starts a search.
			activity.hideSoftKeyboard();
			String query = v.getText().toString();
			activity.checkUrlSuccess(query);
			activity.drawerLayout.closeDrawers();
		}
		// Returns false even after handling, so the action is not reported as consumed.
		return false;
	}

}
