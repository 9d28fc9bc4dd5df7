/*
 * Loads the grid's item count and metadata in the background for GridAdapter, refetching only when
 * the URL, the login state or a 20-minute age check calls for it. doInBackground writes its
 * results straight into the adapter. onPostExecute runs on the UI thread, also after a cache hit:
 * it derives the row count, allocates the row arrays, shows and notifies the grid, and starts the
 * auto refresh.
 */
package ro.garnerio.seenow.android.home;

import android.os.AsyncTask;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;

class LoadCountTask extends AsyncTask<Void, Void, Void> {
    final GridAdapter owner;
    private final GridAdapter ownerCopy;

    LoadCountTask(GridAdapter owner, GridAdapter ownerCopy) {
        this.owner = owner;
        this.ownerCopy = ownerCopy;
    }

    @Override
    protected Void doInBackground(Void... props) {
        String pagesUrl = HttpHelper.joinUrl(owner.baseUrl, "start/0/limit/0");
        AppLog.logInfo("MIRA", "grid adapter = " + pagesUrl);
        // 1200000 ms is 20 minutes; resetAndRedraw sets lastLoadTime to 0, so this test then
        // forces a refetch.
        if (owner.cacheKey == null || !owner.cacheKey.equals(pagesUrl)
                || owner.sessionFlag != AppGlobal.isLoggedIn()
                || System.currentTimeMillis() - owner.lastLoadTime >= 1200000L) {
            owner.cacheKey = pagesUrl;
            owner.meta = HttpHelper.fetchDirectJsonObject(owner.cacheKey, owner.pageSizeSetting);
            owner.itemCount = owner.meta.optInt("itemsCount", 0);
            // Once turned on, by the caller or by the server, station-list mode stays on.
            owner.stationListEnabled = owner.stationListEnabled
                    || owner.meta.optBoolean("playerStationListEnabled", false);

            if (owner.stationListEnabled) {
                // Station mode fetches every item in one request sized by itemsCount, and
                // itemCount is then taken from the items that actually arrived.
                pagesUrl = HttpHelper.joinUrl(owner.baseUrl, "start/0/limit/" + owner.itemCount);
                JSONObject stationItemsObj = HttpHelper.fetchDirectJsonObject(pagesUrl, owner.pageSizeSetting);
                owner.stationItems = JsonUtils.getArray(stationItemsObj, "items");
                owner.itemCount = owner.stationItems.length();
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void arg0) {
        owner.host.getGridView().setVisibility(View.VISIBLE);
        owner.needsCount = false;
        owner.sessionFlag = AppGlobal.isLoggedIn();
        owner.lastLoadTime = System.currentTimeMillis();
        owner.currentPage = 1;
        // Ceiling division with a floor of one row: 10 items and 4 columns give (10 - 1) / 4 + 1 =
        // 3, and 0 items give 1.
        owner.pageCount = owner.itemCount == 0 ? 1 : (owner.itemCount - 1) / owner.columns + 1;
        if (!owner.stationListEnabled) {
            owner.pages = new JSONArray[owner.pageCount];
            owner.pageRequested = new boolean[owner.pageCount];
        }
        owner.displayTime = owner.meta.optInt("displayTime", 0);
        owner.host.onDataChanged();
        // needsCount is already false here, so the getCount that follows this notification reports
        // the real count instead of starting another load.
        ownerCopy.notifyDataSetChanged();
        owner.startAutoRefresh();
        owner.countLoading = false;
    }
}
