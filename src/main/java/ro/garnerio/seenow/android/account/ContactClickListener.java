/*
 * Opens the registration terms URL through the activity's navigate call with request code 10 when
 * a package's terms bar is tapped.
 */
package ro.garnerio.seenow.android.account;

import android.view.View;

import ro.garnerio.seenow.android.AppGlobal;

class ContactClickListener implements View.OnClickListener
{
    RentFragment owner;

    ContactClickListener(RentFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public void onClick(View v)
    {
    	owner.activity.navigate(10, AppGlobal.registerTermsUrl);
    }
}
