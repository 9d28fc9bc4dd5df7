/*
 * View click listener that only dismisses the Dialog it was constructed with.
 */
package ro.garnerio.seenow.android;

import android.app.Dialog;
import android.view.View;

class DialogDismissClickListener implements View.OnClickListener
{
	private final Dialog dialog;

	DialogDismissClickListener(Dialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		dialog.dismiss();
	}
}
