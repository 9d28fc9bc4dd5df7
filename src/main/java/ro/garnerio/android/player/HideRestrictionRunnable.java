/*
 * Posted by endRestriction when a restriction is removed; on the UI thread it hides the banner and
 * any redirect buttons, clears the showing flag and restarts playback.
 */
package ro.garnerio.android.player;

import android.view.View;

import org.json.JSONObject;

class HideRestrictionRunnable implements Runnable {
    private final GarneRioPlayer player;
    final RestrictionController controller;

    HideRestrictionRunnable(RestrictionController restrictionController, GarneRioPlayer p) {
        this.controller = restrictionController;
        this.player = p;
    }

    @Override
    public void run() {
        player.restrictionView.setVisibility(View.GONE);
        // Only a redirect restriction sets the buttons, so they stay null for the other types.
        if (controller.okButton!=null) {
            controller.okButton.setVisibility(View.GONE);
        }
        if (controller.cancelButton!=null) {
            controller.cancelButton.setVisibility(View.GONE);
        }
        player.playerState.restrictionShowing=false;
        // After a delayed start, playback resumes from the alternate URI.
        if (controller.restrictionType==3) {
            player.useAlternateUri=true;
        }
        player.playObject((JSONObject)null);
    }
}
