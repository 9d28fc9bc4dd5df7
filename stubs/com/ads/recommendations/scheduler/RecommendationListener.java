/*
 * Stand-in for an outside ad/recommendation scheduler SDK that is not served. Ads are not rebuilt
 * here: the scheduler keeps the slots it is given, but never shows an ad; starting a slot reports
 * it cancelled, so the content goes on.
 */
package com.ads.recommendations.scheduler;

public interface RecommendationListener {
	void onAdFinished();

	void onAdCancelled();

	boolean isActivityFinishing();
}
