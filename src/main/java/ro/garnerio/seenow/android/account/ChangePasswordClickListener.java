/*
 * Click handler that reads the current, new and confirmation password fields of its
 * ChangePasswordScreen as plain strings and passes all three, untrimmed and unchecked, to
 * screen.changePassword.
 */
package ro.garnerio.seenow.android.account;

import android.view.View;
import android.view.View.OnClickListener;

class ChangePasswordClickListener implements OnClickListener {
	
	final ChangePasswordScreen screen;

	ChangePasswordClickListener(ChangePasswordScreen self) {
		screen = self;
	}
	
	@Override
	public void onClick(View v) {

		String currentPass = screen.currentPasswordEdit.getText().toString();
		String newPass = screen.newPasswordEdit.getText().toString();
		String conPass = screen.confirmPasswordEdit.getText().toString();

		screen.changePassword(currentPass, newPass, conPass);
	
	}
}
