/*
 * Singleton that hands tracking work to one background thread. Public calls check their input and
 * update activity counters on the caller's thread, then wrap the tracker call in a Runnable and
 * add it to taskQueue, which TrackerThread drains in order. getInstance creates the tracker,
 * starts the thread and queues TrackerSettingsTask before returning, so settings come before any
 * task queued later. Fields such as trackingId, dispatchPeriod, pagePrefix and trackPages are read
 * by the tasks when they run, not when they are queued.
 */
package ro.garnerio.android.commonlibrary;

import android.util.Log;

import ro.garnerio.android.commonlibrary.network.HttpHelper;

import java.util.concurrent.LinkedBlockingQueue;

public class AnalyticsTracker {
	static AnalyticsTracker instance;
	com.google.android.b.a.j tracker ;	
	private TrackerThread  trackerThread ;
	
	private boolean enabled=false;
	
	String trackingId=null;	
	String optionalTrackingId=null;
	String pagePrefix="";
	int dispatchPeriod=20;
	boolean anonymized=false;
	int sampleRate=100;
	boolean secureMode=false;
	boolean trackPages=true;
	
	/**
	 * Number of TrackedActivity objects currently started; the stop task is told to end the
	 * session only when this drops to zero.
	 */
	private int startedActivities=0;
	private boolean noActivitiesRunning=true;
	final LinkedBlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>();
	private Object queueLock = new Object();
	
	public static AnalyticsTracker getInstance(){
		if(instance == null) {
			instance = new AnalyticsTracker();
			instance.tracker = com.google.android.b.a.j.a();
			instance.trackerThread = new TrackerThread(instance);
			instance.trackerThread.start() ;
			instance.enqueue(new TrackerSettingsTask());
		}
		return instance;
	}

	// tasks are executed one by one on the tracker thread
	private void enqueue(Runnable task){
		// Tasks are dropped silently unless enabled is true and trackingId is set.
		if(enabled && trackingId != null){
			synchronized(queueLock){
				Log.i("AnalyticsTracker","adding block: " + task);
				taskQueue.add(task);
			}
		}
	}
	
	public void trackActivityStart(TrackedActivity activity) {
		if (activity == null || activity.activity == null || HttpHelper.isEmpty(activity.pageName)){
			Log.i("AnalyticsTracker","Invalid gaKey obj. on start");
			return;
		}
		// A second start for the same object before its stop is ignored, so one object is never
		// counted twice.
		if ( activity.refCount <= 0 ){	
			activity.refCount++;
			Log.i("AnalyticsTracker","activity start: " + activity.pageName  + " (" + activity.activity + ") for id:" + trackingId);
			startedActivities++;
			noActivitiesRunning = false;	
			enqueue (new SessionStartTask (this, activity));
		}
	
	}
	
	public void trackActivityStop(TrackedActivity activity) {
		if (activity == null || activity.activity == null || HttpHelper.isEmpty(activity.pageName)){
			Log.i("AnalyticsTracker","Invalid gaKey obj. on stop");
			return;
		}
		// Example: two activities started give startedActivities 2; stopping one queues a stop
		// task with false, and stopping the other queues one with true.
		if ( activity.refCount != 0 ){
			Log.i("AnalyticsTracker","activity stop (" + activity.activity + ")");
			activity.refCount--;
			startedActivities--;
			noActivitiesRunning=(startedActivities == 0);			
			enqueue(new SessionStopTask(this, noActivitiesRunning));
		}			
	}
	
	public void trackEvent(final String category, final String action, final String label, final int value) {
		enqueue(new Runnable() {
			@Override
			public void run() {
				tracker.a(category, action, label, value);
			}
		});
	}

	private AnalyticsTracker (){
	}
}
