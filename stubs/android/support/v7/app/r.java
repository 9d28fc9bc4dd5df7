/*
 * Stand-in for the media router of the v7 support library, under the obfuscated names the app was
 * built against (mediarouter-v7 is not served). With no cast device, the only route is this
 * device's own default route.
 */
package android.support.v7.app;

/** Gives the button its dialog makers. */
public class r {
	public q c() {
		return new q();
	}
}
