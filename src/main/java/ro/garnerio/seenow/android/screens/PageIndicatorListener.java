/*
 * Page change listener for a row of dot indicators. The previously selected dot turns gray and the
 * newly selected one takes the brand color.
 */
package ro.garnerio.seenow.android.screens;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import ro.garnerio.seenow.android.AppGlobal;

class PageIndicatorListener implements ViewPager.OnPageChangeListener {

	int currentPage;
	final RootActivity activity;
	private final TextView[] dots;

	PageIndicatorListener(RootActivity activity, TextView[] dots) {
		this.activity = activity;
		this.dots = dots;
	}

	@Override
	public void onPageSelected(int position) {
		// The bounds checks skip any page index that has no dot. currentPage starts at 0, so dot 0
		// is grayed on the first page change.
		if (currentPage >= 0 && currentPage < dots.length) {
			dots[currentPage].setTextColor(Color.GRAY);
		}
		if (position >= 0 && position < dots.length) {
			dots[position].setTextColor(AppGlobal.brandColor);
		}
		currentPage = position;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
}
