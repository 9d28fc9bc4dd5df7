/*
 * Holds a recycled home row's title view and cell list; it is stored as the row view's tag.
 */
package ro.garnerio.seenow.android.home;

import android.widget.TextView;

import ro.garnerio.android.commonlibrary.HorizontalListView;

class RowHolder {
	final HomeListAdapter owner;
	RowHolder(HomeListAdapter owner) { this.owner = owner; }
	public TextView titleView;
	public HorizontalListView listView;
}
