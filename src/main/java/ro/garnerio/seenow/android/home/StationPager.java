/*
 * Pages through stations in a grid of columns by rows, on top of BasePagerAdapter's three-slot
 * window. getCount starts a StationListLoadTask whenever a reload is pending. The task's result
 * either fills items with the whole list or sizes an empty pages array, which ensurePageLoaded
 * then fills page by page. A Timer started by scheduleRefresh rebinds the current page every
 * displayTime seconds until stopRefresh cancels it.
 */
package ro.garnerio.seenow.android.home;

import android.app.Activity;
import android.os.Parcelable;
import android.view.View;

import java.lang.ref.WeakReference;
import java.util.Timer;

import org.json.JSONArray;

import ro.garnerio.android.commonlibrary.JsonUtils;

/**
 * Pager over a list of stations, with a timed auto-refresh of the current page.
 */
public class StationPager extends BasePagerAdapter {
	int totalCount;
	private Timer refreshTimer;
	int displayTime;
	boolean playerStationListEnabled;
	final WeakReference<Activity> activityRef;

	public StationPager(Activity activity, ItemViewFactory factory, String url, int columns, int rows) {
		super(factory, url, columns, rows, PROGRESS_ID, CONTENT_ID);
		pageCount = 1;		// will be set to a value when items will be loaded
		activityRef = new WeakReference<Activity>(activity);
	}
	
	final void scheduleRefresh() {
		// Starts at most one timer, and none when displayTime is 0: with displayTime 30, it fires
		// after 30000 ms and every 30000 ms after that.
		if (refreshTimer == null && displayTime > 0) {
			refreshTimer = new Timer();
			refreshTimer.schedule(new StationRefreshTask(this),
					displayTime * 1000, displayTime * 1000);
		}
	}
	
	/**
	 * Ids given to each slot's spinner container and content holder, so that bindPage can find
	 * them.
	 */
	private static int PROGRESS_ID = 8319323, CONTENT_ID = 8319589;
	
	@Override
	public int getCount() {
		if (needsReload && !loading) {
			loading = true;
			new StationListLoadTask(this).execute();
		}
		return pageCount;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}

	@Override
	public int getItemPosition(Object object) {
		// Forces every page to be rebuilt through instantiateItem after each notifyDataSetChanged.
		return POSITION_NONE;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {}
	@Override
	public void startUpdate(View arg0) {}
	/**
	 * Layouts stay in their slots to be reused, so nothing is removed here.
	 */
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {}

	public void setPlayerStationListEnabled(boolean playerStationListEnabled) {
		this.playerStationListEnabled = playerStationListEnabled;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0.equals(arg1);
	}
	
	@Override
	public void onPageSelected(int position) {
		super.onPageSelected(position);
		previousPosition = currentPosition;
		currentPosition = position;
		
		owner.reset();
	}
	
	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void onPageScrollStateChanged(int state) { }
	@Override
	public void finishUpdate(View arg0) { }

	@Override
	final void ensurePageLoaded(int position) {
		// In paged mode with the page missing, starts its fetch; with data present, binds at once;
		// before the first load it does nothing, because the load's notifyDataSetChanged brings
		// the page back later.
		if (items == null && pages != null && pages[position] == null) {
			new PageItemsLoadTask(this, position).execute();
		} else if (items != null || pages != null && pages[position] != null) {
			bindPage(position);
		}
	}
	
	@Override
	int itemsInPage(int position) {
		int count;
		if (items == null) {
			// Clipped by the page array's length and by the remaining total: with 13 items and 6
			// per page, position 2 gives 1.
			count = Math.min(pages[position].length(), itemsPerPage);
			count = Math.min(count, totalCount - itemsPerPage * position);
		} else {
			count = Math.min(totalCount - itemsPerPage * position, itemsPerPage);
		}
		return count;
	}

	@Override
	public void stopRefresh() {
		if (refreshTimer != null) {
			// Nulled so that a later scheduleRefresh can start a new timer.
			refreshTimer.cancel();
			refreshTimer = null;
		}
	}
	
	public JSONArray getItems() {
		return items;
	}
	
	/**
	 * Takes an absolute item index: with 3 columns, 2 rows and position 10, it rebinds view 10 and
	 * footer 4 of slot 1, but only if that slot still holds page 1.
	 */
	public void fillItemViews(int position) {
		int pageIndex = position / itemsPerPage;
		if (pageSlots[pageIndex % 3] == pageIndex) {
			int indexInPage = position % itemsPerPage, itemIndex = pageIndex % 3 * itemsPerPage + indexInPage,
					footerIndex = pageIndex % 3 * columns + indexInPage % columns;
			View footerView = null;
			if (indexInPage >= (rows - 1) * columns && footerIndex < footerViews.length)
				footerView = footerViews[footerIndex];
			if (items == null) {
				owner.bindView(itemViews[itemIndex], position,  
						JsonUtils.getObjectAt(pages[pageIndex], position % itemsPerPage), footerView, false);
			} else {
				owner.bindView(itemViews[itemIndex], position, 
						JsonUtils.getObjectAt(items, position), footerView, false);
			}
		}
	}
}
