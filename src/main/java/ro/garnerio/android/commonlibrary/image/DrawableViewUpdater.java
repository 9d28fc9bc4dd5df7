/*
 * Default callback that puts delivered drawables into ImageView targets: each target that is an
 * ImageView and not flagged stale gets its drawable, even a null one, which clears it, while other
 * views are left unchanged.
 */
package ro.garnerio.android.commonlibrary.image;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

class DrawableViewUpdater implements ImageCallback {
	
	@Override
	public void onDualImageReady(View view1, View view2, View view3, View view4, String url1, String url2, int which, Drawable drawable1, Drawable drawable2, boolean stale1,
			boolean stale2) {
		if ((view1 instanceof ImageView) && !stale1) {
			((ImageView) view1).setImageDrawable(drawable1);
		}
		
		// Only the first two views of a pair receive images; the third and fourth are ignored
		// here.
		if ((view2 instanceof ImageView) && !stale2) {
			((ImageView) view2).setImageDrawable(drawable2);
		}
	}
	
	@Override
	public void onImageReady(View view, View view2, View view3, String imageUrl, int which, Drawable drawable, boolean stale) {
		if ((view instanceof ImageView) && !stale) {
			((ImageView) view).setImageDrawable(drawable);
		}
	}
	
	@Override
	public void onSingleImageReady(View view, String imageUrl, int which, Drawable drawable, boolean stale) {
		if ((view instanceof ImageView) && !stale) {
			((ImageView) view).setImageDrawable(drawable);
		}
	}
}
