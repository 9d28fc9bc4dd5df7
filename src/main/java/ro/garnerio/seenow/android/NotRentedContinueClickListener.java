/*
 * Continue button of the not-rented dialog. It records a "yes" tracking event, dismisses the
 * dialog and passes the activity's popupExtra to setPin, so popupExtra must hold the intended
 * value when the click happens.
 */
package ro.garnerio.seenow.android;

import android.app.Dialog;
import android.view.View;

import ro.garnerio.seenow.android.screens.RootActivity;

class NotRentedContinueClickListener implements View.OnClickListener
{
	private final RootActivity activity;
	private final Dialog dialog;

	NotRentedContinueClickListener(RootActivity activity, Dialog dialog)
	{
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		AppGlobal.trackEvent(activity, "NotRentedDialog", "continue", "yes", 0L, "");
		dialog.dismiss();
		activity.setPin(activity.popupExtra);
	}
}
