/*
 * Carries one load request from a display call through LoadTask to the callback. LoadTask sets
 * staleState, and deliver posts a ResultDelivery to mainHandler, replacing the drawable with null
 * when the request is stale.
 */
package ro.garnerio.android.commonlibrary.image;

import android.graphics.drawable.Drawable;
import android.view.View;

class ImageRequest {

	public int staleState = NOT_STALE;

	public boolean ignoreStale = ImageLoader.ignoreStaleCheck;

	final static int NOT_STALE = 0;
	final static int STALE_DIFFERENT_URL = 1;
	final static int STALE_CURRENT_NULL = 2;

	final String url;

	final View view;
	final ImageCallback callback;
	final View view2;
	final View view3;
	final int viewId;

	final int index;

	final int type;

	ImageRequest(View view, String url, ImageCallback callback, int index, View view2, View view3, int type) {
		// A null URL is stored as an empty string so LoadTask can compare and lock on it.
		this.url = url == null ? "" : url;
		this.type = type;
		this.callback = callback;
		this.view = view;
		this.view2 = view2;
		this.view3 = view3;
		this.index = index;
		this.viewId = ImageLoader.viewKey(view);
	}

	public void deliver(Drawable drawable) {
		if (callback != null) {

			if (ImageLoader.mainHandler != null) {
				Drawable newDrawable = staleState == NOT_STALE ? drawable : null;
				ImageLoader.mainHandler.post(new ResultDelivery(this, newDrawable));
			}
		}
	}
}
