/*
 * Keeps a ViewPager over any number of pages while building only three page layouts, reused by
 * position % 3. instantiateItem shows a slot's spinner, records which position the slot now holds,
 * and asks the subclass through ensurePageLoaded to fetch or bind that position. bindPage then
 * fills the slot's item and footer views, either from the whole-list items array or from the
 * per-page pages array. needsReload, loading and lastLoadTime are shared with the load tasks,
 * which set and clear them, and reload() makes the next count request fetch again.
 */
package ro.garnerio.seenow.android.home;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.seenow.android.AppGlobal;

/**
 * Provides a 3-page sliding window over a sequence of pages.
 */
public abstract class BasePagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	
	/**
	 * Per-page item arrays, used when the list is loaded one page at a time; an entry stays null
	 * until that page arrives.
	 */
	JSONArray[] pages;
	/**
	 * Whole list, when it is loaded at once; when non-null, bindPage reads from it instead of
	 * pages.
	 */
	JSONArray items;
	int pageCount, currentPosition, previousPosition;
	public String url;
	final int columns, itemsPerPage, rows;
	
	/**
	 * Passed as the second argument of the fetch calls made by the load tasks.
	 */
	int placeholderId;
	// 3-position sliding window
	final View[] itemViews;
	private final int progressId, contentId;
	final RelativeLayout[] pageLayouts;
	/**
	 * Position each of the three slots currently holds; bindPage and fillItemViews skip their work
	 * when a slot has moved on to another position.
	 */
	final int[] pageSlots;
	/**
	 * Whether createPage has built a slot's content holder and item views; a newly created layout
	 * starts as false.
	 */
	final boolean[] pageBound;
	boolean needsReload, loading, wasStationEnabled;
	JSONObject response;
	final ItemViewFactory owner;
	/**
	 * Set by requestSelect so that the next instantiateItem reports its position through
	 * onPageSelected.
	 */
	protected boolean pendingSelect;
	final View[] footerViews;
	
	long lastLoadTime;

	BasePagerAdapter(ItemViewFactory viewFactory, String url, int columns, int rows, int progressId, int contentId) {
		this.owner = viewFactory;
		this.url = url;
		this.columns = columns;
		this.rows = rows;
		this.itemsPerPage = columns * rows;
		needsReload = true;
		loading = false;
		placeholderId = AppGlobal.listsTimeout;
		// Three slots of itemsPerPage views each; item j of slot s lives at itemsPerPage * s + j.
		itemViews = new View[itemsPerPage * 3];
		pageLayouts = new RelativeLayout[3];
		pageBound = new boolean[3];
		pageSlots = new int[3];
		// One footer view per column per slot, used only by cells in the last row.
		footerViews = new View[this.columns * 3];
		wasStationEnabled = AppGlobal.isLoggedIn();
		this.progressId = progressId;
		this.contentId = contentId;
	}

	abstract void ensurePageLoaded(int position);
	
	@Override
	public void onPageSelected(int position) {
		pendingSelect = false;
	}
	
	abstract int itemsInPage(int position);
	
	public abstract void stopRefresh();
	
	public void requestSelect() {
		pendingSelect = true;
	}
	
	public void setPlaceholderId(int placeholderId) {
		this.placeholderId = placeholderId;
	}
	
	/**
	 * Zeroing lastLoadTime makes the load task's 20-minute check count as expired, and
	 * notifyDataSetChanged makes the ViewPager call getCount, which starts the load.
	 */
	public final void reload() {
		needsReload = true;
		lastLoadTime = 0;
		notifyDataSetChanged();
	}
	
	@Override
	public final Object instantiateItem(View container, int position) {
		// Positions 1, 4 and 7 all share slot 1; any three consecutive positions use three
		// different slots.
		final int pageIndex = position % 3;
		if (pageLayouts[pageIndex] == null) {
			createPageLayout(container.getContext(), pageIndex);
			pageBound[pageIndex] = false;
		} else {
			// A reused slot that is already built still shows the old page's items, so they are
			// hidden behind the spinner until bindPage fills the slot again.
			if (pageBound[pageIndex]) {
				pageLayouts[pageIndex].findViewById(contentId).setVisibility(View.INVISIBLE);
				pageLayouts[pageIndex].findViewById(progressId).setVisibility(View.VISIBLE);
			}
		}
		((ViewPager) container).removeView(pageLayouts[pageIndex]);
		((ViewPager) container).addView(pageLayouts[pageIndex], 0);
		// Recorded before loading starts, so that bindPage's slot check ignores a late result for
		// a position this slot no longer holds.
		pageSlots[pageIndex] = position;
		
		ensurePageLoaded(position);
		
		if (pendingSelect) {
			pendingSelect = false;
			onPageSelected(position);
		}
		return pageLayouts[pageIndex];
	}

	/**
	 * Builds a slot's bare layout holding only a centred spinner; createPage adds the item views
	 * later, once data exists.
	 */
	void createPageLayout(Context context, int pageIndex) {
		RelativeLayout layout = new RelativeLayout(context);
		RelativeLayout.LayoutParams params;
		LinearLayout progressContainer = new LinearLayout(context);
		progressContainer.setId(progressId);
		params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressContainer.setLayoutParams(params);
		ProgressBar bar = new ProgressBar(context);
		LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		bar.setLayoutParams(barParams);
		progressContainer.addView(bar);
		layout.addView(progressContainer);
		pageLayouts[pageIndex] = layout;
	}
	
	/**
	 * Adds the factory's container, given the contentId, plus the slot's item and footer views,
	 * all hidden until bindPage shows the ones that have data.
	 */
	void createPage(int pageIndex) {
		ViewGroup holder = owner.getContainer();
		holder.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		holder.setId(contentId);
		pageLayouts[pageIndex].addView(holder);
		
		for (int i = 0; i < itemsPerPage; i++) {
			itemViews[itemsPerPage * pageIndex + i] = owner.createView(i, holder);
			itemViews[itemsPerPage * pageIndex + i].setVisibility(View.INVISIBLE);
		}
		
		for (int i = 0; i < columns; i++) {
			footerViews[columns * pageIndex + i] = owner.createHeaderView(i, holder);
			footerViews[columns * pageIndex + i].setVisibility(View.INVISIBLE);
		}
		
		pageBound[pageIndex] = true;
	}

	public final View getCurrentView() {
		return pageLayouts[currentPosition % 3];
	}
	
	/**
	 * Does nothing while a reload is pending, when the slot now holds another position, or before
	 * the page's data has arrived; the load that delivers the data calls it again.
	 */
	void bindPage(int position) {
		int pageIndex = position % 3;
		if (!needsReload && pageSlots[pageIndex] == position
				&& (items != null || pages != null && pages[position] != null)) {
			if (!pageBound[pageIndex])
				createPage(pageIndex);

			pageLayouts[pageIndex].findViewById(contentId).setVisibility(View.VISIBLE);
			pageLayouts[pageIndex].findViewById(progressId).setVisibility(View.GONE);

			int count = itemsInPage(position);
			for (int j = 0; j < itemsPerPage; j++) {
				// With 3 columns, 2 rows and position 4, slot 1 and j 4 give view index 10,
				// absolute item index 28 and footer index 4.
				int itemIndex2 = itemsPerPage * pageIndex + j, itemIndex = itemsPerPage * position + j,
						footerIndex = columns * pageIndex + j % columns;
				View footerView = null;
				// Only cells in the last row get a footer; with 2 rows of 3 columns that is j 3 to
				// 5.
				if (j >= columns * (rows - 1) && footerIndex < footerViews.length)
					footerView = footerViews[footerIndex];
				if (j < count) {
					// In paged mode j indexes the page's own array; in whole-list mode the
					// absolute item index is used.
					JSONObject item = items == null ? JsonUtils.getObjectAt(pages[position], j): JsonUtils.getObjectAt(items, itemIndex);
					owner.bindView(itemViews[itemIndex2], itemIndex, item, footerView, false);
					if (itemViews[itemIndex2].getVisibility() == View.INVISIBLE)
						itemViews[itemIndex2].setVisibility(View.VISIBLE);
					if (footerView != null && footerView.getVisibility() == View.INVISIBLE)
						footerView.setVisibility(View.VISIBLE);
				} else {
					if (itemViews[itemIndex2].getVisibility() == View.VISIBLE)
						itemViews[itemIndex2].setVisibility(View.INVISIBLE);
					if (footerView != null && footerView.getVisibility() == View.VISIBLE)
						footerView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	public final int getPreviousPosition() { return previousPosition; }
	public final int getCurrentPosition() { return currentPosition; }
	public final int getPageCount() { return pageCount; }
	/**
	 * Returns an empty object rather than null before any response has loaded.
	 */
	public final JSONObject getResponse() { return response == null? new JSONObject(): response; }

}
