/*
 * Click handler that hides the keyboard and sends the text of the PIN field it was given at
 * construction to the account service's confirmPin, then takes no further action itself.
 */
package ro.garnerio.seenow.android.account;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

class PinDisableClickListener implements OnClickListener {

	final PinDisableScreen screen;
	private final EditText pinEdit;

	PinDisableClickListener(PinDisableScreen self, final EditText pinEdit) {
		screen = self;
		this.pinEdit = pinEdit;
	}

	@Override
	public void onClick(View v) {

		screen.activity.hideSoftKeyboard();
		String pin = this.pinEdit.getText().toString();

		screen.activity.getAccountService().confirmPin(pin);
	}

}
