package ro.garnerio.seenow.android.screens;

import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;

/**
 * Query listener for the search view. Text changes are only logged and left to default handling. A
 * submit hides the keyboard, runs the search and closes the drawers.
 */
class SearchQueryListener implements SearchView.OnQueryTextListener {

	final RootActivity activity;
	private final SearchView searchView;

	SearchQueryListener(RootActivity activity, SearchView searchView) {
		this.activity = activity;
		this.searchView = searchView;
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		AppLog.logError("Root", "onQueryTextChange");
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
		AppLog.logDebug("Root", "onQueryTextSubmit: " + query);
		// On tablets, the query goes into a bundle under "query" and navigate is called with 8 and
		// the search URL. Other devices pass the query to checkUrlSuccess.
		if (AppGlobal.isTablet) {
			Bundle b = new Bundle();
			b.putString("query", query);
			activity.navigate(8, AppGlobal.searchUrl, b);
		} else {
			activity.checkUrlSuccess(query);
		}
		activity.drawerLayout.closeDrawers();
		// Returning true marks the submit as handled here.
		return true;
	}

}
