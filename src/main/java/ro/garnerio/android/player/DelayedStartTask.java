/*
 * One-shot timer task fired after the restriction's start delay; it posts to the restriction view
 * so that showing the view happens on the UI thread.
 */
package ro.garnerio.android.player;

import java.util.TimerTask;

class DelayedStartTask extends TimerTask{
    final RestrictionController controller;
    private final GarneRioPlayer player;

    DelayedStartTask(RestrictionController restrictionController, GarneRioPlayer p) {
        this.controller = restrictionController;
        player = p;
    }

    @Override
    public void run(){
    	player.restrictionView.post(new DelayedStartRunnable(this));
    }
}
