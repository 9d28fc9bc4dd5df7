package ro.garnerio.seenow.android.account;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.LinearLayout;

import ro.garnerio.seenow.android.DrawableResources;

/**
 * Click listener for the details buttons, linked to PackageClickListener
 */
class PackageToggleListener implements View.OnClickListener
{
    RentFragment owner;

    PackageToggleListener(RentFragment owner)
    {
        this.owner = owner;
    }

    /**
     * Handle the click on the details button
     * 
     * <pre>
     * If the package is already expanded, collapse it.
     * Otherwise expand it.
     * </pre>
     */
    @Override
    public void onClick(View v)
    {
        View fatherView = ((View)v.getParent());
        // Works only for views whose parent is a row holder tagged t+100.
        final int index = ((Integer)fatherView.getTag()) - 100;
        WebView wv = (WebView)fatherView.findViewWithTag(index + 300);
        View v3 = (View)fatherView.findViewWithTag(index + 500); // selectedIcon
        // Membership in expandedPackages is the expanded state; the background, button drawable
        // and selected icon follow it.
        if (owner.expandedPackages.contains(fatherView))
        { // collapse package
            fatherView.setBackgroundColor(0);
            v3.setVisibility(View.GONE);
            // Restores the base height, dropping the page and terms bar space added by
            // resizeWebView.
            if (owner.expandedStates[index])
            {
                fatherView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, owner.expandedHeight));
            }
            else
            {
                fatherView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, owner.collapsedHeight));
            }
            fatherView.findViewWithTag(index + 400).setVisibility(View.GONE); // terms button
            v.setBackgroundResource(DrawableResources.phone_package_details_collapsed);
            wv.setVisibility(View.GONE);
            owner.expandedPackages.remove(fatherView);
        }
        else
        { // show and set selected package
            fatherView.setBackgroundColor(RentFragment.pressedColor);
            v3.setVisibility(View.VISIBLE);
            v.setBackgroundResource(DrawableResources.phone_package_details_expanded);
            wv.setVisibility(View.VISIBLE);
            int contentHeight = wv.getContentHeight();
            // A page loaded earlier is reused without a new request. Otherwise RentWebViewClient
            // resizes the row when loading finishes.
            if (contentHeight > 0)
            { // already loaded web page
                owner.resizeWebView(wv, contentHeight);
            }
            else
            { // show progress bar and load web view
                fatherView.findViewWithTag(index + 800).setVisibility(View.VISIBLE);
                wv.loadUrl(owner.webViewUrls[index]);
            }
            // Pushed even while the page is still loading, so a second click collapses the row.
            owner.expandedPackages.push(fatherView);
        }
    }
}
