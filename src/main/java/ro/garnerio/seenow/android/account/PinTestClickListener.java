/*
 * Checks a typed PIN against the stored one before opening a protected destination. The listener
 * carries a request code and a value. On a match it leaves the PIN screen and navigates with them;
 * otherwise it only shows an error message.
 */
package ro.garnerio.seenow.android.account;

import android.view.View;
import android.widget.EditText;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.ViewIds;

class PinTestClickListener implements View.OnClickListener {
	
	private final int requestCode; 
	private final String expected;
	PinTestScreen owner;
	PinTestClickListener(PinTestScreen owner, int requestCode, String expected)
	{
		this.owner = owner;
		this.requestCode = requestCode;
		this.expected = expected;
	}
	@Override
	public void onClick(View v) {
		owner.activity.hideSoftKeyboard();
		String test = ((EditText) owner.findChildView(ViewIds.dialog_pin_test_pin_edit)).getText().toString();
		// A null stored PIN means PIN protection is off, so no comparison is made and the disabled
		// message is shown instead.
		if (AppGlobal.getPin()==null)
		{
			owner.activity.showMessage(LocalizedString.ERROR.getText(), LocalizedString.PIN_IS_DISABLE.getText(), 99);
		}
		else if (test.compareTo(AppGlobal.getPin()) != 0) {
			owner.activity.showMessage(LocalizedString.ERROR.getText(), LocalizedString.WRONG_PIN.getText(), 99);
		}
		else {
			owner.activity.getNavigator().goBack();
			owner.activity.navigate(requestCode,expected);
		}
	}
}
