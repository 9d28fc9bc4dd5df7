/*
 * Stand-in for Google Play Services cast, under the obfuscated names the app was built against (no
 * such artifact is served). A cast device is not rebuilt here: Play Services report themselves
 * missing, no route to a device is ever found, and nothing connects, so the app stays on the phone.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

/** The result of a media channel call. */
public interface ah {
	Status a();
}
