/*
 * Click handler for PinChangeScreen. It hides the keyboard, reads the old PIN and the new PIN
 * twice as raw strings, and passes them to the account service's setPin. Only a true result
 * navigates back; otherwise the screen stays open.
 */
package ro.garnerio.seenow.android.account;

import android.view.View;
import android.view.View.OnClickListener;

class PinChangeClickListener implements OnClickListener {

	final PinChangeScreen screen;

	PinChangeClickListener(PinChangeScreen self) {
		screen = self;
	}

	@Override
	public void onClick(View v) {

		screen.activity.hideSoftKeyboard();
		String oldPin,
		newPin,
		newPin2;
		oldPin = screen.oldPinEdit.getText().toString();
		newPin = screen.newPinEdit.getText().toString();
		newPin2 = screen.newPin2Edit.getText().toString();

		boolean changed = screen.activity.getAccountService().setPin(
				oldPin, newPin, newPin2);
		if (changed) {
			screen.activity.getNavigator().goBack();
		}
	}

}
