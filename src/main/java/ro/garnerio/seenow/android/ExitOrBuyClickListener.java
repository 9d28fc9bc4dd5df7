/*
 * Dialog button listener that always dismisses the dialog first. It then invalidates the
 * activity's current fragment when built with action 98, and finishes the activity for any other
 * action.
 */
package ro.garnerio.seenow.android;

import android.content.DialogInterface;

import ro.garnerio.seenow.android.screens.RootActivity;

class ExitOrBuyClickListener implements DialogInterface.OnClickListener
{
	private final int action;
	private final RootActivity activity;

	ExitOrBuyClickListener(int action, RootActivity activity)
	{
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();

		if(action == 98 && activity instanceof RootActivity)
		{
			activity.getCurrentFragment().invalidate();
		}
		else
		{
			activity.finish();
		}
	}
}
