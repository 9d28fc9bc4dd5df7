/*
 * Submits the trimmed email from the recover field to the account service, opens the recover-sent
 * screen only when recoverPassword returns true, and hides the keyboard in either case.
 */
package ro.garnerio.seenow.android.account;

import android.view.View;
import android.widget.EditText;

import ro.garnerio.seenow.android.ViewIds;

class RecoverClickListener implements View.OnClickListener 
	{
		RecoverFragment owner;
		RecoverClickListener(RecoverFragment owner)
		{
			this.owner = owner;
		}
		@Override
		public void onClick(View v) {
			String tmp;
			tmp = ((EditText)owner.findChildView(ViewIds.recover_email_edit)).getText().toString().trim();
			boolean passwordSent = owner.activity.getAccountService().recoverPassword(tmp);
			if (passwordSent) owner.activity.getNavigator().showRecoverSent();
			owner.activity.hideSoftKeyboard();
		}
		
	}
