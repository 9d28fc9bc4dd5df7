/*
 * Closes the sort menu by going back one navigation step when its Cancel button is tapped.
 */
package ro.garnerio.seenow.android.account;

import android.view.View;

class PremiumSortCloseListener implements View.OnClickListener 
{
	PremiumSortFragment owner;
	PremiumSortCloseListener(PremiumSortFragment owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.activity.getNavigator().goBack();
	}
}
