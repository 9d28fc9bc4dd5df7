/*
 * Callback receiving a HorizontalListView and a selected child's index.
 */
package ro.garnerio.android.commonlibrary;

public interface OnChildSelectedListener {
	void onChildSelected(HorizontalListView parent, int index);
}
