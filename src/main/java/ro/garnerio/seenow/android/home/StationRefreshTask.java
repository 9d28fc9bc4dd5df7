/*
 * Runs on the timer's thread each refresh period and posts the rebind to the UI thread while the
 * activity is still reachable.
 */
package ro.garnerio.seenow.android.home;

import java.util.TimerTask;

class StationRefreshTask extends TimerTask {
	final StationPager owner;

	StationRefreshTask(StationPager owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		if (owner.activityRef.get() != null)
			owner.activityRef.get().runOnUiThread(new StationRefreshRunnable(this));
	}
}
