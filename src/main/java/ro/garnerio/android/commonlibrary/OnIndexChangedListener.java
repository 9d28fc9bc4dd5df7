/*
 * Callback interface receiving an integer index when it changes.
 */
package ro.garnerio.android.commonlibrary;

public interface OnIndexChangedListener {
	void onIndexChanged(int index);
}
