package ro.garnerio.seenow.android.home;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.network.HttpHelper;

/**
 * Loads one page of items from a single-category list.
 */
class PageItemsLoadTask extends AsyncTask<Void, Void, JSONArray> {

	final StationPager owner;
	private final int pageIndex;
	/** The pages of the list this page belongs to; a reload replaces the owner's array. */
	private final JSONArray[] pages;
	
	PageItemsLoadTask(StationPager pager, int pageIndex) {
		owner = pager;
		this.pageIndex = pageIndex;
		this.pages = pager.pages;
	}

	protected JSONArray loadPage(Void... args) {
		// start is the page's first item; e.g. page 2 at 6 per page asks for start 12 and limit 6.
		String pagedUrl = HttpHelper.joinUrl(owner.url, "start/" + pageIndex * owner.itemsPerPage + "/limit/" + owner.itemsPerPage);
		JSONObject pageInfo = HttpHelper.fetchDirectJsonObject(pagedUrl, owner.placeholderId);
		JSONArray items = JsonUtils.getArray(pageInfo, "items");
		return items;
	}
	
	/**
	 * Runs on the UI thread. bindPage ignores the page if its window slot has moved on to another
	 * position; a page of a list that was reloaded meanwhile is dropped.
	 */
	protected void onPageLoaded(JSONArray items) {
		if (owner.pages != pages) {
			return;
		}
		owner.pages[pageIndex] = items;
		owner.bindPage(pageIndex);
	}
	
	@Override
	protected JSONArray doInBackground(Void... args) { return loadPage(args); }
	@Override
	protected void onPostExecute(JSONArray result) { onPageLoaded(result); }
}
