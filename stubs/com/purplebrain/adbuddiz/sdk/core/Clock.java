/*
 * Stand-in for the AdBuddiz clock (the ad SDK is not served): today's date, to the day, which the
 * daily counters compare.
 */
package com.purplebrain.adbuddiz.sdk.core;

import java.util.Calendar;
import java.util.Date;

public class Clock {
	public static Date now() {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		day.set(Calendar.MILLISECOND, 0);
		return day.getTime();
	}
}
