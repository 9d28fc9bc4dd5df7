/*
 * Handles the result of a VOD load from loadMedia. It always clears the loading indicator first.
 * When result.a().e() is true and the stream string is non-empty, it calls beginSeek; loadMedia
 * fills that string with the subtitle URL.
 */
package ro.garnerio.android.player.cast;

import android.util.Log;

import com.google.android.gms.cast.ah;
import com.google.android.gms.common.api.u;

import ro.garnerio.android.player.ClipResolver;

class LoadResultCallback implements u<ah> {
    private final ClipResolver mediaItem;
	private final String streamId;
    final CastManager castManager;

    LoadResultCallback(CastManager castManager, ClipResolver mi, String stream) {
		this.castManager = castManager;
        this.mediaItem = mi;
        this.streamId  = stream;
	}

	@Override
    public void a(ah result) {
		Log.d(CastManager.TAG, "onResult isSuccess=" + result.a().e() 
				+ " isCanceled=" +result.a().f());
    	if (castManager.listener != null) {
    		castManager.listener.setLoading(false);
    	}
    	if (result.a().e()) {
    		if ((mediaItem.isVod()) && (streamId.length() > 0)) {
    			castManager.beginSeek();
    		}
    	} 
    }
}
