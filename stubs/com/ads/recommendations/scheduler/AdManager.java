/*
 * Stand-in for an outside ad/recommendation scheduler SDK that is not served. Ads are not rebuilt
 * here: the scheduler keeps the slots it is given, but never shows an ad; starting a slot reports
 * it cancelled, so the content goes on.
 */
package com.ads.recommendations.scheduler;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class AdManager {

	/** The scheduled slots. */
	public static class Timeline {
		private final List<Object> slots = new ArrayList<Object>();

		public List<Object> getSlots() {
			return slots;
		}
	}

	public final Timeline timeline = new Timeline();
	public int firstPlayTimeWait;
	public boolean startImmediately;
	private RecommendationListener listener;

	public AdManager(Activity activity) {
	}

	public void init() {
		timeline.slots.clear();
	}

	/** One slot for each time in when (seconds); what names the ads, none of which is shown. */
	public void schedule(List<String> what, List<String> when, RecommendationListener listener) {
		this.listener = listener;
		for (String time : when) {
			timeline.slots.add(new RecommendationSlot(Double.parseDouble(time)));
		}
	}

	/** Starts the current slot: no ad shows, so the listener hears it was cancelled. */
	public void start() {
		if (listener == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!listener.isActivityFinishing()) {
					listener.onAdCancelled();
				}
			}
		});
	}

	public void pause() {
	}

	public void resume() {
	}

	public void onPlaybackProgress(double position, double duration) {
	}

	public void onPlaybackPosition(double position) {
	}
}
