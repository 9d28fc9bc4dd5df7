/*
 * Handles the confirming button of the rent dialog built by RentState.startVodafoneRent. It
 * optionally stops the player, then checks which ids the left menu holds to choose between opening
 * an association screen, starting payment directly, or showing error dialog 99.
 */
package ro.garnerio.seenow.android;

import android.content.DialogInterface;
import android.os.Bundle;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.screens.RootActivity;

class VodafoneRentClickListener implements android.content.DialogInterface.OnClickListener {
    private final boolean stopPlayerOnClick;
    private final RootActivity activity;
    final RentState rentState;

    VodafoneRentClickListener(RentState rentState, boolean stopPlayerOnClick, RootActivity activity) {
        this.rentState = rentState;
        this.stopPlayerOnClick = stopPlayerOnClick;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppLog.logDebug("RentState", "vodafone DA clicked");
        if (stopPlayerOnClick) {
            this.activity.getPlayer().stop();
        }

        // Id 231 is checked first, so a menu holding both 231 and 233 always opens association;
        // the URLs come from rentState at click time, not from when the dialog was built.
        if (activity.leftMenuAdapter.containsId(231)) {
            AppLog.logDebug("Vodafone", "The vodafone number is empty, starting association...");
            Bundle playBundle = new Bundle();
            playBundle.putString("vodafoneExternalURL", this.rentState.vodafoneExternalUrl);
            playBundle.putString("vodafonePendingURL", this.rentState.vodafonePendingUrl);
            activity.navigate(231, "fake", playBundle);
        } else if (activity.leftMenuAdapter.containsId(233)) {
            activity.startVodafonePayment(this.rentState.vodafoneExternalUrl, this.rentState.vodafonePendingUrl);
        } else {
            AppLog.logError("Vodafone", "The vodafone payment is initiated, but the service is disabled.");
            activity.popupTitle = LocalizedString.ERROR.getText();
            activity.popupMessage = LocalizedString.SERVER_COMMUNICATION_FAIL.getText();
            activity.showDialog(99);
        }
    }
}
