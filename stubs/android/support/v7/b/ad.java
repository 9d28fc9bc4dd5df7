/*
 * Stand-in for the media router of the v7 support library, under the obfuscated names the app was
 * built against (mediarouter-v7 is not served). With no cast device, the only route is this
 * device's own default route.
 */
package android.support.v7.b;

import android.os.Bundle;

/** A route; the only one is this device's own, which plays nothing remotely. */
public class ad {
	public Bundle l() {
		return new Bundle();
	}

	/** Whether it is the default route. */
	public boolean f() {
		return true;
	}

	/** Whether it supports a control category. */
	public boolean a(String category) {
		return false;
	}
}
