/*
 * Checks a typed PIN against AppGlobal.getPin() after closing the dialog. When no PIN is stored,
 * or the entry differs, it sets the activity's popup title and message and shows dialog 99. A
 * match navigates with the action and tag stored by DialogFactory.setPinState.
 */
package ro.garnerio.seenow.android;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.screens.RootActivity;

class PinTestClickListener implements View.OnClickListener {
	private final Dialog dialog;
	private final EditText pinEdit;
	private final RootActivity activity;

	PinTestClickListener(Dialog dialog_, EditText pinEdit_, RootActivity activity_) {
		dialog = dialog_;
		pinEdit = pinEdit_;
		activity = activity_;
	}

	@Override
	public void onClick(View v) {

		dialog.dismiss();

		String enteredPin = pinEdit.getText().toString();
		if (AppGlobal.getPin() == null) {
			activity.popupTitle = LocalizedString.ERROR.getText();
			activity.popupMessage = LocalizedString.PIN_IS_DISABLE.getText();
			// Preparing dialog 99 copies popupTitle and popupMessage into the notice, so both are
			// set before showDialog.
			activity.showDialog(99);
		} else
			if (!enteredPin.equals(AppGlobal.getPin())) {
				activity.popupTitle = LocalizedString.ERROR.getText();
				activity.popupMessage = LocalizedString.WRONG_PIN.getText();
				activity.showDialog(99);
			} else {
				activity.navigate(DialogFactory.pinAction, DialogFactory.pinTag);
			}
	}
}
