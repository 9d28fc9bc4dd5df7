/*
 * Joins the two separate loads started for an image pair into one onDualImageReady call on a
 * delegate. Each half arrives through onSingleImageReady tagged with which, and the collector
 * stores its drawable and stale flag. Once both halves have arrived, it forwards everything,
 * passing mode as the position argument.
 */
package ro.garnerio.android.commonlibrary.image;

import android.graphics.drawable.Drawable;
import android.view.View;

class DualImageCollector implements ImageCallback {
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	private boolean secondLoaded;
	private boolean firstLoaded;
	private boolean firstCached;
	private boolean secondCached;

	public Drawable firstDrawable;
	public Drawable secondDrawable;
	private ImageCallback delegate;

	// Request modes: deliver through onSingleImageReady or onImageReady.
	final static int SINGLE_IMAGE = 0;
	final static int MULTI_VIEW_IMAGE = 1;

	// Which image of the pair a request loads.
	final static int MAIN_LIST = 1;
	final static int SECONDARY_LIST = 2;

	int mode;

	String url1, url2;

	public DualImageCollector(View view1, View view2, View view3, View view4, String url1, String url2, int mode, ImageCallback delegate) {
		this.delegate = delegate;
		this.mode = mode;

		this.view1 = view1;
		this.view2 = view2;

		this.url1 = url1;
		this.url2 = url2;

		this.view3 = view3;
		this.view4 = view4;
	}

	@Override
	public void onDualImageReady(View view1, View view2, View view3, View view4, String url1, String url2, int which, Drawable drawable1, Drawable drawable2, boolean stale1, boolean stale2) {

	}

	@Override
	public void onImageReady(View view, View view2, View view3, String imageUrl, int which, Drawable drawable, boolean stale) {

	}

	@Override
	public void onSingleImageReady(View view, String imageUrl, int which, Drawable drawable, boolean stale) {

		// Any which other than 1 (MAIN_LIST) counts as the second image, e.g. SECONDARY_LIST 2.
		if (which == 1) {
			firstDrawable = drawable;
			firstLoaded = true;
			firstCached = stale;
		} else {
			secondDrawable = drawable;
			secondLoaded = true;
			secondCached = stale;
		}

		// Both flags stay set after the first forwarding, so any later arrival for either half
		// calls the delegate again with the newest drawables.
		if (firstLoaded && secondLoaded) {

			delegate.onDualImageReady(view1, view2, view3, view4, url1, url2, mode, firstDrawable, secondDrawable, firstCached, secondCached);

		}

	}
}
