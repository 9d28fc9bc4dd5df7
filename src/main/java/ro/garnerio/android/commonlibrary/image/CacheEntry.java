/*
 * Holds a cached drawable behind a soft reference, so the garbage collector may reclaim it, and
 * keeps its estimated byte size, which stays recorded even after the drawable is reclaimed.
 */
package ro.garnerio.android.commonlibrary.image;

import android.graphics.drawable.Drawable;

import java.lang.ref.SoftReference;

class CacheEntry {
	private int byteSize = 0;
	private SoftReference<Drawable> drawableRef = null;

	public CacheEntry(Drawable drawable) {
		setDrawable(drawable);
	}

	public Drawable getDrawable() {
		if (drawableRef != null) {
			return drawableRef.get();
		}
		return null;
	}

	public void setDrawable(Drawable drawable) {
		if (drawable == null) {
			drawableRef = null;
			byteSize = 0;
		} else {
			drawableRef = new SoftReference<Drawable>(drawable);
			byteSize = ImageLoader.sizeOf(drawable);
		}
	}

	public int getByteSize() {
		return byteSize;
	}
}
