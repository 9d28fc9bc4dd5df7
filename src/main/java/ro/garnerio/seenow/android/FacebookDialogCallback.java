/*
 * Logs the result of a Facebook native dialog under a fixed tag, and neither callback changes any
 * app state.
 */
package ro.garnerio.seenow.android;

import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

/**
 * The callback set on Facebook native dialogs. Called on success or error
 */
public class FacebookDialogCallback implements FacebookDialog.Callback {

    @Override
    public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
        AppLog.logDebug("CommonFacebookDialogCallback", "Facebook success");
    }

    @Override
    public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
        // The error must not be null, because toString is called on it directly.
        AppLog.logError("CommonFacebookDialogCallback", String.format("Facebook Error: %s", error.toString()));
    }
}
