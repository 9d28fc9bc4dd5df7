/*
 * Fragment holding a three-field password change form. initDimensions binds the fields, sets
 * localized hints and attaches a ChangePasswordClickListener to the button, and loadData empties
 * the fields each time data is loaded. A click sends the entered values into changePassword, which
 * shows an error dialog when the account service reports failure.
 */
package ro.garnerio.seenow.android.account;

import android.widget.Button;
import android.widget.EditText;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;

/**
 * Password change form. Checking the three values and sending them is left to
 * activity.getAccountService().changePassword.
 */
public class ChangePasswordScreen extends BaseFragment {

	/**
	 * Package-private so ChangePasswordClickListener can read the entered text; assigned in
	 * initDimensions, which has to run before loadData clears them.
	 */
	EditText currentPasswordEdit;
	EditText newPasswordEdit;
	EditText confirmPasswordEdit;

	@Override
	protected void initDimensions() {

		super.initDimensions();
		firstResume = false;

		currentPasswordEdit = (EditText) findChildView(ViewIds.change_password_current_password_edit);
		newPasswordEdit = (EditText) findChildView(ViewIds.change_password_new_password_edit);
		confirmPasswordEdit = (EditText) findChildView(ViewIds.change_password_confirm_password_edit);
		
		currentPasswordEdit.setHint(LocalizedString.CURRENT_PASS.getText());
		newPasswordEdit.setHint(LocalizedString.PASSWORD_NEW.getText());
		confirmPasswordEdit.setHint(LocalizedString.RE_TYPE_PASSWORD.getText());

		Button changePassButton = (Button) findChildView(ViewIds.change_password_change_button);
		
		changePassButton.setText(LocalizedString.CHANGE_PASSWORD.getText());
		changePassButton.setOnClickListener(new ChangePasswordClickListener(this));
	}

	@Override
	protected final int getLayoutId() {

		return LayoutIds.screen_change_password;
	}

	@Override
	public void loadData() {

		super.loadData();
		
		currentPasswordEdit.setText("");
		newPasswordEdit.setText("");
		confirmPasswordEdit.setText("");

	}

	final void changePassword(String currentPass, String newPass,
			String conPass) {

		// dataUrl goes along with the three values. Any false result shows the PASSWORD_NOT_MATCH
		// message, whatever caused it, and a true result does nothing further here.
		boolean isSuccess = activity.getAccountService().changePassword(currentPass, newPass, conPass, dataUrl);

		if (!isSuccess) {

			activity.showMessage(LocalizedString.ERROR.getText(),
					LocalizedString.PASSWORD_NOT_MATCH.getText(), 99);
		}

	}
}
