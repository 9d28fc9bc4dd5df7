/*
 * Loads the group index for ItemPagerAdapter when the URL, the login state or a 20-minute age
 * check calls for it. doInBackground builds the per-group arrays and fetches the first group's
 * object into task fields. onPostExecute swaps these into the adapter together on the UI thread;
 * after a cache hit it only rebinds the current page and its neighbours.
 */
package ro.garnerio.seenow.android.home;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.AppGlobal;

class LoadIndexTask extends AsyncTask<Void, Void, Boolean> {
    final ItemPagerAdapter owner;
    private int totalCount;
    private int[] itemCounts;
    private String[] titles;
    private int[] startIndexes;
    private JSONArray[] pages;
    private int[] pageIndexOfItem;
    private JSONObject indexJson;

    LoadIndexTask(ItemPagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {
        String newUrl = owner.url;
        if (!owner.cacheKey.equals(newUrl) || owner.wasStationEnabled != AppGlobal.isLoggedIn()
                || System.currentTimeMillis() - owner.lastLoadTime >= 1200000L) {
            owner.cacheKey = newUrl;
            JSONArray result = HttpHelper.fetchDirectJsonArray(owner.cacheKey, owner.placeholderId);

            totalCount = 0;
            itemCounts = new int[result.length()];
            titles = new String[result.length()];
            startIndexes = new int[result.length()];
            for (int a = 0; a < result.length(); a++) {
                JSONObject group = JsonUtils.getObjectAt(result, a);
                int these = group.optInt("itemsCount");
                String name = group.optString("title");

                itemCounts[a] = these;
                titles[a] = name;
                startIndexes[a] = totalCount;
                // Each group's item count is rounded up to whole pages, and an empty group still
                // takes one page. With itemsPerPage 10 and groups of 25, 0 and 10 items, this
                // gives 3, 1 and 1 pages, startIndexes 0, 3 and 4, and totalCount 5.
                totalCount += these == 0 ? 1 : ((these - 1) / owner.itemsPerPage + 1);
            }
            pages = new JSONArray[totalCount];
            pageIndexOfItem = new int[totalCount];
            // Maps each page to its group with the adapter's own search, so in the example above
            // pages 0 to 4 map to groups 0, 0, 0, 1 and 2.
            for (int a = 0; a < pageIndexOfItem.length; a++) {
                pageIndexOfItem[a] = owner.findGroup(a, startIndexes);
            }
            if (titles.length == 0) { // an empty index has no first group to fetch
                indexJson = new JSONObject();
                return true;
            }
            int count = itemCounts[0];
            int a = 0;
            while (a < itemCounts.length) {
                count -= Math.min(count, owner.itemsPerPage);
                if (count <= 0) {
                    a++;
                    if (a < itemCounts.length) {
                        count = itemCounts[a];
                    }
                }
            }
            // Group titles go into the URL path, so '#' is replaced the same way LoadPageTask
            // replaces it; a raw '#' would begin the URL fragment.
            String safeTitle = titles[0].replace("#", "diez");
            indexJson = HttpHelper.fetchDirectJsonObject(HttpHelper.joinUrl(owner.url, "title/" + safeTitle),
                    owner.placeholderId);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean reset) {
        long nowTime = System.currentTimeMillis();
        // True only when doInBackground refetched; otherwise the adapter keeps its current arrays.
        if (reset) {
            owner.pageCount = totalCount;
            owner.itemCounts = itemCounts;
            owner.titles = titles;
            owner.startIndexes = startIndexes;
            owner.pages = pages;
            owner.pageIndexOfItem = pageIndexOfItem;
            owner.response = indexJson;
        }
        owner.needsReload = false;
        owner.wasStationEnabled = AppGlobal.isLoggedIn();
        owner.lastLoadTime = nowTime;
        if (reset) {
            owner.owner.refresh();
            owner.notifyDataSetChanged();
        } else {
            // make sure that pages have been loaded
            owner.bindPage(owner.currentPosition);
            // Neighbours are bound only within bounds, so at position 0 just pages 0 and 1 are
            // bound.
            if (owner.currentPosition > 0) {
                owner.bindPage(owner.currentPosition - 1);
            }
            if (owner.currentPosition < owner.pageCount - 1) {
                owner.bindPage(owner.currentPosition + 1);
            }
        }
        owner.loading = false;
    }
}
