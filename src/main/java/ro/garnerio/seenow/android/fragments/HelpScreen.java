/*
 * Help screen made of a topic list filled from the screen's JSON and a WebView that loads the
 * chosen topic's url. On tablets both stay visible and the opened row is highlighted. On phones
 * the WebView replaces the list when a topic opens, and back, handled in isRootScreen, swaps them
 * again. HelpAdapter reads and writes selectedPosition, pendingPosition and selectedView, and it
 * calls onItemClick itself to open the first topic on tablets.
 */
package ro.garnerio.seenow.android.fragments;

import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.ColorResources;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.TitleBarController;
import ro.garnerio.seenow.android.ViewIds;

public class HelpScreen extends BaseFragment implements AdapterView.OnItemClickListener {

    private TitleBarController titleBar;
    ListView helpList;
    private WebView helpWebView;

    /**
     * Row of the topic currently open on tablets, or -1 for none. HelpAdapter reads it to restore
     * the highlight when it redraws.
     */
    int selectedPosition = -1;
    /**
     * Row that HelpAdapter opens automatically when it first draws it, or -1 when nothing is
     * pending.
     */
    int pendingPosition = -1;
    /**
     * Highlighted row view, kept so its background can be cleared when another row is chosen.
     */
    View selectedView = null;

    @Override
    protected int getLayoutId() {
        return LayoutIds.screen_help;
    }

    @Override
    protected void initDimensions() {
        super.initDimensions();

        this.titleBar = new TitleBarController(this, true, false);
        this.helpList = (ListView) findChildView(ViewIds.help_list);
        this.helpList.setOnItemClickListener(this);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.helpList.getLayoutParams();
        // The list width of 400 and left margin of 24 are design units scaled by the horizontal
        // screen factor.
        layoutParams.width = (int) (400.0 * this.app.screenFactorX);
        layoutParams.leftMargin = (int) (24.0 * this.app.screenFactorX);

        this.helpWebView = (WebView) findChildView(ViewIds.help_web_view);

        this.helpWebView.getSettings().setLoadWithOverviewMode(true);
        this.helpWebView.getSettings().setUseWideViewPort(true);

        this.helpWebView.setWebViewClient(new WebViewClient());
        this.helpWebView.getSettings().setBuiltInZoomControls(true);
        this.helpWebView.getSettings().setDisplayZoomControls(false);
        this.helpWebView.getSettings().setSupportZoom(true);

        // Text zoom follows the density bucket. It is 120% up to high, 230% for xhigh and xxhigh,
        // and 250% for xxxhigh; any other density keeps the WebView default.
        int density = this.getResources().getDisplayMetrics().densityDpi;
        switch (density) {
            case DisplayMetrics.DENSITY_LOW:
                this.helpWebView.getSettings().setTextZoom(120);
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                this.helpWebView.getSettings().setTextZoom(120);
                break;

            case DisplayMetrics.DENSITY_HIGH:
                this.helpWebView.getSettings().setTextZoom(120);
                break;

            case DisplayMetrics.DENSITY_XHIGH:
                this.helpWebView.getSettings().setTextZoom(230);
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                this.helpWebView.getSettings().setTextZoom(230);
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                this.helpWebView.getSettings().setTextZoom(250);
                break;
        }

        // Phones start with the WebView hidden and show it only after a topic is clicked.
        this.helpWebView.setVisibility(AppGlobal.isTablet ? View.VISIBLE : View.GONE);

        // Headings use 13 sp text and topics 18 sp, with 5 dp of vertical padding on each row.
        HelpAdapter adapter = new HelpAdapter(this, 13, 18, 5, this.getResources().getColor(ColorResources.text_color));
        this.helpList.setAdapter(adapter);
        // On tablets the selector is transparent because the row background shows the selection
        // instead.
        this.helpList.setSelector(AppGlobal.isTablet
                ? ColorResources.transparent
                : ColorResources.seenow);
    }

    @Override
    public void onJsonLoaded(JSONObject jsonObject) {
        super.onJsonLoaded(jsonObject);

        this.applyJson(jsonObject);
        this.titleBar.setTitle(jsonObject.optString("screenTitleText"));

        JSONArray items = JsonUtils.getArray(jsonObject, "items");

        ((HelpAdapter) this.helpList.getAdapter()).setItems(items);
    }

    @Override
    public boolean isRootScreen() {
        // On phones, pressing back while a topic page is showing returns to the list and reports
        // the press as handled instead of leaving the screen.
        if (!AppGlobal.isTablet && this.helpWebView.getVisibility() == View.VISIBLE) {
            AppLog.logInfo("Help", "Back pressed and handled");
            this.helpWebView.setVisibility(View.GONE);
            this.helpList.setVisibility(View.VISIBLE);
            return true;
        }
        return super.isRootScreen();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

        if (AppGlobal.isTablet) {
            if (this.selectedView != null) {
                this.selectedView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            }
            this.selectedView = view;
            this.selectedPosition = position;
            view.setBackgroundColor(AppGlobal.brandColor);
        }

        Object item = adapterView.getAdapter().getItem(position);
        if (item instanceof JSONObject) {
            // The page loads on both layouts; only phones then swap the list for the WebView.
            this.helpWebView.loadUrl(((JSONObject) item).optString("url"));
            if (!AppGlobal.isTablet) {
                this.helpWebView.setVisibility(View.VISIBLE);
                this.helpList.setVisibility(View.GONE);
            }
        } else {
            AppLog.logError(this.logTag, "listView item click cannot be handled.");
        }
    }
}
