/*
 * Stand-in for Google Play Services cast, under the obfuscated names the app was built against (no
 * such artifact is served). A cast device is not rebuilt here: Play Services report themselves
 * missing, no route to a device is ever found, and nothing connects, so the app stays on the phone.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.m;

public class Cast {
	public interface ApplicationConnectionResult {
		Status getStatus();
	}

	public static class CastApi {
		/** Launching needs a connected device; with none, no result ever arrives. */
		public PendingResult<ApplicationConnectionResult> launchApplication(m client, String applicationId, LaunchOptions options) {
			return new PendingResult<ApplicationConnectionResult>();
		}
	}

	public static final CastApi CastApi = new CastApi();
}
