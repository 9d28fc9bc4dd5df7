/*
 * Screen shown when the app needs an update. It displays the configured update message, sized to
 * the screen, and an update button that opens updateUrl in another app. If no app can handle that
 * URL, it logs the failure, tracks an event and shows an error dialog whose button restarts this
 * screen. The configuration is loaded here only when userLoginUrl is still null.
 */
package ro.garnerio.seenow.android.screens;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;

public class UpdateScreen extends BaseScreen implements
		View.OnClickListener {

	private AppGlobal config;

	@Override
	public void onClick(View v) {
		AppGlobal.trackEvent(getApplicationContext(), "UpdateScreen", "update clicked", "", 0, "");

		try {
			Intent updateIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(AppGlobal.updateUrl));
			startActivity(updateIntent);
		} catch (ActivityNotFoundException e) {
			AppLog.logError("Update",
					"The device is not capable to do this update: "
							+ e.getMessage());
			AppGlobal.trackEvent(this, "CommFailureDialog", "shown", "", 0, "");
			new AlertDialog.Builder(this)
					.setTitle(LocalizedString.ERROR.getText())
					.setMessage(
							LocalizedString.SERVER_COMMUNICATION_FAIL.getText())
					.setNeutralButton(LocalizedString.RECHARGE.getText(),
							new UpdateDialogListener(this)).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(LayoutIds.screen_update);
		super.onCreate(savedInstanceState);
		config = AppGlobal.getInstance(this);
		// Loads the configuration only when userLoginUrl is null; otherwise the values already
		// held in AppGlobal are used as they are.
		if (AppGlobal.userLoginUrl == null) {
			config.initializeAndLoad(this);
		}
		TextView errorText = (TextView) findViewById(ViewIds.update_message);
		errorText.setText(AppGlobal.updateMessage);
		// The text size is 32 px scaled by the vertical screen factor. For example, a factor of
		// 1.5 gives 48 px, and the int cast drops any fraction.
		errorText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				(int) (32.0 * config.screenFactorY));

		Button updateButton = (Button) findViewById(ViewIds.update_button);
		// An empty or null updateUrl hides the button, leaving only the message.
		if (AppGlobal.updateUrl != null && !(AppGlobal.updateUrl.equalsIgnoreCase(""))) {
			updateButton.setVisibility(View.VISIBLE);
			updateButton.setText(LocalizedString.UPDATE_UPP.getText());
			updateButton.setOnClickListener(this);
		} else {
			updateButton.setVisibility(View.GONE);
		}
	}
}
