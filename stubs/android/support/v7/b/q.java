/*
 * Stand-in for the media router of the v7 support library, under the obfuscated names the app was
 * built against (mediarouter-v7 is not served). With no cast device, the only route is this
 * device's own default route.
 */
package android.support.v7.b;

import java.util.ArrayList;
import java.util.List;

/** Builder of a route selector. */
public class q {
	private final List<String> categories = new ArrayList<String>();

	public q a(String category) {
		categories.add(category);
		return this;
	}

	public o a() {
		return new o(categories);
	}
}
