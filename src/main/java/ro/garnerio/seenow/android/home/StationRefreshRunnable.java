/*
 * Rebinds the pager's current page; each refresh tick posts it to the UI thread.
 */
package ro.garnerio.seenow.android.home;

class StationRefreshRunnable implements Runnable {
	final StationRefreshTask outer;

	StationRefreshRunnable(StationRefreshTask outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		outer.owner.bindPage(outer.owner.currentPosition);
	}
}
