/*
 * Handles the Continue button of the rent popup by calling the owner's performRent with the params
 * and auto-renew flag captured when the popup was built.
 */
package ro.garnerio.seenow.android.fragments;

import android.content.DialogInterface;

class RentRetryListener implements DialogInterface.OnClickListener {

	final RentFragment owner;
	
	private final RentParams params;
	private final boolean autoRenew;

	RentRetryListener(RentFragment owner, RentParams params, boolean autoRenew) {
		this.owner = owner;
		this.params = params;
		this.autoRenew = autoRenew;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.performRent(params, autoRenew);
	}
}
