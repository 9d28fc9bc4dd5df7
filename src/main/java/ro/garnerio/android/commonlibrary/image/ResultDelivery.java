/*
 * Runs on mainHandler's thread and calls the request's callback, using onImageReady for
 * MULTI_VIEW_IMAGE and onSingleImageReady otherwise; stale is true only when the registry entry
 * was missing, not when it named another URL.
 */
package ro.garnerio.android.commonlibrary.image;

import android.graphics.drawable.Drawable;

class ResultDelivery implements Runnable {

	final ImageRequest request;
	private final Drawable result;

	ResultDelivery(ImageRequest request, Drawable result) {
		this.request = request;
		this.result = result;
	}

	@Override
	public void run() {
		if (request.type == DualImageCollector.MULTI_VIEW_IMAGE) {
			request.callback.onImageReady(request.view, request.view2, request.view3, request.url, request.index, result, request.staleState == ImageRequest.STALE_CURRENT_NULL);
		} else {
			request.callback.onSingleImageReady(request.view, request.url, request.index, result, request.staleState == ImageRequest.STALE_CURRENT_NULL);
		}
	}
}
