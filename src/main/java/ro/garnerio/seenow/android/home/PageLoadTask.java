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
	
	public PageLoadTask(GridAdapter owner, String url, int pageIndex) {
		super();
		this.owner = owner;
		this.url = url;
		this.pageIndex = pageIndex;
	}

	/**
	 * Runs off the UI thread and only stores the fetched items in this page's slot; the visible
	 * cells are refreshed later, in publishPage on the UI thread.
	 */
	protected Void loadPageItems(Void... args) {
		JSONArray items = JsonUtils.getArray(HttpHelper.fetchDirectJsonObject(url, owner.pageSizeSetting), "items"); 
		owner.pages[pageIndex] = items;
		return null;
	}
	
	protected void publishPage(Void result) {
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
