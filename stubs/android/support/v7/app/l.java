/*
 * Stand-in for the media router of the v7 support library, under the obfuscated names the app was
 * built against (mediarouter-v7 is not served). With no cast device, the only route is this
 * device's own default route.
 */
package android.support.v7.app;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/** The controller dialog of a route; a subclass gives its media view. */
public class l extends Dialog {
	public l(Context context) {
		super(context);
	}

	public View a(Bundle savedInstanceState) {
		return null;
	}
}
