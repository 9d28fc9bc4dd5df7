/*
 * Pager adapter for a given number of tutorial pages. Each page is an ImageView that loads the URL
 * string at the same index of a JSON array.
 */
package ro.garnerio.seenow.android.screens;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.json.JSONArray;

import ro.garnerio.android.commonlibrary.image.ImageLoader;
import ro.garnerio.seenow.android.AppLog;

class TutorialPagerAdapter extends PagerAdapter {

	final RootActivity activity;

	/**
	 * The page count is supplied separately from the items. For an index past the array's end,
	 * optString gives an empty string.
	 */
	private final int pageCount;
	private final JSONArray items;

	TutorialPagerAdapter(RootActivity activity, int count, JSONArray items) {
		this.activity = activity;
		this.pageCount = count;
		this.items = items;
	}

	/**
	 * Removes the ImageView that instantiateItem added, because the object returned there is the
	 * view itself.
	 */
	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((ImageView) object);
	}

	@Override
	public int getCount() {
		return pageCount;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ImageView iv = new ImageView(activity);

		iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		((ViewPager) container).addView(iv);

		ImageLoader.displayOne(iv, items.optString(position), -1, true,
				activity);
		return iv;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page object is its own view, so an identity comparison decides which page a view
		// belongs to.
		return view == ((View) object);
	}

	@Override
	protected void finalize() {
		AppLog.logError("Root", "disposing tutorial adapter");
	}
}
