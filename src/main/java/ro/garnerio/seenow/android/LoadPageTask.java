/*
 * Loads a screen's JSON page data off the main thread and hands it back to the fragment on the
 * main thread. doInBackground picks a timeout from the fragment's viewType, downloads from its
 * dataUrl and asks the activity for the PIN status. onPostExecute then drops the answer, shows
 * dialog 98 or applies the data, and each branch hides the work indicator shown before the task
 * started.
 */
package ro.garnerio.seenow.android;

import android.os.AsyncTask;

import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.screens.RootActivity;

class LoadPageTask extends AsyncTask<Void, Void, JSONObject> {

    private final RootActivity activity;
    final BaseFragment fragment;

    LoadPageTask(BaseFragment fragment, RootActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        int targetTimeout;
        // View types 0, 1, 3, 6, 11, 12 and 18 use the lists timeout, 8 uses the search timeout,
        // and any other uses the helper's default.
        switch (fragment.viewType) {
            case 0:
            case 1:
            case 3:
            case 6:
            case 11:
            case 12:
            case 18:
                /* lists timeout */
                targetTimeout = AppGlobal.listsTimeout;
                break;
            case 8:
                targetTimeout = AppGlobal.searchTimeout;
                break;
            default:
                targetTimeout = HttpHelper.getDefaultTimeout();
                break;
        }

        JSONObject jsonData = HttpHelper.fetchDirectJsonObject(fragment.dataUrl, targetTimeout);
        AppLog.logInfo("DEVTAG","JSON = "+jsonData);
        fragment.activity.fetchPinStatus();

        return jsonData;
    }

    @Override
    protected void onPostExecute(JSONObject jsonData) {
        // This is checked first so that applyJson never runs on a fragment that is no longer
        // attached.
        if (!fragment.isAdded()) {
            // The screen closed while it loaded (Back during a reload): the answer has no screen.
            activity.hideWorkIndicator();
        } else if (jsonData == null || jsonData.length() == 0) {
            /* an error could have occured */
            fragment.activity.showDialog(98);
            activity.hideWorkIndicator();
        } else {
            fragment.showAdIfNeeded(jsonData);
            // applyJson runs before onJsonLoaded because that hook expects the page data to be
            // applied already.
            fragment.applyJson(jsonData);
            fragment.onJsonLoaded(jsonData);
            activity.hideWorkIndicator();
        }
    }
}
