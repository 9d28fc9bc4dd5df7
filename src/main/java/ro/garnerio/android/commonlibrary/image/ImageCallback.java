/*
 * Receives loaded images: onSingleImageReady and onImageReady each carry one result, onImageReady
 * with two extra views, and onDualImageReady carries both results of a pair with one stale flag
 * each.
 */
package ro.garnerio.android.commonlibrary.image;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface ImageCallback {

	public void onImageReady(View view, View view2, View view3, String url, int pos, Drawable drawable, boolean stale);
	
	public void onDualImageReady(View view1, View view2, View view3, View view4, String url1, String url2, int pos, Drawable drawable1, Drawable drawable2, boolean stale1, boolean stale2);

	public void onSingleImageReady(View view, String url, int pos, Drawable drawable, boolean stale);
}
