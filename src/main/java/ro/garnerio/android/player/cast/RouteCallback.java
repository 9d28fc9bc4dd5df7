/*
 * Keeps the static CastManager.routeCount in step with the routes that methods a and b log as
 * added and removed, and forwards selection changes to the manager. The count rising to 1 calls
 * forceButtonVisibility(0), and falling back to 0 calls forceButtonVisibility(1). Selecting a
 * route that passes route.a for the REMOTE_PLAYBACK category connects to it. Unselecting such a
 * route tears the manager down unless a reconnect is under way.
 */
package ro.garnerio.android.player.cast;

import android.support.v7.b.ad;
import android.support.v7.b.r;
import android.support.v7.b.t;
import android.util.Log;

class RouteCallback extends t {
    final CastManager castManager;

    RouteCallback(CastManager castManager) {
        this.castManager = castManager;
    }

    @Override
    public void a(r router, ad route) {
        Log.i(CastManager.TAG, "onRouteAdded:");
        CastManager.routeCount++;
        if (CastManager.routeCount == 1) {
            castManager.forceButtonVisibility(0);
        }
    }

    @Override
    public void b(r router, ad route) {
        Log.i(CastManager.TAG, "onRouteRemoved" + route);
        CastManager.routeCount--;
        if (CastManager.routeCount == 0) {
            castManager.forceButtonVisibility(1);
        }
    }


    @Override
    public void d(r router, ad route) {
        if (route.a("android.media.intent.category.REMOTE_PLAYBACK")) {
            // Media route is a ChromeCast
            Log.i(CastManager.TAG, "onRouteSelected");

            castManager.connectToRoute(route);
        }
    }

    @Override
    public void e(r router, ad route) {
        Log.d(CastManager.TAG, "onRouteUnselected " + castManager.reconnecting);
        // Disconnect from the Receiver App and if its a ChromeCast, the app on
        // the Cast device
        if (route.a("android.media.intent.category.REMOTE_PLAYBACK")
                && !castManager.reconnecting) {
            castManager.teardown(true);
        }
    }
}
