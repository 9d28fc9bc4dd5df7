/*
 * Handles the confirm button of the rent popup: it clears the fragment's pendingLoad flag, then
 * navigates to the confirm view type and URL held in RentParams.
 */
package ro.garnerio.seenow.android.fragments;

import android.content.DialogInterface;

class RentConfirmListener implements DialogInterface.OnClickListener {

	final RentFragment owner;
	private final RentParams params;

	RentConfirmListener(RentFragment owner, RentParams params) {
		this.owner = owner;
		this.params = params;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.pendingLoad = false;
		owner.activity.navigate(params.confirmViewType, params.confirmUrl);
	}
}
