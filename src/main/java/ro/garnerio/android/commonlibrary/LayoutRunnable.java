/*
 * Runnable whose run calls refreshLayout on the HorizontalListView given at construction.
 */
package ro.garnerio.android.commonlibrary;

class LayoutRunnable implements Runnable {
	final HorizontalListView listView;
	
	LayoutRunnable(HorizontalListView listView) {
		this.listView = listView;
	}
	
	@Override
	public void run() {
		listView.refreshLayout();
	}
}
