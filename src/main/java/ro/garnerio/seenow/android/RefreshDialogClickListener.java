/*
 * Dialog button listener that dismisses the dialog and then retries. For action 98 it asks the
 * current fragment to reload its data; for any other action it restarts the whole activity through
 * AppGlobal.
 */
package ro.garnerio.seenow.android;

import android.content.DialogInterface;

import ro.garnerio.seenow.android.screens.RootActivity;

class RefreshDialogClickListener implements DialogInterface.OnClickListener
{
	private final int action;
	private final RootActivity activity;

	RefreshDialogClickListener(int action, RootActivity activity)
	{
		this.action = action;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();

		// dialog 98 reloads the current screen instead of restarting
		if(action == 98 && activity instanceof RootActivity)
		{
			BaseFragment currentFragment = activity.getCurrentFragment();

			// A null fragment only produces a logged error: nothing is reloaded and the activity
			// is not restarted either.
			if(currentFragment != null)
				currentFragment.loadData();
			else
				AppLog.logError("Dialog", "no fragment to refresh, probably you shouldn't see this message.");
		}
		else
		{
			AppGlobal.restartActivity(activity);
		}
	}
}
