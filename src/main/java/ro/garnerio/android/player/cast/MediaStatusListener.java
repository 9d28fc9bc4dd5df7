/*
 * Registered on each remote player by startRemotePlayer. On every callback it reads the player's
 * status and copies media, state and idle reason into CastManager. It then notifies the listener
 * and the dialog, and it uses wasBuffering to track entering and leaving state 4.
 */
package ro.garnerio.android.player.cast;

import com.google.android.gms.cast.aj;
import com.google.android.gms.cast.r;
import com.google.android.gms.cast.v;

class MediaStatusListener implements aj {
    final CastManager castManager  ;

    MediaStatusListener(CastManager castManager) {
		this.castManager = castManager;
	}

	@Override
    public void a() {
		v status = castManager.remotePlayer.a();
        if (status != null) {
            r newMediaItem = status.d();
            // The stream check runs only when both the old and new media carry metadata, so the
            // first status after mediaInfo was cleared never raises onError.
            if (castManager.mediaInfo != null 
            		&& castManager.mediaInfo.b() != null
            		&& newMediaItem != null
            		&& newMediaItem.b() != null) {
            	
            	String currentStreamId = castManager.mediaInfo.b().a("streamID");
            	String streamId = newMediaItem.b().a("streamID");
            	// onError fires when exactly one id is null or both differ. For example, old "a"
            	// and new null gives onError(null).
            	if (castManager.listener != null 
            			&& ( ( (currentStreamId == null ) ^ (streamId == null) ) ||
            				(streamId != null && currentStreamId != null 
            					&& streamId.compareTo(currentStreamId) != 0 ) ) ) {
            		castManager.listener.onError(streamId);
            	}
            }
            castManager.mediaInfo = newMediaItem;
            castManager.playerState = status.b();
            castManager.idleReason = status.c();
            if (castManager.listener != null) {
	            // Active means state 2 or 4; the idle reason is passed only in state 1, otherwise
	            // 0.
	            castManager.listener.onStateChanged(
	            		castManager.playerState == 2
	            		|| castManager.playerState == 4, 
	            		castManager.playerState == 1?castManager.idleReason:0);
	            // The second argument falls back to 0 when there is no media.
	            castManager.listener.onProgress(status.e(), 
	            		(castManager.mediaInfo != null )
	            			?castManager.mediaInfo.c()
	            			:0);

            }
            if (castManager.dialogRef != null) {
            	ChromecastDialog dialog = castManager.dialogRef.get();
            	if (dialog != null) {
            		dialog.updateMediaInfo(castManager.mediaInfo);
            	}
            }
            // Loading is requested on every state-4 status, but is cleared only once, on the first
            // status outside 4.
            if (castManager.playerState == 4) {
            	castManager.wasBuffering = true;
            	if (castManager.listener != null) {
            		castManager.listener.setLoading(true);
            	}
            	
            } else {
            	if (castManager.wasBuffering ) {
            		castManager.wasBuffering = false;
                	if (castManager.listener != null) {
                		castManager.listener.setLoading(false);
                	}

            	}
            }
        }
    }
}
