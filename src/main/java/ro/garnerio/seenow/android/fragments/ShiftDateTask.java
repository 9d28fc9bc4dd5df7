/*
 * Background task that moves EpgScreen.selectorIndex one step toward the clicked arrow and fetches
 * the listing for the new entry. On the UI thread it then passes the listing to the EpgAdapter and
 * refreshes the arrows and label. onClick starts it only after the menu has loaded and when no
 * shift is running.
 */
package ro.garnerio.seenow.android.fragments;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.EpgAdapter;
import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.AppLog;

class ShiftDateTask	extends AsyncTask<Void,Void,JSONArray>
{
	private final View clickedView;
	final EpgScreen screen;
	JSONObject selected;

	ShiftDateTask(EpgScreen epgScreen, View clickedDateButton) {
		screen = epgScreen;
		this.clickedView = clickedDateButton;
	}

	/**
	 * Clamps at both ends; e.g. with 4 entries at index 3, the right arrow keeps index 3 and
	 * fetches the same url again. Any view other than dateLeftButton counts as the right arrow.
	 */
	protected JSONArray shiftAndFetch(Void... params) {
		if (this.clickedView == screen.dateLeftButton)
			screen.selectorIndex = screen.selectorIndex > 0 ? screen.selectorIndex - 1 : 0;
		else {
			int lastIndex = screen.selectorMenu.length() - 1;
			screen.selectorIndex = screen.selectorIndex < lastIndex ? screen.selectorIndex + 1 : lastIndex;
		}

		selected = JsonUtils.getObjectAt(screen.selectorMenu, screen.selectorIndex);
		return HttpHelper.fetchDirectJsonArrayDefault(selected.optString("url"));
	}

	protected void applyItems(JSONArray items) {
		try {
			if (screen.epgList.getAdapter() instanceof EpgAdapter)
				((EpgAdapter) screen.epgList.getAdapter()).setData(items);
			else
				AppLog.logError(screen.logTag, "the list adapter is invalid.");

			// Uses the entry picked in doInBackground; loadingShift is cleared in finally even if
			// this step throws.
			screen.updateDate(selected.optString("title"));
		}
		finally {
			screen.loadingShift = false;
		}
	}

	@Override
	protected JSONArray doInBackground(Void... params) { return shiftAndFetch(params); }

	@Override
	protected void onPostExecute(JSONArray jsonArray) { applyItems(jsonArray); }
}
