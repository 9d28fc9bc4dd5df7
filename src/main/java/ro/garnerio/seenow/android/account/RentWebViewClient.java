/*
 * Reacts when a package's details page finishes loading. If the page reports a content height, the
 * owner resizes the package around it. If it reports zero, the page is reloaded once, and if still
 * empty only the spinner is hidden.
 */
package ro.garnerio.seenow.android.account;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class RentWebViewClient extends WebViewClient
{
    /**
     * One client exists per WebView, so each package gets a single retry.
     */
    boolean reloadPending = true;
    RentFragment owner;

    RentWebViewClient(RentFragment owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void onPageFinished(WebView wv, String url)
    {
        super.onPageFinished(wv, url);
        int contentHeight = wv.getContentHeight();
        if (contentHeight == 0)
        {
            if (reloadPending)
            {
                reloadPending = false;
                wv.reload();
                return;
            }
            else
            { // hide the progress bar
                View v = ((View)wv.getParent());
                v.findViewWithTag(((Integer)v.getTag()) - 100 + 800).setVisibility(View.GONE);
                return;
            }
        }
        owner.resizeWebView(wv, contentHeight);
    }
}
