/*
 * Loads the fragment's selector menu in two steps: doInBackground fetches dataUrl with
 * listsTimeout, and onPostExecute builds one button and one pager adapter per "selectorMenu"
 * entry. The parent's menuButtons, pagerAdapters and menuTitles are replaced with arrays sized to
 * the entry count, and bindSelectorData runs before the loop fills them. After the loop, the kept
 * or reset selection is marked, the pager gets that entry's adapter and updateCategories runs.
 */
package ro.garnerio.seenow.android.fragments;

import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.DrawableResources;
import ro.garnerio.seenow.android.home.BasePagerAdapter;
import ro.garnerio.seenow.android.home.ItemPagerAdapter;
import ro.garnerio.seenow.android.home.StationPager;

class SelectorMenuLoadTask extends AsyncTask<Void, Void, JSONObject> {
    final VirtualListFragment parent;
    private final ViewGroup container;

    SelectorMenuLoadTask(VirtualListFragment virtualListFragment, ViewGroup container) {
        super();
        this.parent = virtualListFragment;
        this.container = container;
    }

    protected JSONObject loadSelectorJson(Void[] params) {
        return HttpHelper.fetchDirectJsonObject(this.parent.dataUrl, AppGlobal.listsTimeout);
    }

    @Override  // android.os.AsyncTask
    protected JSONObject doInBackground(Void[] params) {
        return this.loadSelectorJson(params);
    }

    @Override  // android.os.AsyncTask
    protected void onPostExecute(JSONObject json) {
        this.buildSelectorButtons(json);
    }

    protected void buildSelectorButtons(JSONObject json) {
        JSONArray selectorMenu = JsonUtils.getArray(json, "selectorMenu");
        // With fewer than one entry, the parent's arrays, the container and the pager are all left
        // as they were.
        if(selectorMenu.length() < 1) {
            return;
        }

        this.parent.menuButtons = new Button[selectorMenu.length()];
        this.parent.pagerAdapters = new BasePagerAdapter[selectorMenu.length()];
        this.parent.menuTitles = new String[selectorMenu.length()];
        this.parent.bindSelectorData(json);
        for(int i = 0; i < selectorMenu.length(); ++i) {
            JSONObject item = JsonUtils.getObjectAt(selectorMenu, i);
            Button button = new Button(this.parent.activity);
            button.setTextColor(this.parent.getResources().getColorStateList(DrawableResources
                    .text_button_color_selector));
            button.setBackgroundResource(DrawableResources.bg_focus_border);
            button.setText(item.optString("title", ""));
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((int)(25.0 * this.parent.app.screenFactorY)));
            // Every button gets the same id, so buttons are told apart by their place in
            // menuButtons, not by id.
            button.setId(-2);
            this.parent.menuButtons[i] = button;
            // The parent fragment is the click listener for every button.
            button.setOnClickListener(this.parent);
            this.container.addView(button);
            // menuTitles holds each entry's "url" (or "" when it is missing), and that same value
            // is passed to the entry's pager adapter.
            this.parent.menuTitles[i] = item.optString("url", "");
            // A missing or false isCategorizedPaging makes a StationPager; true makes an
            // ItemPagerAdapter.
            if(!item.optBoolean("isCategorizedPaging", false)) {
                this.parent.pagerAdapters[i] = new StationPager(this.parent.activity, this.parent, this
                        .parent.menuTitles[i], 4, 2);
            }
            else {
                this.parent.pagerAdapters[i] = new ItemPagerAdapter(this.parent, this.parent.menuTitles[i], 4);
            }
        }

        // keep the previous selection only while it still points at an existing button
        if(this.parent.menuButtons.length <= this.parent.selectedMenu || this.parent.selectedMenu <= 0) {
            // Example: with 3 buttons, a selectedMenu of 3, 0 or below is reset to 0, while 1 or 2
            // is kept.
            this.parent.selectedMenu = 0;
        }
        else {
            AppLog.logDebug(this.parent.logTag, "[Premium] selection will remain: " + this.parent
                    .selectedMenu);
        }

        // selectedMenu has just been checked against the new array, so it is in range here.
        // updateCategories is called last, once the pager has its adapter.
        this.parent.menuButtons[this.parent.selectedMenu].setSelected(true);
        this.parent.pager.setAdapter(this.parent.pagerAdapters[this.parent.selectedMenu]);
        // The selected adapter is also registered as the pager's page-change listener.
        this.parent.pager.setOnPageChangeListener(this.parent.pagerAdapters[this.parent.selectedMenu]);
        this.parent.updateCategories();
    }
}
