/*
 * Callback that receives a view's new width and height, as passed on by SizeChangeView.
 */
package ro.garnerio.android.commonlibrary;

public interface OnSizeChangedListener {
	public void onSizeChanged (int width, int height);
}
