/*
 * Dialog button listener that dismisses whichever dialog delivered the click.
 */
package ro.garnerio.seenow.android;

import android.content.DialogInterface;

class DismissDialogClickListener implements DialogInterface.OnClickListener
{
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}
