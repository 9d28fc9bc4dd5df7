/*
 * Background task that fetches a JSON object from a URL. Back on the UI thread, it hides the work
 * indicator and hands the result to showPopupContent along with the request id it was created
 * with.
 */
package ro.garnerio.seenow.android.screens;

import android.os.AsyncTask;

import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.network.HttpHelper;

class PageLoadTask extends AsyncTask<Void, Void, JSONObject> {

	final RootActivity activity;
	private final String url;
	private final int requestId;

	PageLoadTask(RootActivity activity, String url, int requestId) {
		this.activity = activity;
		this.url = url;
		this.requestId = requestId;
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		return HttpHelper.fetchDirectJsonObjectDefault(url);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		activity.hideWorkIndicator();
		activity.showPopupContent(requestId, result, null);
	}
}
