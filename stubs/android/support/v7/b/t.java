/*
 * Stand-in for the media router of the v7 support library, under the obfuscated names the app was
 * built against (mediarouter-v7 is not served). With no cast device, the only route is this
 * device's own default route.
 */
package android.support.v7.b;

/** Callback of the router: route added, removed, selected, unselected. */
public class t {
	public void a(r router, ad route) {
	}

	public void b(r router, ad route) {
	}

	public void d(r router, ad route) {
	}

	public void e(r router, ad route) {
	}
}
