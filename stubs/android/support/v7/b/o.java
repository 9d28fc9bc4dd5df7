/*
 * Stand-in for the media router of the v7 support library, under the obfuscated names the app was
 * built against (mediarouter-v7 is not served). With no cast device, the only route is this
 * device's own default route.
 */
package android.support.v7.b;

import java.util.List;

/** Selects routes by category. */
public class o {
	final List<String> categories;

	o(List<String> categories) {
		this.categories = categories;
	}
}
