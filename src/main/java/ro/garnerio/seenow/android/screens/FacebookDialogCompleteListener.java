/*
 * Completion handler for a Facebook web dialog that stays silent on success and, when the SDK
 * reports an error, shows an alert with a localized failure message and an OK button that only
 * closes it.
 */
package ro.garnerio.seenow.android.screens;

import android.app.AlertDialog;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.widget.WebDialog;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.StringIds;

class FacebookDialogCompleteListener implements WebDialog.OnCompleteListener {
	final RootActivity activity;
	FacebookDialogCompleteListener(RootActivity activity) {
		this.activity = activity;
	}
	
    @Override
    public void onComplete(Bundle values, FacebookException error) {
        if (error != null) {
            // The title comes from an Android string resource while the message and button use
            // LocalizedString texts.
            new AlertDialog.Builder(activity)
            .setTitle(activity.getResources().getString(StringIds.facebook))
            .setMessage(LocalizedString.FAIL_POST.getText())
            .setNeutralButton(LocalizedString.OK.getText(), null)
            .show();
        }
    }
}
