/*
 * Base for screens that can rent content. It turns a RentParams into a confirm popup, an external
 * page flow or a URL dialog.
 */
package ro.garnerio.seenow.android.fragments;

import android.app.AlertDialog;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.BaseFragment;

public abstract class RentFragment extends BaseFragment {

	final void performRent(RentParams rentParams, boolean rentAutoRenew) {

		// A non-empty external URL takes precedence. The auto-renew flag then picks between the
		// two external URLs, and the pending URL and message are passed along.
		if (rentParams.externalUrl.length() > 0) {

			pageState.setVodafoneUrlsAndMessage(rentAutoRenew ? rentParams.externalUrlAutoRenew : rentParams.externalUrl, rentParams.externalPendingUrl, rentParams.rentMessage);
			pageState.startVodafoneRent(activity, true);

		} else {

			if (rentParams.rentMessage.length() == 0) {
				// The default is written back into rentParams, so a retry with the same object
				// reuses it.
				rentParams.rentMessage = LocalizedString.ASK_BUY_SUBSCRIPTIONS.getText();
			}

			activity.showUrlDialog(" ", rentParams.rentMessage, rentAutoRenew ? rentParams.rentUrlAutoRenew : rentParams.rentUrl, 31);
		}
	}

	public void rent(RentParams rentParams, boolean rentAutoRenew) {
		if (rentParams == null) {
			AppLog.logError(logTag, "Bad rentParams receviced. Ignoring rent request. Check the code!");
			return;
		}

		// The popup offers either the confirm navigation or, through Continue, the same
		// performRent call that runs when there is no popup.
		if (rentParams.isConfirmable()) {	// show pop up

			AlertDialog popup = new AlertDialog.Builder(activity).setMessage(rentParams.confirmMessage)
					.setPositiveButton(rentParams.confirmButton, new RentConfirmListener(this, rentParams))
					.setNeutralButton(LocalizedString.CONTINUE.getText(), new RentRetryListener(this, rentParams, rentAutoRenew))
					.create();

			popup.show();
			return;
		}

		// else, call the rent normally
		performRent(rentParams, rentAutoRenew);
	}
}
