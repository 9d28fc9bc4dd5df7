/*
 * Logs an analytics event with action "continue" and value "no" when a dialog with id 30, 31 or 34
 * is cancelled; DialogFactory attaches one to each dialog it first creates, and other ids send
 * nothing.
 */
package ro.garnerio.seenow.android;

import android.content.DialogInterface;

import ro.garnerio.seenow.android.screens.RootActivity;

class DialogCancelListener implements DialogInterface.OnCancelListener {
	private final int dialogId;
	private final RootActivity activity;

	DialogCancelListener(int dialogId_, RootActivity activity_) {
		dialogId = dialogId_;
		activity = activity_;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		String label = "";
		switch (dialogId) {
		case 30:
			label = "NoCreditDialog";
			break;

		case 31:
			label = "NotRentedDialog";
			break;

		case 34:
			label = "NoCreditVodafoneDialog";
			break;

		default:

		}
		if (label.length() > 0) {
			AppGlobal.trackEvent(activity, label, "continue", "no", 0L, "");
		}
	}
}
