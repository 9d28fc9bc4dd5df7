/*
 * Shows several titled sections in one grid, where each page is one row of columns cells and pages
 * are numbered across all sections. The first getCount starts a SectionsLoadTask that fills titles
 * and pageStarts. getView then maps each cell to its section and fetches each missing page once
 * through PageLoadTask, showing a placeholder meanwhile.
 */
package ro.garnerio.seenow.android.home;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.network.HttpHelper;

/**
 * This GridAdapter can display paginated items from N different sections (e.g., categories).
 * We use an amalgamated page addressing scheme.
 */
public class SectionedListAdapter extends GridAdapter {
	
	public SectionedListAdapter(Activity act, GridHost host, String url, int columns) {
		super(act, host, url, columns);
	}
	
	@Override
	protected void initAdapter(Activity act, GridHost host, int columns) {
		super.initAdapter(act, host, columns);
	}
	
	String[] titles;
	int[] pageStarts, itemCounts, positionToPage;
	public String[] getTitles() {
		return titles;
	}
	
	public int[] getPageStarts() { return pageStarts; }
	
	@Override
	public int getCount() {
		// Returns 0 while the section metadata loads; SectionsLoadTask notifies the adapter once
		// the counts are in.
		if (needsCount && !countLoading) {
			countLoading = true;
			new SectionsLoadTask(this).execute();
			return 0;
        } else {
        	if (pageStarts != null)
        		return pageCount * columns;
        }
		return 0;
	}


	@Override
	public View getView(int position, View cellView, ViewGroup parent) {
		if (cellView == null) {
			cellView = host.createView(position);
		}
		
		int pageIndex = position / columns;
		int category = 1;
		while (category < pageStarts.length && pageStarts[category] <= pageIndex) category ++;
		category --;
		// Despite the array's name, what is stored here is the section index.
		positionToPage[position] = category;
		
		if (pages[pageIndex] == null) {
			host.updateItem(cellView, position);
			if (!pageRequested[pageIndex]) {
				pageRequested[pageIndex] = true;
				String movedTitle = titles[category].replace("#", "diez");
				// With page 3, a section start of 2 and 4 columns, the request asks for items 4 to
				// 7 of that section.
				int intraPageIndex = pageIndex - pageStarts[category];
				String pageUrl = HttpHelper.joinUrl(baseUrl, 
						String.format(Locale.US, "title/%s/start/%d/limit/%d", 
								movedTitle, intraPageIndex * columns, columns));
				new PageLoadTask(this, pageUrl, pageIndex).execute();
			}
		} else {
			JSONObject item = JsonUtils.getObjectAt(pages[pageIndex], position % columns);
			host.bindItem(cellView, position, item, false);
		}
		return cellView;
	}
	
	public int[] getPositionToPage() { return positionToPage; }
}
