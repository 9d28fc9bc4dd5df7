package ro.garnerio.seenow.android.home;

class RefreshRunnable2 implements Runnable {
	final RefreshTask2 outer;

	RefreshRunnable2(RefreshTask2 outer) {
		this.outer = outer;
	}
	
	@Override
	public void run() {
		// Rebinds the current page from data already held, without fetching.
		outer.owner.bindPage(outer.owner.currentPosition);
	}
}
