/*
 * Stand-in for the media router of the v7 support library, under the obfuscated names the app was
 * built against (mediarouter-v7 is not served). With no cast device, the only route is this
 * device's own default route.
 */
package android.support.v7.app;

import android.content.Context;
import android.support.v7.b.o;
import android.util.AttributeSet;
import android.view.View;

/** The cast button: with no route to a device it has nothing to offer. */
public class MediaRouteButton extends View {
	public MediaRouteButton(Context context) {
		super(context);
	}

	public MediaRouteButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRouteSelector(o selector) {
	}

	public void setDialogFactory(r factory) {
	}
}
