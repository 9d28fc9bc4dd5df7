/*
 * Handles the confirm button of a change-password dialog. It reads the current password and the
 * two new-password entries from the dialog's fields and passes them, with the activity's
 * popupExtra, to the account service. On success the dialog closes; on failure it stays open,
 * shows its error message and empties the new-password fields.
 */
package ro.garnerio.seenow.android;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import ro.garnerio.seenow.android.screens.RootActivity;

class ChangePasswordClickListener implements View.OnClickListener
{
	private final Dialog dialog;
	private final RootActivity activity;

	ChangePasswordClickListener(Dialog dialog, RootActivity activity)
	{
		this.dialog = dialog;
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		EditText oldPassBox = (EditText) dialog.findViewById(ViewIds.dialog_change_current_pass);
		EditText newPassBox1 = (EditText) dialog.findViewById(ViewIds.dialog_change_new_pass);
		EditText newPassBox2 = (EditText) dialog.findViewById(ViewIds.dialog_change_confirm_pass);

		String oldPass = oldPassBox.getText().toString();
		String newPass1 = newPassBox1.getText().toString();
		String newPass2 = newPassBox2.getText().toString();
		if(!activity.getAccountService().changePassword(oldPass, newPass1, newPass2, activity.popupExtra))
		{
			dialog.findViewById(ViewIds.dialog_change_error_message).setVisibility(View.VISIBLE);

			// Only the two new-password fields are cleared on failure; the current-password field
			// keeps its text.
			if(newPassBox1.length() > 0)
				newPassBox1.getText().clear();

			if(newPassBox2.length() > 0)
				newPassBox2.getText().clear();
		}
		else
		{
			dialog.dismiss();
		}
	}
}
