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
    final VirtualListFragment parent;

    BackClickListener(VirtualListFragment virtualListFragment) {
        super();
        this.parent = virtualListFragment;
    }

    @Override
    public void onClick(View view) {
        // With the filter view hidden, the click resets instead of applying. Filters reload from
        // the provider url, the list views return, and the current pager reloads that url.
        if(this.parent.filterView.getVisibility() == View.GONE) {
            String url = this.parent.urlProvider.getUrl();
            this.parent.filterState = 0;
            this.parent.refreshFilters(HttpHelper.fetchJsonObjectDefault(url));
            this.parent.tabBar.closeDrawer(5);
            this.parent.filterGrid.setVisibility(View.GONE);
            this.parent.sideBar.setVisibility(View.VISIBLE);
            this.parent.headerView.setVisibility(View.VISIBLE);
            this.parent.pager.setVisibility(View.VISIBLE);
            this.parent.pagers[this.parent.selectedIndex].url = url;
            this.parent.pagers[this.parent.selectedIndex].reload();
            return;
        }

        // Strips one trailing slash from baseUrl so the joins below do not produce "//". The
        // trimmed value is stored back on the parent.
        String lastChar = this.parent.baseUrl.substring(this.parent.baseUrl.length() - 1, this.parent
                .baseUrl.length());
        if(lastChar.equals("/")) {
            this.parent.baseUrl = this.parent.baseUrl.substring(0, this.parent.baseUrl.length() - 1);
        }

        AppLog.logInfo("FLORY_APPLY", "lastChar " + lastChar);
        AppLog.logInfo("FLORY_APPLY", "paramVal " + this.parent.paramValues.toString());
        String filterUrl = this.parent.baseUrl;
        // Each value adds a "/paramName/value" pair under the same name. For example, base
        // ".../movies", name "genre" and values [drama, comedy] give
        // ".../movies/genre/drama/genre/comedy".
        for(int i = 0; i < this.parent.paramValues.size(); ++i) {
            filterUrl = filterUrl + "/" + this.parent.paramName + "/" + this.parent.paramValues.get(i);
        }

        // Only spaces are escaped; other characters in the values pass through as they are.
        filterUrl = filterUrl.replace(" ", "%20");
        AppLog.logInfo("FLORY_APPLY", "final url  " + filterUrl);
        JSONObject json = HttpHelper.fetchJsonObjectDefault(filterUrl);
        this.parent.refreshFilters(json);
        // A response with an "itemsGrouped" key swaps the pager for the category grid; filterState
        // 1 marks grid mode and 0 marks list mode.
        if(json.opt("itemsGrouped") != null) {
            this.parent.categoryFilters = true;
        }
        else {
            this.parent.categoryFilters = false;
        }

        if(!this.parent.categoryFilters) {
            this.parent.filterGrid.setVisibility(View.GONE);
            this.parent.pager.setVisibility(View.VISIBLE);
            this.parent.sideBar.setVisibility(View.VISIBLE);
            this.parent.headerView.setVisibility(View.VISIBLE);
            this.parent.pagers[this.parent.selectedIndex].url = filterUrl;
            this.parent.pagers[this.parent.selectedIndex].reload();
            this.parent.filterState = 0;
        }
        else {
            AppLog.logInfo("FLORY_URL", "categoryFilters = " + this.parent.categoryFilters);
            this.parent.filterGrid.setVisibility(View.VISIBLE);
            this.parent.pager.setVisibility(View.GONE);
            this.parent.sideBar.setVisibility(View.GONE);
            this.parent.headerView.setVisibility(View.GONE);
            android.util.DisplayMetrics displayMetrics = new DisplayMetrics();
            this.parent.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            int padding = (int)TypedValue.applyDimension(1, 5f, this.parent.getResources()
                    .getDisplayMetrics());
            this.parent.filterAdapter = new CategoryFilterAdapter(filterUrl, this.parent.activity, this
                    .parent.activity, this.parent.activity, null, this.parent, true, width / 4 - 25,
                    padding);
            this.parent.filterGrid.setAdapter(this.parent.filterAdapter);
            this.parent.filterState = 1;
        }

        this.parent.tabBar.closeDrawer(5);
    }
}
