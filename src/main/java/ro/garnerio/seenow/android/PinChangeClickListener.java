/*
 * Closes the PIN change dialog on send and passes the old PIN and both new PIN entries to the
 * account service's setPin as typed, with no check here that the two new entries match. It holds
 * the three EditTexts that setupPinChangeDialog found, so no lookup is needed.
 */
package ro.garnerio.seenow.android;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import ro.garnerio.seenow.android.screens.RootActivity;

class PinChangeClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final EditText oldPinEdit;
	private final EditText newPinEdit;
	private final EditText newPin2Edit;
	private final RootActivity activity;

	PinChangeClickListener(Dialog dialog_, EditText oldPinEdit_,
			EditText newPinEdit_, EditText newPin2Edit_, RootActivity activity_) {
		dialog = dialog_;
		oldPinEdit = oldPinEdit_;
		newPinEdit = newPinEdit_;
		newPin2Edit = newPin2Edit_;
		activity = activity_;
	}

	@Override
	public void onClick(View v) {

		dialog.dismiss();

		String oldPin = oldPinEdit.getText().toString();
		String newPin = newPinEdit.getText().toString();
		String newPin2 = newPin2Edit.getText().toString();

		activity.getAccountService().setPin(oldPin, newPin,
				newPin2);
	}
}
