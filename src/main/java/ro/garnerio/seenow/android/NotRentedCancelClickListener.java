/*
 * Cancel button of the not-rented dialog, attached as a View listener rather than a dialog button.
 * It records a "no" tracking event and dismisses the dialog, leaving the activity untouched.
 */
package ro.garnerio.seenow.android;

import android.app.Dialog;
import android.view.View;

import ro.garnerio.seenow.android.screens.RootActivity;

class NotRentedCancelClickListener implements View.OnClickListener
{
	private final RootActivity activity;
	private final Dialog dialog;

	NotRentedCancelClickListener(RootActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		AppGlobal.trackEvent(activity, "NotRentedDialog", "continue", "no", 0L, "");
		dialog.dismiss();
	}
}
