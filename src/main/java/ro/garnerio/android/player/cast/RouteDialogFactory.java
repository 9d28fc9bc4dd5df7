/*
 * Given to the route button by setupRouteButton; each c() call returns a new
 * ChromecastDialogFactory tied to the same CastManager.
 */
package ro.garnerio.android.player.cast;

import android.support.v7.app.q;
import android.support.v7.app.r;

class RouteDialogFactory extends r {
    final CastManager castManager;

    RouteDialogFactory(CastManager castManager) {
		this.castManager = castManager;
	}

	@Override
	public q c() {
	    return new ChromecastDialogFactory(this);
    }
}
