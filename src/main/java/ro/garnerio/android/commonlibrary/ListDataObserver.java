/*
 * Forwards adapter notifications to HorizontalListView. A change marks the data dirty and records
 * the count under the list's lock, so the next layout rebuilds children at the current offset;
 * invalidation resets to the start.
 */
package ro.garnerio.android.commonlibrary;

import android.database.DataSetObserver;

class ListDataObserver extends DataSetObserver  {
	final HorizontalListView list;
	
	ListDataObserver (HorizontalListView list) {
		this.list = list;
	}
	@Override
	public void onChanged() {
		synchronized(list){
			list.dataChanged=true;
			list.adapterCount=list.adapter==null?0:list.adapter.getCount();
		}
		list.requestLayout();
	}
	@Override
	public void onInvalidated() {
		list.resetViews();
		list.requestLayout();
	}	
};
