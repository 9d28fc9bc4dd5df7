/*
 * Ticks once a second on the countdown Timer from showRestrictionView, timing from the given
 * start. When the restriction length is used up it stops that timer and then redirects or ends the
 * restriction; until then it posts a label refresh to the UI thread.
 */
package ro.garnerio.android.player;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
    final RestrictionController controller;
    private final long startMillis;

    CountdownTask(RestrictionController restrictionController, long st) {
        this.controller = restrictionController;
        this.startMillis = st;
    }

    @Override
    public void run() {
        final GarneRioPlayer player=(GarneRioPlayer)controller.playerRef.get(); if (player==null) return;
        long elapsed = System.currentTimeMillis() - startMillis;
        // With lengthSeconds 30 and a start 12 s ago, 12000 < 30000, so only the label updates.
        if (elapsed >= controller.lengthSeconds * 1000) {
            controller.clearTimer(true);
            if (controller.restrictionType==2) {
                controller.redirectToApp(player);
            } else {
                controller.endRestriction(player, true, "remove the restriction banner");
            }
        } else if (controller.showCountdown){
            player.restrictionLabel.post(new CountdownUpdater(this, elapsed, player));
        }
    }
}
