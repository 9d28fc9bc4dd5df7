/*
 * Applies the singleton's anonymized, sampleRate and secureMode values to the tracker, and runs
 * before any task that getInstance's caller queues later.
 */
package ro.garnerio.android.commonlibrary;

class TrackerSettingsTask implements Runnable {	
	@Override
	public void run(){
		AnalyticsTracker.instance.tracker.b(true);
		AnalyticsTracker.instance.tracker.c(AnalyticsTracker.instance.anonymized);
		AnalyticsTracker.instance.tracker.b(AnalyticsTracker.instance.sampleRate);
		AnalyticsTracker.instance.tracker.a(AnalyticsTracker.instance.secureMode);	
	}
}
