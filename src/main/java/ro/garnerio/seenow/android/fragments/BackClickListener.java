/*
 * Applies or resets the filter drawer's choices by rewriting the views, filter state and pager
 * adapters of the parent VirtualListFragment, reading and writing its fields directly. When
 * drawerTitleBar is GONE it fetches the reset response's URL, rebuilds the filters from it and
 * reloads the selected pager page in list mode. Otherwise it appends one "/paramName/value"
 * segment per selected value to applyUrl and fetches that URL. It then passes the JSON to
 * setupFilters and shows either the pager or a category grid, depending on the response. Both
 * paths close drawer 5 of filterDrawer.
 */
package ro.garnerio.seenow.android.fragments;

import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.account.CategoryFilterAdapter;

class BackClickListener implements OnClickListener {
    /**
     * The fragment whose fields every step below reads and changes; it is set once in the
     * constructor.
     */
    final VirtualListFragment parent;

    BackClickListener(VirtualListFragment virtualListFragment) {
        super();
        this.parent = virtualListFragment;
    }

    @Override
    public void onClick(View view) {
        // A GONE drawerTitleBar selects the reset path, which ends in return, so the URL building
        // below only runs while the bar is visible.
        if(this.parent.drawerTitleBar.getVisibility() == View.GONE) {
            String url = this.parent.resetResponse.getResetUrl();
            this.parent.adapterMode = 0;
            this.parent.setupFilters(HttpHelper.fetchJsonObjectDefault(url));
            this.parent.filterDrawer.closeDrawer(5);
            this.parent.categoryListView.setVisibility(View.GONE);
            this.parent.rightGradient.setVisibility(View.VISIBLE);
            this.parent.leftGradient.setVisibility(View.VISIBLE);
            this.parent.pager.setVisibility(View.VISIBLE);
            // selectedMenu must be a valid index into pagerAdapters; url is assigned before
            // reload() is called on the same adapter.
            this.parent.pagerAdapters[this.parent.selectedMenu].url = url;
            this.parent.pagerAdapters[this.parent.selectedMenu].reload();
            return;
        }

        // Strips one trailing slash from applyUrl so the joins below do not produce "//". The
        // trimmed value is stored back on the parent.
        String lastChar = this.parent.applyUrl.substring(this.parent.applyUrl.length() - 1, this.parent.applyUrl.length());
        // The substring above needs a non-empty applyUrl, because an empty one makes the start
        // index -1 and throws.
        if(lastChar.equals("/")) {
            this.parent.applyUrl = this.parent.applyUrl.substring(0, this.parent.applyUrl.length() - 1);
        }

        AppLog.logInfo("FLORY_APPLY", "lastChar " + lastChar);
        AppLog.logInfo("FLORY_APPLY", "paramVal " + this.parent.selectedValues.toString());
        String filterUrl = this.parent.applyUrl;
        // Example: applyUrl "list", paramName "genre" and values ["Drama", "Sci Fi"] build
        // "list/genre/Drama/genre/Sci Fi"; with no selected values filterUrl stays the trimmed
        // applyUrl.
        for(int i = 0; i < this.parent.selectedValues.size(); ++i) {
            filterUrl = filterUrl + "/" + this.parent.paramName + "/" + this.parent.selectedValues.get(i);
        }

        // Only spaces are encoded, so the example becomes "list/genre/Drama/genre/Sci%20Fi"; other
        // characters are sent as they are.
        filterUrl = filterUrl.replace(" ", "%20");
        AppLog.logInfo("FLORY_APPLY", "final url  " + filterUrl);
        JSONObject json = HttpHelper.fetchJsonObjectDefault(filterUrl);
        // setupFilters runs before the grouping check, so the filters are rebuilt from this
        // response in both display modes.
        this.parent.setupFilters(json);
        // A response with an "itemsGrouped" key swaps the pager for the category grid; adapterMode
        // 1 marks grid mode and 0 marks list mode.
        if(json.opt("itemsGrouped") != null) {
            this.parent.itemsGrouped = true;
        }
        else {
            this.parent.itemsGrouped = false;
        }

        if(!this.parent.itemsGrouped) {
            this.parent.categoryListView.setVisibility(View.GONE);
            this.parent.pager.setVisibility(View.VISIBLE);
            this.parent.rightGradient.setVisibility(View.VISIBLE);
            this.parent.leftGradient.setVisibility(View.VISIBLE);
            this.parent.pagerAdapters[this.parent.selectedMenu].url = filterUrl;
            this.parent.pagerAdapters[this.parent.selectedMenu].reload();
            this.parent.adapterMode = 0;
        }
        else {
            AppLog.logInfo("FLORY_URL", "categoryFilters = " + this.parent.itemsGrouped);
            this.parent.categoryListView.setVisibility(View.VISIBLE);
            this.parent.pager.setVisibility(View.GONE);
            this.parent.rightGradient.setVisibility(View.GONE);
            this.parent.leftGradient.setVisibility(View.GONE);
            android.util.DisplayMetrics displayMetrics = new DisplayMetrics();
            this.parent.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            // The padding comes from applyDimension with unit 1 and value 5, scaled by the
            // fragment's display metrics.
            int padding = (int)TypedValue.applyDimension(1, 5f, this.parent.getResources()
                    .getDisplayMetrics());
            // The cell width passed on is a quarter of the screen width minus 25; for example, a
            // 1080-pixel-wide screen gives 245.
            this.parent.categoryFilterAdapter = new CategoryFilterAdapter(filterUrl, this.parent.activity, this
                    .parent.activity, this.parent.activity, null, this.parent, true, width / 4 - 25,
                    padding);
            this.parent.categoryListView.setAdapter(this.parent.categoryFilterAdapter);
            this.parent.adapterMode = 1;
        }

        // The apply path closes drawer 5 here after either mode, just as the reset path does
        // before returning.
        this.parent.filterDrawer.closeDrawer(5);
    }
}
