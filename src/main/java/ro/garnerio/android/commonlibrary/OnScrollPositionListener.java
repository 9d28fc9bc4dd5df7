/*
 * Callback interface receiving an integer reported as a scroll position.
 */
package ro.garnerio.android.commonlibrary;

public interface OnScrollPositionListener {
	void onScrollPosition(int idx);
}
