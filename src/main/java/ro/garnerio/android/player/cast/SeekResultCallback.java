/*
 * Completion handler for beginSeek: it clears CastManager.seeking whatever the result, which lets
 * adjustSubtitleSize act again.
 */
package ro.garnerio.android.player.cast;

import com.google.android.gms.cast.ah;
import com.google.android.gms.common.api.u;

class SeekResultCallback implements u<ah> {
    final CastManager castManager;

    SeekResultCallback(CastManager castManager) {
		this.castManager = castManager;
	}

	@Override
    public void a(ah result) {
            this.castManager.seeking = false;
    }
}
