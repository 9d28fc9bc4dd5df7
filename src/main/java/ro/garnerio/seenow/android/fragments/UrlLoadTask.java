/*
 * Requests url in the background with the default timeout and ignores the response. Back on the UI
 * thread, it reloads the pager adapter of the currently selected menu and tells the activity the
 * request finished.
 */
package ro.garnerio.seenow.android.fragments;

import android.os.AsyncTask;

import ro.garnerio.android.commonlibrary.network.HttpHelper;

class UrlLoadTask extends AsyncTask<Void, Void, Void> {
    final VirtualListFragment parent;
    private final String url;

    UrlLoadTask(VirtualListFragment virtualListFragment, String url) {
        super();
        this.parent = virtualListFragment;
        this.url = url;
    }

    @Override  // android.os.AsyncTask
    protected Void doInBackground(Void[] params) {
        return this.loadInBackground(params);
    }

    protected Void loadInBackground(Void[] params) {
        HttpHelper.fetchDirectString(this.url, HttpHelper.getDefaultTimeout());
        return null;
    }

    @Override  // android.os.AsyncTask
    protected void onPostExecute(Void result) {
        this.onLoaded(result);
    }

    protected void onLoaded(Void result) {
        // selectedMenu is read when the task finishes, not when it started, so the reload goes to
        // whichever menu is selected at that moment.
        this.parent.pagerAdapters[this.parent.selectedMenu].reload();
        this.parent.activity.onRequestFinished();
    }
}
