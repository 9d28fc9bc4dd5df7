/*
 * Downloads one pager page of a group, stores it in the adapter's page slot and then binds it. The
 * group title and the group's first page are captured at construction, so the request offset is
 * counted from the start of the group.
 */
package ro.garnerio.seenow.android.home;

import android.os.AsyncTask;

import java.util.Locale;

import org.json.JSONArray;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.network.HttpHelper;

final class LoadPageTask extends AsyncTask<Void, Void, JSONArray> {
    final ItemPagerAdapter owner;
    private final int pageIndex;
    private final String pageUrl;
    private final int startIndex;

    LoadPageTask(ItemPagerAdapter owner, int pageIndex, int groupIndex) {
        this.owner = owner;
        this.pageIndex = pageIndex;
        this.pageUrl = owner.titles[groupIndex].replace("#", "diez");
        this.startIndex = owner.startIndexes[groupIndex];
    }

    @Override
    protected JSONArray doInBackground(Void... arg0) {
        // With the group starting at page 3, pageIndex 5 and itemsPerPage 10, this asks for
        // start/20/limit/10; Locale.US keeps the numbers in ASCII digits.
        String url = String.format(Locale.US, "title/%s/start/%d/limit/%d",
                pageUrl,
                (pageIndex - startIndex) * owner.itemsPerPage,
                owner.itemsPerPage);
        return JsonUtils.getArray(HttpHelper.fetchDirectJsonObject(HttpHelper.joinUrl(owner.url, url),
                owner.placeholderId), "items");
    }

    @Override
    protected void onPostExecute(JSONArray pageData) {
        owner.pages[pageIndex] = pageData;
        owner.bindPage(pageIndex);
    }
}
