/*
 * Runs on the tracker thread to start a session for one TrackedActivity, first under trackingId
 * and then, if set, under optionalTrackingId, with the same steps for each.
 */
package ro.garnerio.android.commonlibrary;

import android.util.Log;

class SessionStartTask implements Runnable {
	private final TrackedActivity activity;
	final AnalyticsTracker tracker;
	
	@Override
	public void run(){
		Log.i("AnalyticsTracker","Starting new session for id:" + tracker.trackingId + " debug=" + tracker.tracker.d());		
		tracker.tracker.a(tracker.trackingId, tracker.dispatchPeriod, activity.activity.getApplicationContext());
		if(!tracker.trackPages)
			tracker.tracker.a("","","",0);
		if(tracker.trackPages){
			Log.i("AnalyticsTracker","tracking page: " + activity.pageName);
			// The page path is slash, prefix, slash, page name; an empty prefix and page name home
			// give "//home".
			tracker.tracker.a("/" + tracker.pagePrefix + "/" + activity.pageName);
		}
		
		// An empty optional id counts as unset.
		if (tracker.optionalTrackingId != null && tracker.optionalTrackingId.length() > 0){
			Log.i("AnalyticsTracker","2 Starting new session for id:" + tracker.optionalTrackingId);
			tracker.tracker.a(tracker.optionalTrackingId, tracker.dispatchPeriod, activity.activity.getApplicationContext());
			if(!tracker.trackPages)
				tracker.tracker.a("","","",0);
			if(tracker.trackPages){
				Log.i("AnalyticsTracker","2 tracking page: " + activity.pageName);
				tracker.tracker.a("/" + tracker.pagePrefix + "/" + activity.pageName);
			}
		}
		else
			Log.i("AnalyticsTracker","Optional tracker is disabled");
	}

	SessionStartTask(AnalyticsTracker tracker, TrackedActivity activity) {
		this.tracker = tracker;
		this.activity = activity;
	}
}
