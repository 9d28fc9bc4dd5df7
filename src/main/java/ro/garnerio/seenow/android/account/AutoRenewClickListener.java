/*
 * Rents the package held in the clicked button's tag: it first clicks the enclosing package holder
 * so that handler runs, then passes the auto-renew checkbox state.
 */
package ro.garnerio.seenow.android.account;

import android.view.View;

import ro.garnerio.seenow.android.fragments.RentParams;

class AutoRenewClickListener implements View.OnClickListener
{
    RentFragment owner;

    AutoRenewClickListener(RentFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
        View fatherView = ((View)v.getParent());
        fatherView.performClick();
        owner.rent((RentParams)v.getTag(), owner.autoRenewSwitch.isChecked());
    }
}
