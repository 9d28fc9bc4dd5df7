package ro.garnerio.seenow.android;

import android.app.Dialog;
import android.view.View;

import ro.garnerio.seenow.android.screens.RootActivity;

class ActionAfterDismissClickListener implements View.OnClickListener
{
	private final Dialog dialog;
	private final RootActivity activity;
	
	ActionAfterDismissClickListener(Dialog dialog, RootActivity activity)
	{
		this.dialog = dialog;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view)
	{
		// Dismisses before opening the login screen; no event is tracked for this button.
		dialog.dismiss();
		activity.navigate(14, AppGlobal.userLoginUrl);		
	}
}
