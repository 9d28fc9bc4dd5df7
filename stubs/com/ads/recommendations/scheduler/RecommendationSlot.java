/*
 * Stand-in for an outside ad/recommendation scheduler SDK that is not served. Ads are not rebuilt
 * here: the scheduler keeps the slots it is given, but never shows an ad; starting a slot reports
 * it cancelled, so the content goes on.
 */
package com.ads.recommendations.scheduler;

public class RecommendationSlot {
	private final double time;

	RecommendationSlot(double time) {
		this.time = time;
	}

	/** When the slot falls, in seconds of the content. */
	public double getTime() {
		return time;
	}
}
