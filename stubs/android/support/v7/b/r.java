/*
 * Stand-in for the media router of the v7 support library, under the obfuscated names the app was
 * built against (mediarouter-v7 is not served). With no cast device, the only route is this
 * device's own default route.
 */
package android.support.v7.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** The media router: it knows only this device's default route. */
public class r {
	private static r instance;
	private final ad defaultRoute = new ad();
	private ad selected = defaultRoute;
	private final List<t> callbacks = new ArrayList<t>();

	public static synchronized r a(Context context) {
		if (instance == null) {
			instance = new r();
		}
		return instance;
	}

	/** Adds a callback for routes of the selector. */
	public void a(o selector, t callback, int flags) {
		callbacks.add(callback);
	}

	public void a(t callback) {
		callbacks.remove(callback);
	}

	public ad c() {
		return selected;
	}

	public ad b() {
		return defaultRoute;
	}

	public void a(ad route) {
		selected = route;
	}
}
