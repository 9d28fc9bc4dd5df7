/*
 * Single consumer of AnalyticsTracker.taskQueue: it blocks on take and runs each task in order,
 * forever.
 */
package ro.garnerio.android.commonlibrary;

import android.util.Log;

class TrackerThread extends Thread {
	final AnalyticsTracker tracker;

	TrackerThread(AnalyticsTracker tracker) {
		super ("TrackerThread");
		this.tracker=tracker;
		Log.i("AnalyticsTracker","Creating tracker thread");
	}
	@Override
	public void run() {
		Log.i("AnalyticsTracker","Starting tracker thread");
		while (true) {
			Log.i("AnalyticsTracker","Running tracker thread");
			// Any exception, including interruption of take, is logged and the loop goes on, so
			// one failing task does not stop the tasks after it.
			try {
				Runnable block = tracker.taskQueue.take();
				Log.i("AnalyticsTracker","running block: " + block);
				block.run() ;
			}catch (Exception e) {
				Log.i("AnalyticsTracker",e.toString());
				e.printStackTrace();
			}
		}
	}
}
