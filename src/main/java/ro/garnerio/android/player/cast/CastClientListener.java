/*
 * Forwards callbacks from the cast client built in startReceiverApp to CastManager. a() refreshes
 * the app status. a(int) logs the code and, when it is nonzero, selects the router's b() route. It
 * then always tears down and stops the receiver app.
 */
package ro.garnerio.android.player.cast;

import android.util.Log;

class CastClientListener extends com.google.android.gms.cast.k {
    final CastManager castManager;

    CastClientListener(CastManager castManager) {
		this.castManager = castManager;
	}

	@Override
    public void a() {
        castManager.updateAppStatus();
    }

    @Override
    public void a(int statusCode) {
    	if (statusCode != 0) {
    		Log.e(CastManager.TAG, "onAppDisconnected withError=" + statusCode);
    		castManager.router.a(castManager.router.b());
    	} else {
    		Log.e(CastManager.TAG, "onAppDisconnected with error code:" + statusCode);
    	}
        castManager.teardown(true);
    }
}
