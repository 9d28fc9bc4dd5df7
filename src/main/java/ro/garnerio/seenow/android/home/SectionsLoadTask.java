/*
 * Fetches the sections metadata off the UI thread. When the metadata changed, the login state
 * changed or the last load is 20 minutes old, it builds fresh section and page tables for the
 * SectionedListAdapter. onTitlesLoaded then installs them on the UI thread, or keeps the current
 * ones when titles stayed null, and notifies the host and the adapter.
 */
package ro.garnerio.seenow.android.home;

import android.os.AsyncTask;
import android.view.View;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;

/**
 * Loads the metadata describing each section (title, item count).
 */
class SectionsLoadTask extends AsyncTask<Void, Void, Void> {
	final SectionedListAdapter owner;
	// Built off the UI thread and handed to owner in onTitlesLoaded; titles stays null when
	// nothing was rebuilt.
	private int pageCount;
	private int itemCount;
	private int[] itemCounts;
	private String[] titles;
	private int[] pageStarts;
	private JSONArray[] pages;
	private int[] positionToPage;
	private boolean[] pageRequested;
	
	SectionsLoadTask(SectionedListAdapter listAdapter) {
		owner = listAdapter;
	}
	
	protected Void loadTitles(Void... args) {
		String metadataStr = HttpHelper.nullToEmpty(HttpHelper.fetchDirectString(owner.baseUrl, owner.pageSizeSetting));
		AppLog.logInfo("DEVLOG", "json1111 = " + metadataStr);
		if (owner.cacheKey.equals(metadataStr) 
				&& owner.sessionFlag == AppGlobal.isLoggedIn() 
				&& (System.currentTimeMillis() - owner.lastLoadTime < 20 * 60 * 1000)) {	
			// unchanged and loaded less than 20 minutes ago
			return null;
		}
		
		// Stored before parsing, so the next load compares against this text.
		owner.cacheKey = metadataStr;
		
		JSONArray sections = HttpHelper.parseJsonArray(owner.cacheKey); 
		pageCount = 0;
		itemCount = 0;
		int sectionCount = sections.length();
		itemCounts = new int[sectionCount];
		titles = new String[sectionCount];
		pageStarts = new int[sectionCount];
		for (int i = 0; i < sectionCount; i++) {
			JSONObject title = JsonUtils.getObjectAt(sections, i);
			int itemsCount = title.optInt("itemsCount", 0);
			String name = title.optString("title", "");
			itemCounts[i] = itemsCount;
			titles[i] = name;
			pageStarts[i] = pageCount;
			// A section's pages are rows of columns cells, rounded up, and an empty section still
			// takes one page: with 4 columns, 9 items give 3 pages, 8 give 2 and 0 give 1.
			pageCount += itemsCount == 0? 1: ((itemsCount - 1) / owner.columns + 1);
			itemCount += itemsCount;
		}
		pages = new JSONArray[pageCount];
		positionToPage = new int[pageCount * owner.columns];
		
		// -1 marks cells whose section getView has not recorded yet.
		Arrays.fill(positionToPage, -1);
		
		pageRequested = new boolean[pageCount];
		
		if (titles.length > 0) {
			String firstTitle = titles[0].replace("#", "diez"); 
			// Fetches only the first section's header, with a limit of 0 items.
			owner.meta = HttpHelper.fetchDirectJsonObject(HttpHelper.joinUrl(owner.baseUrl, "title/" + firstTitle + "/start/0/limit/0"), owner.pageSizeSetting);
		}
		
		return null;
	}
	
	protected void onTitlesLoaded(Void result) {
		owner.host.getGridView().setVisibility(View.VISIBLE);
		long now = System.currentTimeMillis();
		if (titles != null) {
			owner.pageCount = pageCount;
			owner.itemCount = itemCount;
			owner.itemCounts = itemCounts;
			owner.titles = titles;
			owner.pageStarts = pageStarts;
			// A new pages array makes in-flight PageLoadTasks for the old array discard their
			// results.
			owner.pages = pages;
			owner.positionToPage = positionToPage;
			owner.currentPage = 1;
			owner.pageRequested = pageRequested;
		}
		// Cleared even when nothing was rebuilt, so getCount stops starting loads until something
		// sets this flag again.
		owner.needsCount = false;
		owner.sessionFlag = AppGlobal.isLoggedIn();
		owner.lastLoadTime = now;
		owner.host.onDataChanged();
		owner.notifyDataSetChanged();
		owner.countLoading = false;
	}
	
	@Override
	protected Void doInBackground(Void... args) { return loadTitles(args); }
	@Override
	protected void onPostExecute(Void result) { onTitlesLoaded(result); }
}
