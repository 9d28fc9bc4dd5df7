/*
 * Shows rental offers as a vertical list beside a WebView. onJsonLoaded builds one row per entry
 * of the JSON items array, each with a marker image, title, subtitle, buy button and separator.
 * Clicking a row highlights it and loads its webViewURL in the WebView. A buy button first selects
 * its row and then calls rent with the monthly-renew checkbox state. initDimensions must run
 * before onJsonLoaded, because rows use the views and selectedColor it sets.
 */
package ro.garnerio.seenow.android.rent;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.ColorResources;
import ro.garnerio.seenow.android.DrawableResources;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.fragments.RentFragment;
import ro.garnerio.seenow.android.fragments.RentParams;

public class RentScreen extends RentFragment implements OnClickListener, OnFocusChangeListener {

    private LinearLayout itemsHolder;
    /**
     * Rows in item order; the header and divider added after the first row are not included.
     */
    private RelativeLayout[] itemLayouts;
    /** The first row, which the screen selects when it fills. */
    private RelativeLayout firstLayout;
    private Button[] itemButtons;
    private WebView webView;
    private int itemCount;
    /**
     * Row currently highlighted; null until onJsonLoaded selects the first row.
     */
    private View focusedItem = null;
    /**
     * Background a row gets when it loses the selection; rows other than the first start out black
     * instead.
     */
    private static final int defaultColor = Color.rgb(19, 19, 19);
    /**
     * Static and set in initDimensions; onClick uses it when highlighting a row.
     */
    private static int selectedColor;

    private CheckBox autoRenewSwitch;
    private TextView headerView;

    @Override
    protected final void initDimensions()
    {
        super.initDimensions();
        selectedColor = getResources().getColor(ColorResources.seenow_pressed);

        autoRenewSwitch = (CheckBox)findChildView(ViewIds.rent_autorenew_switch);
        autoRenewSwitch.setText(LocalizedString.MONTHLY_RENEW.getText());
        // Sizes are given for a reference screen and multiplied by app.screenFactorX or
        // app.screenFactorY.
        autoRenewSwitch.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20 * app.screenFactorY));
        // find & assign webview
        webView = (WebView)findChildView(ViewIds.rent_rightContent);
        webView.getLayoutParams().width = (int)(646 * app.screenFactorX);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setBackgroundColor(Color.argb(255, 70, 0, 41));
        // With a WebViewClient set, links clicked in the page load inside this WebView.
        webView.setWebViewClient(new WebViewClient());
        // The focus listener sends focus back to the list whenever the WebView receives it.
        webView.setOnFocusChangeListener(this);

        findChildView(ViewIds.rent_left_scroll_holder).getLayoutParams().width = (int)(634 * app.screenFactorX);

        itemsHolder = (LinearLayout)findChildView(ViewIds.rent_left_items_holder);
    }

    @Override
    public boolean requestFocusOnKey(int keyCode, KeyEvent event)
    {
        View current = activity.getWindow().getCurrentFocus();
        View nextView = null;
        // Up and down move focus through a manual focusSearch from the focused view; every key,
        // these included, is still passed to the superclass, whose result is returned.
        if (current != null && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            nextView = current.focusSearch(View.FOCUS_UP);
        } else if (current != null && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            nextView = current.focusSearch(View.FOCUS_DOWN);
        }
        if (nextView != null) {
            nextView.requestFocus();
        }
        AppLog.logDebug(logTag, "requesting focus for: " + nextView);
        return super.requestFocusOnKey(keyCode, event);
    }

    @Override
    protected int getLayoutId()
    {
        return LayoutIds.screen_rent_tablet;
    }

    @Override
    public void onJsonLoaded(JSONObject parent)
    {
        super.onJsonLoaded(parent);

        RelativeLayout currentLayout;
        RelativeLayout.LayoutParams relParams, buttonParams;
        LinearLayout.LayoutParams linearParams, headerParams, dividerParams;
        View separatorLine, headerDivider;
        ImageView rowImage;
        TextView rowLabel, rowDescription;
        Button buyButton;

        final int color = getResources().getColor(ColorResources.text_color);
        JSONArray items = JsonUtils.getArray(parent, "items");
        itemCount = items.length();

        // Clearing first keeps a reload from appending a second set of rows.
        itemsHolder.removeAllViews();

        // One LayoutParams object, 150 reference pixels high, is shared by all rows.
        linearParams = new LinearLayout.LayoutParams(MATCH_PARENT, (int)(150 * app.screenFactorY));

        // shared by the buy buttons of all rows
        buttonParams = new RelativeLayout.LayoutParams((int)(135 * app.screenFactorX), (int)(50 * app.screenFactorY));
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams.rightMargin = (int)(30 * app.screenFactorX);

        itemLayouts = new RelativeLayout[itemCount];
        itemButtons = new Button[itemCount];

        for (int i = 0; i < itemCount; i++) {
            JSONObject movie = items.optJSONObject(i);

            currentLayout = new RelativeLayout(activity);
            currentLayout.setOnClickListener(this);
            currentLayout.setLayoutParams(linearParams);
            currentLayout.setPadding(40, 20, 0, 0);
            // The row's tag is the page URL that onClick loads into the WebView.
            currentLayout.setTag(movie.optString("webViewURL"));

            rowImage = new ImageView(activity);
            rowImage.setImageResource(DrawableResources.package_button_selected);
            // Ids 1 and 2 repeat in every row: onClick finds the marker with findViewById(1) on
            // the row itself, and it tells buy buttons apart by id 2.
            rowImage.setId(1);
            relParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            relParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rowImage.setLayoutParams(relParams);
            // The marker stays hidden until its row is selected.
            rowImage.setVisibility(View.INVISIBLE);
            rowImage.setScaleType(ScaleType.FIT_END);

            String strTitle = movie.optString("title");
            rowLabel = new TextView(activity);
            relParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            rowLabel.setLayoutParams(relParams);
            rowLabel.setText(strTitle);
            rowLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(25 * app.screenFactorY));
            rowLabel.setTextColor(color);
            rowLabel.setEllipsize(TruncateAt.END);

            relParams = new RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
            // Without layout rules, both texts sit at the row's top left, so this margin places
            // the subtitle below the title.
            relParams.topMargin = (int)(30 * app.screenFactorY);
            rowDescription = new TextView(activity);
            rowDescription.setLayoutParams(relParams);
            rowDescription.setText(movie.optString("subtitle"));
            rowDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20 * app.screenFactorY));
            rowDescription.setTextColor(color);
            rowDescription.setEllipsize(TruncateAt.END);

            buyButton = new Button(activity);
            buyButton.setLayoutParams(buttonParams);
            buyButton.setText(LocalizedString.BUY.getText());
            buyButton.setTextColor(color);
            buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)app.screenFactorY * 20);
            buyButton.setBackgroundResource(DrawableResources.bg_rounded_rect);
            buyButton.setPadding(0, 0, 0, 0);
            // The RentParams built from this entry is read back from the tag when the button is
            // clicked.
            buyButton.setTag(new RentParams(this, movie));
            buyButton.setId(2);
            buyButton.setOnClickListener(this);
            buyButton.setOnFocusChangeListener(this);

            relParams = new RelativeLayout.LayoutParams(MATCH_PARENT, 1);
            relParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            separatorLine = new View(activity);
            // separator line bg color is the same as the title color
            separatorLine.setBackgroundColor(color);
            separatorLine.setLayoutParams(relParams);

            // add everything to the row
            currentLayout.addView(rowImage);
            currentLayout.addView(rowLabel);
            currentLayout.addView(rowDescription);
            currentLayout.addView(buyButton);
            currentLayout.addView(separatorLine);

            itemsHolder.addView(currentLayout);

            // Clicking the first row at once highlights it and loads its URL, which needs webView
            // and selectedColor from initDimensions.
            if (i == 0) {
                currentLayout.performClick();
                firstLayout = currentLayout;

                // With two or more items, a header and divider follow the first row, so 3 items
                // give the children row 0, header, divider, row 1, row 2.
                if (itemCount >= 2) {
                    headerParams = new LinearLayout.LayoutParams(MATCH_PARENT, (int)(47 * app.screenFactorY));
                    headerParams.leftMargin = 40;

                    headerView = new TextView(activity);
                    headerView.setText(LocalizedString.CHOOSE.getText());
                    headerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(20 * app.screenFactorY));
                    headerView.setTextColor(color);
                    headerView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    headerView.setBackgroundColor(Color.BLACK);
                    headerView.setLayoutParams(headerParams);

                    dividerParams = new LinearLayout.LayoutParams(MATCH_PARENT, 1);
                    dividerParams.leftMargin = 40;
                    dividerParams.gravity = Gravity.RIGHT;

                    headerDivider = new View(activity);
                    headerDivider.setBackgroundColor(color);
                    headerDivider.setLayoutParams(dividerParams);
                    itemsHolder.addView(headerView);
                    itemsHolder.addView(headerDivider);
                }
            } else {
                // Rows after the first start black; they take defaultColor only after being
                // selected and then deselected.
                currentLayout.setBackgroundColor(Color.BLACK);
            }
            itemLayouts[i] = currentLayout;
            itemButtons[i] = buyButton;
        }
        AppLog.logDebug(logTag, "didRefresh");
    }

    @Override
    public void onClick(View view)
    {
        // Id 2 marks a buy button: its row is selected first, so the WebView shows that offer, and
        // then rent runs with the renew checkbox state.
        if (view.getId() == 2) {
            // rent button clicked
            ((View)view.getParent()).performClick();
            rent((RentParams)view.getTag(), autoRenewSwitch.isChecked());
        } else if (view != this.focusedItem) {
            // select new item
            if (focusedItem != null) {
                // The previous row loses its marker and gets defaultColor before the new row is
                // highlighted; clicking the row that is already selected skips all of this, so its
                // page is not reloaded.
                focusedItem.findViewById(1).setVisibility(View.INVISIBLE);
                focusedItem.setBackgroundColor(defaultColor);
            }
            focusedItem = view;
            view.findViewById(1).setVisibility(View.VISIBLE);

            focusedItem.setBackgroundColor(selectedColor);
            webView.loadUrl((String)focusedItem.getTag());
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        if (hasFocus) {
            if (view instanceof WebView) {
                // move the focus to the list, or let the activity place it
                AppLog.logDebug(logTag, "webView did received focus, itemsHolder hasFocusables:" + itemsHolder.hasFocusable()
                        + " itemsCount=" + itemCount);
                if (itemCount > 0 && itemsHolder.hasFocusable()) {
                    itemsHolder.requestFocus();
                } else {
                    activity.requestDefaultFocus();
                }

            } else {
                // Moving D-pad focus onto a buy button selects its row as a click would, without
                // renting.
                if (view.getId() == 2) {
                    ((View)view.getParent()).performClick();
                }
            }
        }
    }
}
