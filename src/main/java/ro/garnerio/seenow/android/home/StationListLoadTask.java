/*
 * Refreshes a StationPager's data. Off the UI thread it fetches the list metadata and, when the
 * full station list is enabled, fetches every item in one request. On the UI thread it either
 * installs the new data and rebuilds the pager or, when nothing changed, rebinds the visible
 * pages. Either way it clears the pager's loading flags, so getCount can start the next load.
 */
package ro.garnerio.seenow.android.home;

import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.AppGlobal;

/**
 * Loads the station list metadata and, when the full list is enabled, all of its items.
 */
class StationListLoadTask extends AsyncTask<Void, Void, Boolean> {

	final StationPager owner;
	
	StationListLoadTask(StationPager listAdapter) {
		this.owner = listAdapter;
	}
	
	private void clearLoadingFlags() {
		owner.needsReload = false;
		owner.loading = false;
	}
	
	private JSONObject response;
	private JSONArray items;
	private int itemsCount;
	private boolean hasStationList;
	
	protected Boolean loadStationList(Void... args) {
		JSONObject fetched = HttpHelper.fetchDirectJsonObject(owner.url, owner.placeholderId);
		JSONObject localResponse = owner.response;
		
		if (localResponse == null || !localResponse.equals(fetched) 
				|| owner.wasStationEnabled != AppGlobal.isLoggedIn()
				|| System.currentTimeMillis() - owner.lastLoadTime >= 20 * 60 * 1000) {
			// changed or older than 20 minutes
		} else {
			return false;
		}
		if (isCancelled())
			return false;
		
		response = fetched;
		itemsCount = response.optInt("itemsCount");
		// The full list is used when either the pager or the response enables it; otherwise pages
		// load one at a time.
		hasStationList = owner.playerStationListEnabled || response.optBoolean("playerStationListEnabled");
		if (hasStationList) {
			// Uses itemsCount as the limit so the whole list comes in one request.
			String pagedUrl = HttpHelper.joinUrl(owner.url, "start/0/limit/" + itemsCount);
			JSONObject pageInfo = HttpHelper.fetchDirectJsonObject(pagedUrl, owner.placeholderId);
			items = JsonUtils.getArray(pageInfo, "items");
		}
		return true;
	}
	
	/**
	 * A cancelled load still clears the flags, so a later getCount can retry.
	 */
	protected void onLoadCancelled(Boolean ok) {
		clearLoadingFlags();
	}
	
	protected void applyResult(Boolean refresh) {
		clearLoadingFlags();
		if (refresh) {
			owner.response = response;
			owner.totalCount = itemsCount;
			owner.playerStationListEnabled = hasStationList;
		}
		owner.wasStationEnabled = AppGlobal.isLoggedIn();
		owner.lastLoadTime = System.currentTimeMillis();
		
		if (refresh) {
			if (owner.playerStationListEnabled) {
				owner.items = items;
				// totalCount is taken from the items actually received rather than the advertised
				// itemsCount.
				owner.totalCount = owner.items.length();
				// Pages round up with a minimum of one: 6 items per page and 13 items give 3
				// pages.
				owner.pageCount = owner.totalCount == 0? 1: (owner.totalCount - 1) / owner.itemsPerPage + 1;
			} else {
				owner.pageCount = owner.totalCount == 0? 1: (owner.totalCount - 1) / owner.itemsPerPage + 1;
				// A fresh, empty pages array; PageItemsLoadTask fetches each page when it is
				// shown, and tasks still holding the old array drop their results.
				owner.pages = new JSONArray[owner.pageCount];
			}
			owner.displayTime = owner.response.optInt("displayTime", 0);
			owner.scheduleRefresh();
			
			owner.owner.refresh();
			// Because getItemPosition returns POSITION_NONE, this re-instantiates every page
			// against the new data.
			owner.notifyDataSetChanged();
		} else {
			// With unchanged data, rebinds the current page and whichever neighbours exist.
			owner.bindPage(owner.currentPosition);
			if (owner.currentPosition > 0)
				owner.bindPage(owner.currentPosition - 1);
			if (owner.currentPosition < owner.pageCount - 1)
				owner.bindPage(owner.currentPosition + 1);
			owner.scheduleRefresh();
		}
	}
	
	@Override
	protected Boolean doInBackground(Void... args) { return loadStationList(args); }
	@Override
	protected void onCancelled(Boolean arg) { onLoadCancelled(arg); }
	@Override
	protected void onPostExecute(Boolean arg) { applyResult(arg); }
}
