/*
 * Stand-in for the media router of the v7 support library, under the obfuscated names the app was
 * built against (mediarouter-v7 is not served). With no cast device, the only route is this
 * device's own default route.
 */
package android.support.v7.app;

import android.content.Context;
import android.os.Bundle;

/** Makes the controller dialog. */
public class q {
	public l a(Context context, Bundle savedInstanceState) {
		return new l(context);
	}
}
