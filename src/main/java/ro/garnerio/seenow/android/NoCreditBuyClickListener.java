/*
 * Positive button of the no-credit dialog: records a "yes" tracking event, dismisses this dialog
 * and then asks the activity to show dialog 2.
 */
package ro.garnerio.seenow.android;

import android.app.Activity;
import android.content.DialogInterface;

class NoCreditBuyClickListener implements DialogInterface.OnClickListener
{
	private final Activity activity;

	NoCreditBuyClickListener(Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		AppGlobal.trackEvent(activity, "NoCreditDialog", "continue", "yes", 0L, "");
		dialog.dismiss();
		activity.showDialog(2);
	}
}
