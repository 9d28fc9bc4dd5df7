/*
 * Touch listener that toggles ad playback: on finger-down it pauses the ads manager while an ad
 * plays, else resumes it, consuming only that event.
 */
package ro.garnerio.android.player;

import android.view.MotionEvent;
import android.view.View;

class PlayPauseTouchListener implements View.OnTouchListener {
    final AdsController host;

    PlayPauseTouchListener(AdsController host) {
        this.host = host;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (host.adPlaying) {
                host.adsManager.pause();
            } else {
                host.adsManager.resume();
            }
            return true;
        }
        return false;
    }
}
