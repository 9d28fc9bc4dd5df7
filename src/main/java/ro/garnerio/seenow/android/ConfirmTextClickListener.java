/*
 * Submits the trimmed text of an EditText to the account service's password recovery. Only when
 * that returns true does it dismiss the dialog and hide the soft keyboard; otherwise the dialog
 * stays open unchanged.
 */
package ro.garnerio.seenow.android;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import ro.garnerio.seenow.android.screens.RootActivity;

class ConfirmTextClickListener implements View.OnClickListener
{
	private final EditText text;
	private final RootActivity activity;
	private final Dialog dialog;

	ConfirmTextClickListener(EditText text, RootActivity activity, Dialog dialog)
	{
		this.text = text;
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		String code = text.getText().toString().trim();
		if(activity.getAccountService().recoverPassword(code))
		{
			dialog.dismiss();
			activity.hideSoftKeyboard();
		}
	}
}
