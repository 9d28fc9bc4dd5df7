/*
 * On send, reads the PIN warning dialog's age check box and passes its state to the account
 * service's applyPinState; unlike the other PIN listeners, it leaves the dialog open.
 */
package ro.garnerio.seenow.android;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import ro.garnerio.seenow.android.screens.RootActivity;

class PinWarningClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final RootActivity activity;

	PinWarningClickListener(Dialog dialog_, RootActivity activity_) {
		dialog = dialog_;
		activity = activity_;
	}

	@Override
	public void onClick(View v) {

		CheckBox ageCheck = (CheckBox) dialog
				.findViewById(R.id.dialog_pin_warning_age_check);
		boolean isChecked = ageCheck.isChecked();
		activity.getAccountService().applyPinState(isChecked);
	}
}
