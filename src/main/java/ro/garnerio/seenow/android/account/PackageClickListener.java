package ro.garnerio.seenow.android.account;

import android.view.View;
import android.widget.RelativeLayout;

import ro.garnerio.seenow.android.AppLog;

/**
 * Click listener for the package label, linked to PackageToggleListener
 */
class PackageClickListener implements View.OnClickListener
{
    RentFragment owner;

    PackageClickListener(RentFragment owner)
    {
        this.owner = owner;
    }

    /**
     * Handle the click on the whole package.
     * 
     * <pre>
     * If the clicked element is already selected, ignore click.
     * Otherwise simulate a click on the details button.
     * </pre>
     */
    @Override
    public void onClick(View view)
    {
        if (view.isSelected())
        {	
        	return; //package is already selected
        }
        RelativeLayout rl = (RelativeLayout)view;
        // The holder tag is t+100, so adding 100 gives t+200, the details button. Its click
        // expands or collapses the row.
        final int index = ((Integer)rl.getTag()) + 100;
        AppLog.logDebug(owner.logTag, "Package clicked:" + rl + " height:" + rl.getMeasuredHeight() + " | " + rl.getHeight());
        View selector = rl.findViewWithTag(index);
        // If no view has that tag, the click does nothing.
        if (selector != null) selector.performClick();
    }
}
