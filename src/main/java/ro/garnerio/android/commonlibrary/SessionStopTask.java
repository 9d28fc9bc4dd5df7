/*
 * Runs on the tracker thread after an activity stop and calls the tracker only when endSession is
 * true, that is once no tracked activity is still started.
 */
package ro.garnerio.android.commonlibrary;

class SessionStopTask implements Runnable {
	final AnalyticsTracker tracker;
	private final boolean endSession;
	
	@Override
	public void run(){
		if (endSession)
			tracker.tracker.a("","","",0);	
	}
	
	SessionStopTask(AnalyticsTracker tracker, boolean endSession){
		this.tracker = tracker;
		this.endSession = endSession;
	}
}
