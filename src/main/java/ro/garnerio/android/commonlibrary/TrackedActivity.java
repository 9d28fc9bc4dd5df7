/*
 * Pairs an activity with the page name reported for it; AnalyticsTracker keeps refCount so that
 * each start is matched by one stop.
 */
package ro.garnerio.android.commonlibrary;

import android.app.Activity;

public class TrackedActivity {
	Activity activity;
	String pageName;
	int refCount;
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	/**
	 * Leaves pageName null until setPageName is called.
	 */
	public TrackedActivity (Activity activity) {
		this (activity,null);
	}

	public TrackedActivity (Activity activity, String pageName) {
		this.activity = activity;
		this.pageName = pageName;
		refCount = 0;
	}
}
