/*
 * Negative button of the no-credit dialog. It records a "no" event under the same category and
 * action as the buy button, then only dismisses the dialog.
 */
package ro.garnerio.seenow.android;

import android.app.Activity;
import android.content.DialogInterface;

class NoCreditCancelClickListener implements DialogInterface.OnClickListener
{
	private final Activity activity;

	NoCreditCancelClickListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		AppGlobal.trackEvent(activity, "NoCreditDialog", "continue", "no", 0L, "");
		dialog.dismiss();
	}
}
