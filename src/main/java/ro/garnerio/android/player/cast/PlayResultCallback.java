/*
 * Shared completion handler for play, pause, seekTo and live loads; whatever the result, it only
 * clears the listener's loading indicator.
 */
package ro.garnerio.android.player.cast;

import com.google.android.gms.cast.ah;
import com.google.android.gms.common.api.u;

class PlayResultCallback implements u<ah> {
    final CastManager castManager;

    PlayResultCallback(CastManager castManager) {
		this.castManager = castManager;
	}

	@Override
    public void a(ah result) {
    	if (castManager.listener != null) {
    		castManager.listener.setLoading(false);
    	}
    }
}
