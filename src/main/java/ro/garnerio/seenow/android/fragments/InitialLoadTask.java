/*
 * Background task that fetches the JSON array from the url of the selector entry chosen in
 * EpgScreen.onJsonLoaded and hands it, on the UI thread, to the screen's EpgAdapter.
 * doInBackground and onPostExecute only delegate to fetchItems and applyItems. loadingInitial is
 * cleared in a finally block, so a later onJsonLoaded can start a new load even if this update
 * fails.
 */
package ro.garnerio.seenow.android.fragments;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.EpgAdapter;
import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.AppLog;

class InitialLoadTask extends AsyncTask<Void,Void,JSONArray>
{
	final EpgScreen screen;

	InitialLoadTask(EpgScreen epgScreen, JSONObject selectedOption) {
		this.screen = epgScreen;
		this.selectorItem = selectedOption;
	}

	private final JSONObject selectorItem;

	protected JSONArray fetchItems(Void... params) {
		return HttpHelper.fetchDirectJsonArrayDefault(selectorItem.optString("url"));
	}

	protected void applyItems(JSONArray items) {
		try {
			if (screen.epgList.getAdapter() instanceof EpgAdapter)
				((EpgAdapter) screen.epgList.getAdapter()).setData(items);
			else
				AppLog.logError(screen.logTag, "the list adapter is invalid.");
		}
		finally {
			screen.loadingInitial = false;
		}
	}

	@Override
	protected JSONArray doInBackground(Void... params) { return fetchItems(params); }

	@Override
	protected void onPostExecute(JSONArray jsonArray) { applyItems(jsonArray); }
}
