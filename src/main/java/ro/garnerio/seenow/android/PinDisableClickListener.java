/*
 * On send, closes the dialog and passes the PIN typed in the disable dialog's field, found by id,
 * to the account service's confirmPin without checking it here.
 */
package ro.garnerio.seenow.android;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import ro.garnerio.seenow.android.screens.RootActivity;

class PinDisableClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final RootActivity activity;

	PinDisableClickListener(Dialog dialog_, RootActivity activity_) {
		dialog = dialog_;
		activity = activity_;
	}

	@Override
	public void onClick(View v) {

		dialog.dismiss();

		String pin = ((EditText) dialog
				.findViewById(R.id.dialog_pin_disable_pin_edit)).getText()
				.toString();

		activity.getAccountService().confirmPin(pin);
	}
}
