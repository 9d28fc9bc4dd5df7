/*
 * Scheduled by scheduleTimeLimit for the remaining allowed seconds; it posts a TimeLimitRunnable
 * to the restriction view so that the limit is handled on the UI thread.
 */
package ro.garnerio.android.player;

import java.util.TimerTask;

class TimeLimitTask extends TimerTask {
    private final GarneRioPlayer player;
    final RestrictionController controller;

    TimeLimitTask(RestrictionController restrictionController, GarneRioPlayer p) {
        this.controller = restrictionController;
        player = p;
    }

    @Override
    public void run() {
        player.restrictionView.post(new TimeLimitRunnable(this, player));
    }
}
