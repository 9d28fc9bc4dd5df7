/*
 * Backs a grid with JSON items fetched page by page, where each page is exactly one row of
 * `columns` items. The first getCount call starts LoadCountTask, which reads the item count and
 * metadata and then either allocates one empty slot per row or, in station-list mode, has already
 * downloaded every item at once. getView then starts PageLoadTask once for each missing row and
 * binds cells through GridHost. A Timer-driven RefreshTask rebinds the visible cells every
 * displayTime seconds.
 */
package ro.garnerio.seenow.android.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;

public class GridAdapter extends BaseAdapter {
    protected GridHost host;

    /**
     * Items per row, which is also the page size: item index i lives in pages[i / columns] at
     * position i % columns.
     */
    protected int columns;

    /**
     * Set until LoadCountTask finishes; while it is set and countLoading is clear, getCount starts
     * a new count load instead of reporting the real count.
     */
    protected boolean needsCount;
    /**
     * Keeps a second LoadCountTask from starting while one is in flight; cleared as the last step
     * of that task's onPostExecute.
     */
    protected boolean countLoading;
    protected int itemCount;
    protected int pageCount;
    protected JSONObject meta;
    /**
     * One slot per row, null until that row's data arrives; pageRequested marks rows whose
     * download has already started, so getView asks for each row only once.
     */
    protected JSONArray[] pages;
    protected boolean[] pageRequested;
    protected int currentPage;
    protected String cacheKey;
    AppGlobal settings;
    protected boolean sessionFlag;
    /**
     * Milliseconds of the last finished count load; a value of 0 makes the next load refetch,
     * because the 20-minute age check then passes.
     */
    protected long lastLoadTime;
    protected int pageSizeSetting;
    protected String baseUrl;

    Activity activity;

    JSONArray stationItems;
    boolean stationListEnabled;
    private JSONArray stationItemsData;

    private Timer refreshTimer;
    int displayTime;
    /**
     * Number of items getCount last reported in paged mode; it grows toward (currentPage + 1) *
     * columns and is capped at itemCount.
     */
    private int shownCount;

    public GridAdapter(Activity activity, GridHost host, String baseUrl, int columnCount) {
        initAdapter(activity, host, columnCount);
        this.baseUrl = baseUrl;
    }

    /**
     * Puts the adapter in its not-yet-counted state, with needsCount set, no pages, no timer and
     * lastLoadTime 0, so the first getCount starts LoadCountTask.
     */
    protected void initAdapter(Activity activity, GridHost host, int columnCount) {
        this.activity = activity;
        this.host = host;
        columns = columnCount;
        needsCount = true;
        countLoading = false;
        itemCount = 0;
        pageCount = 1;
        pageSizeSetting = AppGlobal.listsTimeout;
        meta = null;
        pages = null;
        stationItems = null;
        stationListEnabled = false;
        displayTime = 0;
        refreshTimer = null;
        cacheKey = "";
        settings = AppGlobal.getInstance(this.activity);
        sessionFlag = AppGlobal.isLoggedIn();
        lastLoadTime = 0;
    }

    public void setStationListEnabled(boolean stationListEnabled) {
        this.stationListEnabled = stationListEnabled;
    }

    public JSONArray getStationItems() {
        return stationItems;
    }

    /**
     * getCount starts LoadCountTask here unless one is already running.
     */
    public void reloadCount() {
        needsCount = true;
        this.getCount();
    }

    public void stopAutoRefresh() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    void startAutoRefresh() {
        // refresh the station items every [displayTime] seconds
        if (refreshTimer == null && displayTime > 0) {
            refreshTimer = new Timer();
            // The delay and the period are both displayTime in milliseconds, so displayTime 30
            // first fires after 30000 ms and then every 30000 ms; RefreshTask moves to the UI
            // thread before it touches views.
            refreshTimer.schedule(new RefreshTask(this), displayTime * 1000, displayTime * 1000);
        }
    }

    /**
     * Forces a full reload: needsCount makes getCount start LoadCountTask, lastLoadTime 0 defeats
     * its 20-minute cache check, and the grid stays invisible until the task's onPostExecute shows
     * it again.
     */
    public void resetAndRedraw() {
        needsCount = true;
        lastLoadTime = 0;
        host.getGridView().setVisibility(View.INVISIBLE);
        super.notifyDataSetChanged();
    }

    public JSONObject getMeta() {
        return meta == null ? new JSONObject() : meta;
    }

    /**
     * Grid children are indexed from the first visible position, so position a maps to child a -
     * first, and its item comes from whichever data source is active.
     */
    final void refreshVisibleItems(boolean refreshAll) {
        GridView grid = host.getGridView();
        if (grid != null) {
            int first = grid.getFirstVisiblePosition();
            int last = grid.getLastVisiblePosition();

            for (int a = first; a <= last; a++) {
                View v = grid.getChildAt(a - first);
                JSONObject item = stationItemsData != null ? JsonUtils.getObjectAt(stationItemsData, a)
                        : stationItems != null ? JsonUtils.getObjectAt(stationItems, a)
                        : JsonUtils.getObjectAt(pages[a / columns], a % columns);
                if (v != null) {
                    host.bindItem(v, a, item, refreshAll);
                }
            }
        }
    }

    public void refreshItem(int index) {
        GridView grid = host.getGridView();
        int first = grid.getFirstVisiblePosition();
        int last = grid.getLastVisiblePosition();

        if (index >= first && index <= last) {
            View v = grid.getChildAt(index - first);
            JSONObject item;
            if (stationItemsData != null) {
                item = JsonUtils.getObjectAt(stationItemsData, index);
                host.bindItem(v, index, item, false);
            } else if (stationItems != null) {
                item = JsonUtils.getObjectAt(stationItems, index);
                host.bindItem(v, index, item, false);
            } else {
                item = JsonUtils.getObjectAt(pages[index / columns], index % columns);
                host.bindItem(v, index, item, false);
            }
        }
    }

    /**
     * Binds only the on-screen cells of one row by intersecting the row's range with the visible
     * range. For example, columns 3 and pageIndex 2 give 6..8; a visible range of 7..12 narrows
     * this to 7..8, which are children 0 and 1 relative to curFirst 7.
     */
    protected void refreshPage(int pageIndex, JSONArray newPage, boolean refreshAll) {
        GridView grid = host.getGridView();
        if (grid != null) {
            int first = columns * pageIndex;
            int last = (pageIndex + 1) * columns - 1;
            int curFirst = grid.getFirstVisiblePosition();
            int curLast = grid.getLastVisiblePosition();

            first = Math.max(curFirst, first);
            last = Math.min(curLast, last);

            for (int a = first; a <= last; a++) {
                View v = grid.getChildAt(a - curFirst);
                if (v != null) {
                    host.bindItem(v, a, JsonUtils.getObjectAt(newPage, a % columns), refreshAll);
                }
            }
        }
    }

    @Override
    public int getCount() {
        // Stays 1 while a count load is starting, so the grid has one cell until LoadCountTask
        // notifies it with the real count.
        int result = 1;
        if (stationItemsData != null) {
            needsCount = false;
            itemCount = stationItemsData.length();
            pageCount = itemCount;
            host.getGridView().setVisibility(View.VISIBLE);
            result = itemCount;
        } else if (needsCount && !countLoading) {
            countLoading = true;
            new LoadCountTask(this, this).execute();
            AppLog.logDebug("GRIDA", "returning count 1 (default)");
        } else {
            if (stationListEnabled) {
                result = itemCount;
            } else {
                // Paged mode reveals rows gradually. With columns 4 and currentPage 1 the target
                // is 8, so 20 items show 8; shownCount only grows except when the itemCount cap
                // lowers it, so 5 items show 5.
                int total = (currentPage + 1) * columns;
                if (total > shownCount) {
                    shownCount = total;
                }
                if (shownCount > itemCount) {
                    shownCount = itemCount;
                }
                result = shownCount;
            }
        }
        return result;
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup group) {
        if (view == null) {
            // create new view
            view = host.createView(index);
        }

        // Row of this cell: for example, columns 4 and index 9 give pageIndex 2, which is
        // requested as start/8/limit/4.
        int pageIndex = index / columns;
        // In paged mode, a missing row first gets a placeholder bind through updateItem;
        // pageRequested is set right after the download starts, so later getView calls for the
        // same row start no second request.
        if (stationItemsData == null && stationItems == null && pages != null && pages[pageIndex] == null) {
            host.updateItem(view, index);
            if (!pageRequested[pageIndex]) {
                new PageLoadTask(this, HttpHelper.joinUrl(baseUrl, "start/" + (columns * pageIndex) + "/limit/" + columns),
                        pageIndex).execute();
                pageRequested[pageIndex] = true;
            }
        } else if (stationItemsData != null || stationItems != null || pages != null && pages[pageIndex] != null) {

            // in cazul the station items list, they are natively cached by their index
            // so they only need to be rebound, no re-download required
            if (stationItemsData != null) {
                host.bindItem(view, index, JsonUtils.getObjectAt(stationItemsData, index), false);
            } else if (stationItems != null) {
                host.bindItem(view, index, JsonUtils.getObjectAt(stationItems, index), false);
            } else {
                JSONArray temp = pages[pageIndex];
                JSONObject item = JsonUtils.getObjectAt(temp, index % columns);
                host.bindItem(view, index, item, false);
            }
        }
        return view;
    }
}
