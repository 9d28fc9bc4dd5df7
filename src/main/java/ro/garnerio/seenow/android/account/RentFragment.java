/*
 * Builds the phone rent screen: loadData turns each fetched package into a RelativeLayout holder
 * with title, optional subtitle, Buy button, details toggle, divider, hidden WebView, terms bar,
 * selected icon and spinner. Views inside a holder are found by integer tags offset from the
 * package index t: holder t+100, details t+200, WebView t+300, terms t+400, icon t+500, spinner
 * t+800. The listeners and RentWebViewClient hold this fragment and use its package-level fields
 * to expand, collapse and size packages.
 */
package ro.garnerio.seenow.android.account;

import static ro.garnerio.android.commonlibrary.localization.LocalizedString.BUY;
import static ro.garnerio.android.commonlibrary.localization.LocalizedString.BUY_TERMS;
import static ro.garnerio.android.commonlibrary.localization.LocalizedString.CHOOSE;
import static ro.garnerio.android.commonlibrary.localization.LocalizedString.MONTHLY_RENEW;
import static ro.garnerio.android.commonlibrary.localization.LocalizedString.SUBSCRIPTION_DETAILS;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.ColorResources;
import ro.garnerio.seenow.android.DrawableResources;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.fragments.RentParams;

public class RentFragment extends ro.garnerio.seenow.android.fragments.RentFragment
{

    /**
     * Holders currently expanded; PackageToggleListener collapses a holder found here and pushes
     * one it expands. Cleared on each loadData because the old holders are removed.
     */
    Stack<View> expandedPackages;
    /**
     * Static so PackageToggleListener can read it as RentFragment.pressedColor; set in
     * initDimensions from the pressed colour resource.
     */
    static int pressedColor;
    /**
     * Read by AutoRenewClickListener at the moment Buy is tapped, so the state set before the tap
     * is what gets passed to rent.
     */
    CheckBox autoRenewSwitch;
    /**
     * Per package: true when it has a subtitle and so uses expandedHeight as its base height,
     * false for collapsedHeight.
     */
    boolean[] expandedStates;
    /**
     * Details page URL per package, indexed by t; PackageToggleListener loads from here the first
     * time a WebView is shown.
     */
    String[] webViewUrls;
    /**
     * Base holder heights, both 162 scaled by screenFactorY; a factor of 1.5 gives 243.
     */
    int collapsedHeight;
    int expandedHeight;
    /**
     * Height of the terms bar below an open details page; reserved both in the holder height and
     * as the WebView's bottom margin.
     */
    private int bottomBarHeight;
    /**
     * The four listeners are single shared instances; each finds its package from the clicked
     * view's tags, not from its own state.
     */
    private View.OnClickListener detailsClickListener;
    private View.OnClickListener buyClickListener;
    private View.OnClickListener packageClickListener;
    private View.OnClickListener contactClickListener;

    /**
     * Fits an expanded package around its loaded details page. Called by PackageToggleListener and
     * RentWebViewClient with contentHeight above zero. The WebView's parent must be a package
     * holder, since the index comes from its tag minus 100.
     */
    void resizeWebView(WebView wv, int contentHeight)
    {

        final View fatherView = ((View)wv.getParent());
        final int index = ((Integer)fatherView.getTag()) - 100;
        final int baseHeight = (expandedStates[index] ? expandedHeight : collapsedHeight);
        fatherView.findViewWithTag(index + 400).setVisibility(View.VISIBLE);
        // Holder height is base plus page plus terms bar: at factor 1, a 162 base and a 300-high
        // page give 162 + 300 + 40 = 502.
        fatherView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, baseHeight + contentHeight + bottomBarHeight));
        RelativeLayout.LayoutParams wlp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, contentHeight);
        // Pinned to the holder's bottom with a bottom margin of the bar height, so the page sits
        // just above the terms bar, which is also bottom-aligned.
        wlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        wlp.bottomMargin = bottomBarHeight;
        wv.setLayoutParams(wlp);
        fatherView.findViewWithTag(index + 800).setVisibility(View.GONE);
    }

    /**
     * Must run before loadData, which attaches these fields to every new holder and button.
     */
    private void createListeners()
    {
        packageClickListener = new PackageClickListener(this);
        detailsClickListener = new PackageToggleListener(this);
        contactClickListener = new ContactClickListener(this);
        buyClickListener = new AutoRenewClickListener(this);
    }

    /**
     * Computes the scaled sizes and colour, resets package state and finds the auto-renew
     * checkbox; webViewUrls is filled only later, by loadData.
     */
    @Override
    protected final void initDimensions()
    {
        super.initDimensions();
        bottomBarHeight = (int)(40 * app.screenFactorY);
        collapsedHeight = (int)(162 * app.screenFactorY);
        expandedHeight = (int)(162 * app.screenFactorY);
        pressedColor = getResources().getColor(ColorResources.seenow_pressed);
        expandedPackages = new Stack<View>();
        webViewUrls = null;
        autoRenewSwitch = (CheckBox)findChildView(ViewIds.rent_autoRenewSwitch);
        autoRenewSwitch.setText(MONTHLY_RENEW.getText());
        autoRenewSwitch.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20 * app.screenFactorY));
        createListeners();
        gaPageUrl = AppGlobal.gaRoot + "/" + "RentFragment";
    }

    @Override
    protected int getLayoutId()
    {
        return LayoutIds.screen_rent_phone;
    }

    /**
     * Rebuilds the package list from the JSON at dataUrl between showWorkIndicator and
     * hideWorkIndicator. Old holders and the expanded stack are cleared first so a reload starts
     * empty. An items array with no entries leaves the list blank.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void loadData()
    {
        super.loadData();
        activity.showWorkIndicator();
        JSONObject json = HttpHelper.fetchJsonObjectDefault(dataUrl);
        showAdIfNeeded(json);
        JSONArray jarr = JsonUtils.getArray(json, "items");
        int packagesNumber = jarr.length();
        LinearLayout ll = (LinearLayout)findChildView(ViewIds.rent_packages_holder);
        ll.removeAllViews();
        expandedPackages.clear();
        expandedStates = new boolean[packagesNumber];
        int top = (int)(20 * app.screenFactorY);
        int side = (int)(20 * app.screenFactorX);
        float titleFontSize = (float)(20 * app.screenFactorY);
        float subtitleFontSize = (float)(18 * app.screenFactorY);
        float detailsFontSize = (float)(15 * app.screenFactorY);
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        titleLayoutParams.topMargin = top;
        titleLayoutParams.leftMargin = side;
        RelativeLayout.LayoutParams subtitleLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        subtitleLayoutParams.leftMargin = side;
        int rentButtonHeight = (int)(40 * app.screenFactorY);
        RelativeLayout.LayoutParams rentButtonParams = new RelativeLayout.LayoutParams((int)(150 * app.screenFactorX), rentButtonHeight);
        rentButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Centres the Buy button in the base row: at factor 1, (162 - 40) / 2 = 61.
        rentButtonParams.topMargin = (int)((collapsedHeight - rentButtonHeight) / 2);
        rentButtonParams.rightMargin = side * 2;
        int detailsButtonSize = (int)(35 * app.screenFactorY);
        RelativeLayout.LayoutParams detailsButtonParams = new RelativeLayout.LayoutParams(detailsButtonSize, detailsButtonSize);
        detailsButtonParams.leftMargin = side;
        RelativeLayout.LayoutParams detailsLabelParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        detailsLabelParams.leftMargin = detailsButtonParams.leftMargin + detailsButtonParams.width + side;
        RelativeLayout.LayoutParams bottomBarParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, bottomBarHeight);
        bottomBarParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Spinner is three side units wide and three top units tall, 60 by 60 at factor 1, placed
        // five top units (100) down.
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(side * 3, top * 3);
        progressParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        progressParams.topMargin = top * 5;
        webViewUrls = new String[packagesNumber];
        int bgColor = Color.argb(0xff, 70, 0, 41);
        for (int t = 0; t < packagesNumber; t++)
        {
            // holder
            JSONObject jobj = jarr.optJSONObject(t);
            RelativeLayout rl = new RelativeLayout(activity.getApplicationContext());
            // Listeners subtract 100 from this tag to get back t, which indexes expandedStates and
            // webViewUrls.
            rl.setTag(t + 100);
            rl.setOnClickListener(packageClickListener);
            // title
            TextView tv = new TextView(activity.getApplicationContext());
            tv.setLayoutParams(titleLayoutParams);
            tv.setText(jobj.optString("title"));
            tv.setTextColor(getResources().getColor(ColorResources.text_color));
            tv.setTypeface(null, Typeface.BOLD);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            // subtitle
            String subtitle = jobj.optString("subtitle");
            // A non-empty subtitle makes the package use expandedHeight and sets its
            // expandedStates entry, which the resize and collapse steps later read back.
            if (subtitle.length() > 0)
            {
                rl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, expandedHeight));
                TextView tv2 = new TextView(activity.getApplicationContext());
                tv2.setText(jobj.optString("subtitle"));
                tv2.setTextColor(getResources().getColor(ColorResources.text_color));
                tv2.setTypeface(null, Typeface.BOLD);
                tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleFontSize);
                tv2.setLayoutParams(subtitleLayoutParams);
                tv2.setEllipsize(TextUtils.TruncateAt.END);
                tv2.setDuplicateParentStateEnabled(false);
                rl.addView(tv2);
                // Details button sits one top margin above the bottom of the base row: 162 - 20 -
                // 35 = 107 at factor 1.
                detailsButtonParams.topMargin = expandedHeight - top - detailsButtonSize;
                expandedStates[t] = true;
                subtitleLayoutParams.topMargin = (int)(expandedHeight / 2 - subtitleFontSize);
            }
            else
            {
                rl.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, collapsedHeight));
                detailsButtonParams.topMargin = collapsedHeight - top - detailsButtonSize;
                expandedStates[t] = false;
                subtitleLayoutParams.topMargin = (int)(collapsedHeight / 2 - subtitleFontSize);
            }
            // rent button
            TextView button = new TextView(activity.getApplicationContext());
            button.setBackgroundResource(DrawableResources.bg_rounded_rect);
            button.setGravity(Gravity.CENTER);
            button.setLayoutParams(rentButtonParams);
            button.setText(BUY.getText());
            button.setPadding(0, 0, 0, 0);
            button.setTextColor(activity.getResources().getColor(ColorResources.text_color));
            // The package's JSON travels in the button tag as RentParams, which
            // AutoRenewClickListener passes on to rent.
            button.setTag(new RentParams(this, jobj));
            button.setOnClickListener(buyClickListener);
            // details button
            Button detailsButton = new Button(activity.getApplicationContext());
            detailsButton.setBackgroundResource(DrawableResources.phone_package_details_collapsed);
            detailsButton.setLayoutParams(detailsButtonParams);
            // PackageClickListener reaches this button by adding 100 to the holder tag, so a click
            // on an unselected holder acts like a click here.
            detailsButton.setTag(t + 200);
            detailsButton.setOnClickListener(detailsClickListener);
            // details label
            detailsLabelParams.topMargin = detailsButtonParams.topMargin + (side / 2);
            TextView detailsButtonLabel = new TextView(activity.getApplicationContext());
            detailsButtonLabel.setText(" " + SUBSCRIPTION_DETAILS.getText() + " ");
            detailsButtonLabel.setTextColor(getResources().getColor(ColorResources.text_color));
            detailsButtonLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailsFontSize);
            detailsButtonLabel.setLayoutParams(detailsLabelParams);
            detailsButtonLabel.setDuplicateParentStateEnabled(false);
            // bottom divider
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
            rlp.leftMargin = side;
            rlp.topMargin = (subtitle.length() > 0 ? expandedHeight : collapsedHeight) - 1;
            View v = new View(activity.getApplicationContext());
            v.setLayoutParams(rlp);
            v.setBackgroundColor(Color.argb(0xff, 96, 96, 96));
            // webview
            RelativeLayout.LayoutParams webViewParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 0);
            webViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            WebView wv = new WebView(activity.getApplicationContext());
            wv.setLayoutParams(webViewParams);
            wv.setVisibility(View.GONE);
            wv.setTag(t + 300);
            wv.setEnabled(false);
            // Uses cached content whenever present, even if expired, and goes to the network only
            // otherwise.
            wv.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            wv.setHorizontalScrollBarEnabled(false);
            wv.setBackgroundColor(bgColor);
            // A new client per package, so each WebView keeps its own one-time reload flag.
            wv.setWebViewClient(new RentWebViewClient(this));
            // Stored rather than loaded now; the page is fetched only when the package is first
            // expanded.
            webViewUrls[t] = jobj.optString("webViewURL");
            // terms button
            TextView termsButton = new TextView(activity.getApplicationContext());
            termsButton.setLayoutParams(bottomBarParams);
            // Shown by resizeWebView once the details page has a height; PackageToggleListener
            // hides it on collapse.
            termsButton.setVisibility(View.GONE);
            termsButton.setTag(t + 400);
            termsButton.setBackgroundColor(bgColor);
            termsButton.setTextColor(0xffffffff);
            termsButton.setGravity(Gravity.CENTER);
            termsButton.setText(BUY_TERMS.getText());
            termsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, detailsFontSize);
            termsButton.setOnClickListener(contactClickListener);
            termsButton.setPadding(5, 0, 5, 5);
            // selected icon
            ImageView selectedIcon = new ImageView(activity.getApplicationContext());
            selectedIcon.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, expandedHeight));
            selectedIcon.setScaleType(ImageView.ScaleType.FIT_END);
            selectedIcon.setImageResource(DrawableResources.package_button_selected);
            selectedIcon.setTag(t + 500);
            selectedIcon.setVisibility(View.GONE);
            // progress
            ProgressBar pb = new ProgressBar(activity.getApplicationContext());
            pb.setLayoutParams(progressParams);
            pb.setIndeterminate(true);
            pb.setVisibility(View.GONE);
            pb.setTag(t + 800);
            // add views to holder
            rl.addView(selectedIcon, 0);
            rl.addView(tv);
            rl.addView(button);
            rl.addView(detailsButton);
            rl.addView(detailsButtonLabel);
            rl.addView(v);
            rl.addView(wv);
            rl.addView(termsButton);
            rl.addView(pb);
            // add holder to main layout
            ll.addView(rl);
            // check if it's the first package
            if (t == 0)
            { // show first package
                // All children are already added and the URL stored, so the click can find the
                // details button by tag and the toggle can load the page; the first package opens
                // expanded.
                rl.performClick();
                // more than one package: add the choose label and a divider
                if (packagesNumber >= 2)
                {
                    TextView sub = new TextView(activity.getApplicationContext());
                    sub.setText(CHOOSE.getText());
                    sub.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleFontSize);
                    sub.setTextColor(getResources().getColor(ColorResources.text_color));
                    sub.setTypeface(null, Typeface.BOLD);
                    sub.setGravity(Gravity.CENTER);
                    sub.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, (int)(52 * app.screenFactorY)));
                    ll.addView(sub);
                    LinearLayout.LayoutParams lllp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
                    lllp.leftMargin = side;
                    View v1 = new View(activity.getApplicationContext());
                    v1.setLayoutParams(lllp);
                    v1.setBackgroundColor(Color.argb(0xff, 96, 96, 96));
                    ll.addView(v1);
                }
            }
        }
        activity.hideWorkIndicator();
    }
}
