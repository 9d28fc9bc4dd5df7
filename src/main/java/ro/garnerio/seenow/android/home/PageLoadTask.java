package ro.garnerio.seenow.android.home;

import android.os.AsyncTask;

import org.json.JSONArray;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.network.HttpHelper;

/**
 * Loads and displays one page.
 */
public class PageLoadTask extends AsyncTask<Void, Void, Void> {
	int pageIndex;
	String url;
	final GridAdapter owner;
	final JSONArray[] pagesAtStart;
	JSONArray items;
	
	public PageLoadTask(GridAdapter owner, String url, int pageIndex) {
		super();
		this.owner = owner;
		this.pagesAtStart = owner.pages;
		this.url = url;
		this.pageIndex = pageIndex;
	}

	/**
	 * Runs off the UI thread and only fetches this page's items; they are stored in the page's slot
	 * and the visible cells refreshed later, in publishPage on the UI thread.
	 */
	protected Void loadPageItems(Void... args) {
		items = JsonUtils.getArray(HttpHelper.fetchDirectJsonObject(url, owner.pageSizeSetting), "items"); 
		return null;
	}
	
	protected void publishPage(Void result) {
		if (owner.pages != pagesAtStart) {
			return;
		}
		owner.pages[pageIndex] = items;
		// currentPage only grows, to one past the highest page loaded so far; e.g. loading page 4
		// raises it to at least 5.
		owner.currentPage = Math.max(owner.currentPage, pageIndex + 1);
		owner.refreshPage(pageIndex, owner.pages[pageIndex], false);
	}
	
	@Override
	protected Void doInBackground(Void... args) { return loadPageItems(args); }
	@Override
	protected void onPostExecute(Void result) { publishPage(result); }
}
