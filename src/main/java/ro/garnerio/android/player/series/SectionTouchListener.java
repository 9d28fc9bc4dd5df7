/*
 * Keeps the player controls on screen while a section is touched. A press calls
 * cancelHideControls, and a release or cancel calls scheduleHideControls. Nothing happens once the
 * player is gone. It returns false, so the touched view still handles the event itself, for
 * example a click or a scroll.
 */
package ro.garnerio.android.player.series;

import android.view.MotionEvent;
import android.view.View;

import ro.garnerio.android.player.GarneRioPlayer;

class SectionTouchListener implements View.OnTouchListener {
    final ChannelSection section;

    SectionTouchListener(ChannelSection section) {
        this.section = section;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        GarneRioPlayer player = section.playerRef.get();
        if (player != null) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    player.cancelHideControls();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    player.scheduleHideControls();
                    break;
            }
        }
        return false;
    }
}
