/*
 * Sends the age-confirmation checkbox state to the account service's applyPinState when the
 * warning screen's send button is pressed; the checkbox is read at click time, not stored.
 */
package ro.garnerio.seenow.android.account;

import android.view.View;
import android.widget.CheckBox;

import ro.garnerio.seenow.android.ViewIds;

class PinWarningCheckListener implements View.OnClickListener{

		PinWarningFragment owner;
		PinWarningCheckListener(PinWarningFragment owner)
		{
			this.owner = owner;
		}
		@Override
		public void onClick(View v) {
			boolean checked =  ((CheckBox)owner.findChildView(ViewIds.dialog_pin_warning_age_check)).isChecked();
			owner.activity.getAccountService().applyPinState(checked);
		}
		
	}
