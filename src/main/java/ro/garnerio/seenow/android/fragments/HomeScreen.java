/*
 * Home screen with a cover-flow banner carousel and page indicators above a category list, all
 * filled from the screen's JSON. onJsonLoaded gives the items to the list adapter and the banner
 * thumbnails to the carousel. It also starts a timer whose task posts BannerRunnable to advance
 * the carousel every displayTime seconds; onPause cancels that timer. CarouselSelectListener and
 * onBindImage use the same correction-count mapping from carousel positions to banner indices.
 * Carousel taps navigate through the view's JSON tag, and onClick handles JSON-tagged views with a
 * PIN gate for protected items.
 */
package ro.garnerio.seenow.android.fragments;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.coverflow.CoverFlow;
import ro.garnerio.android.commonlibrary.coverflow.CoverFlowAdapter;
import ro.garnerio.android.commonlibrary.coverflow.ImageBindListener;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.DialogFactory;
import ro.garnerio.seenow.android.DrawableResources;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.home.HomeListAdapter;

@SuppressWarnings("deprecation")
public class HomeScreen extends BaseFragment implements View.OnClickListener, ImageBindListener {

    CoverFlow carousel;
    TextView[] pageIndicators;
    private LinearLayout pageIndicatorHolder;
    private ListView categoryList;

    private Timer bannerTimer;
    private JSONArray bannerItems;

    /**
     * Schedules only when no timer exists and displayTime is positive. For example, 5 gives a 5000
     * ms first delay and a 5000 ms period.
     */
    private void startBannerTimer(int displayTime) {
        if (this.bannerTimer == null && displayTime > 0) {
            this.bannerTimer = new Timer();
            this.bannerTimer.schedule(new BannerTask(this), displayTime * 1000, displayTime * 1000);
        }
    }

    private void showBanners(JSONArray items) {
        this.bannerItems = items;
        int size = this.bannerItems.length();
        String[] thumbnails = new String[size];
        for (int i = 0; i < size; i++) {
            // Each banner entry is read as a JSON object, and its thumbnail string is passed to
            // the carousel adapter.
            thumbnails[i] = items.optJSONObject(i).optString("thumbnail");
        }

        CoverFlowAdapter carouselAdapter = (CoverFlowAdapter) this.carousel.getAdapter();
        if(carouselAdapter != null) {
            carouselAdapter.setData(thumbnails);
            // Starts at a large multiple of the banner count, so position % count, as
            // CarouselSelectListener computes it, begins at banner 0. For example, with 3 banners
            // 1073741823 % 3 is 0, so newPos is 1073741823; zero banners use 0 to avoid a modulo
            // by zero.
            int newPos = thumbnails.length == 0 ? 0 : Integer.MAX_VALUE / 2 - ((Integer.MAX_VALUE / 2) % thumbnails.length);
            this.carousel.setSelection(newPos);
        }else {
            AppLog.logError(logTag, "null carouselAdapter, check the code!");
        }

        // display page indicators.
        this.pageIndicators = activity.createPageIndicators(this.pageIndicatorHolder, size);
    }

    /**
     * The focused view recorded at the end of the previous key handling, compared on the next UP
     * press.
     */
    View lastFocusedView = null;
    @Override
    public boolean requestFocusOnKey(int keyCode, KeyEvent event) {

        if (this.carousel.hasFocus()) {
            // DOWN moves focus from the carousel to the category list; UP hands focus to the
            // activity via moveFocusUp.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                this.carousel.clearFocus();
                this.categoryList.requestFocus();
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                this.carousel.clearFocus();
                activity.moveFocusUp();
            }
        }

        if (this.categoryList.hasFocus()) {
           if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                View homeTabFocusedView = activity.getWindow().getCurrentFocus();
                // Jumps back to the carousel only when the focused view has id -2 and is the same
                // view that held focus after the previous key.
                if (homeTabFocusedView.getId() == -2 && lastFocusedView == homeTabFocusedView) {

                    homeTabFocusedView.clearFocus();
                    this.carousel.requestFocus();
                }
            }
        }

        lastFocusedView = activity.getWindow().getCurrentFocus();

        return this.hasFocusedView();
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.screen_home;
    }

    @Override
    protected final void initDimensions() {
        super.initDimensions();

        AppLog.logDebug(this.logTag, "onCreate");

        // Cleared so the first onJsonLoaded after setup may start a new timer.
        this.bannerTimer = null;
        this.dataUrl = AppGlobal.homeUrl;

        this.carousel = (CoverFlow) findChildView(ViewIds.home_carousel);
        this.carousel.setSoundEffectsEnabled(false);


        this.pageIndicatorHolder = (LinearLayout) findChildView(ViewIds.home_carousel_page_indicator_holder);
        this.categoryList = (ListView) findChildView(ViewIds.home_category_list);
        this.pageIndicators = new TextView[0];

        // default values, changed in following if-s, depending on device.

        int scaleMode;
        int carouselMargin = 0;
        double carouselWidthFactor;
        int carouselHeightDP;
        int defaultImageResource;

        // Tablets get a carousel at 60% of screen width with side margins of 75 scaled units and a
        // height of 340; phones use full width with a height of 210. Both heights are scaled by
        // screenFactorY.
        if (AppGlobal.isTablet) {
            carouselMargin = (int) (75.0 * this.app.screenFactorX);

            scaleMode = 0;
            carouselWidthFactor = 0.6;
            carouselHeightDP = 340;
            defaultImageResource = DrawableResources.bg_cell_black;
        } else {
            scaleMode = 2;
            carouselWidthFactor = 1.0;
            carouselHeightDP = 210;
            defaultImageResource = DrawableResources.bg_cell;
        }

        LinearLayout.LayoutParams carouselLayoutParam = ((LinearLayout.LayoutParams) this.carousel.getLayoutParams());
        carouselLayoutParam.height = (int) (carouselHeightDP * this.app.screenFactorY);

        carouselLayoutParam.rightMargin = carouselMargin;
        carouselLayoutParam.leftMargin = carouselMargin;

        int width = (int) (carouselWidthFactor * AppGlobal.getScreenWidth());
        int height = carouselLayoutParam.height;

        // The adapter starts with null data. showBanners supplies thumbnails later, and this
        // screen, as the image bind listener, tags each bound image.
        CoverFlowAdapter imageAdapter = new CoverFlowAdapter(null, true, defaultImageResource);
        imageAdapter.listener = this;
        this.carousel.configure(scaleMode, width, height, imageAdapter, AppGlobal.getScreenWidth());

        this.carousel.setOnItemClickListener(new CarouselItemClickListener(this, this));

        this.carousel.setOnItemSelectedListener(new CarouselSelectListener(this));


        // set category list view adapter
        int cellMargin = (int) (7.0 * this.app.screenFactorY);
        int cellWidth = (int) (210.0 * this.app.screenFactorX);

        HomeListAdapter adapter = new HomeListAdapter(null, this.activity, this, this.activity, cellWidth, cellMargin);
        adapter.cellHeight = AbsListView.LayoutParams.WRAP_CONTENT;
        adapter.textSize = (int) (18.0 * this.app.screenFactorY);
        adapter.scale = this.app.screenFactorY;
        adapter.padding = cellMargin;

        this.categoryList.setAdapter(adapter);
        this.categoryList.setItemsCanFocus(true);
        // focus target on the carousel view
        this.focusTarget = this.carousel;
    }

    @Override
    public void onBindImage(final View imageView, int position, final CoverFlowAdapter imageAdapter) {
        // correct position by the adapter's correction count
        int outOfRangeCount = imageAdapter.getCorrectionCount();
        // Same correction-count adjustment as CarouselSelectListener, applied before indexing
        // bannerItems.
        if (outOfRangeCount > 0 && position > outOfRangeCount) {
            position -= outOfRangeCount;
        }

        if (imageView != null && this.bannerItems != null) {
            // The banner's JSON becomes the view tag, which CarouselItemClickListener reads to
            // navigate. An index outside bannerItems gives optJSONObject null, so the tag is null.
            imageView.setTag(this.bannerItems.optJSONObject(position));
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onJsonLoaded(JSONObject jsonObject) {
        super.onJsonLoaded(jsonObject);

        JSONArray items = jsonObject.optJSONArray("items");
        JSONArray category = JsonUtils.getArray(jsonObject, "banner-items");

        ((HomeListAdapter) this.categoryList.getAdapter()).setItems(items);

        // banner and page indicators.
        this.showBanners(category);

        // setup banner highlight timer, if display time > 0 (time read in seconds).
        int displayTime = jsonObject.optInt("displayTime", 0);
        // Reloads do not stack timers, because startBannerTimer ignores calls while a timer
        // exists.
        this.startBannerTimer(displayTime);
    }


    @Override
    public void onClick(View view) {
        JSONObject navDetails = (JSONObject) view.getTag();
        if (navDetails == null) {
            AppLog.logDebug(this.logTag, "Click with empty item.");
            return;
        }

        boolean requiresPin = navDetails.optBoolean("requiresPIN");

        // The gate applies when the item requires a PIN and the user is logged out or has a
        // non-null PIN, even an empty one. A logged-in user whose getPin() is null goes straight
        // to navigation.
        if (requiresPin && (!AppGlobal.isLoggedIn() || AppGlobal.getPin() != null)) {
            if (!AppGlobal.isLoggedIn()) {
                // not logged in.
                activity.navigate(14, AppGlobal.userLoginUrl);
            } else if (AppGlobal.getPin().length() == 0) {
                // logged in, no PIN set yet.
                DialogFactory.setPinState(navDetails.optString("title"), 0, null);
                // With an empty PIN the dialog state gets only the title, view type 0 and no url.
                activity.showDialog(63);
            } else {
                // logged in, PIN set.
                DialogFactory.setPinState(navDetails.optString("title"), navDetails.optInt("viewType"), navDetails.optString("url"));
                activity.showDialog(62);
            }
            return;
        }

        // go to target screen -> no pin needed.
        activity.navigateTo(navDetails, this);
    }

    @Override
    public void onPause() {
        super.onPause();

        // A cancelled java.util.Timer cannot schedule again, so the field is nulled to let
        // startBannerTimer create a fresh one after the next JSON load.
        if(this.bannerTimer != null) {
            this.bannerTimer.cancel();
            this.bannerTimer = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // refresh the category list.
        HomeListAdapter listAdapter = (HomeListAdapter) this.categoryList.getAdapter();
        // Only redraws the existing list data; nothing is reloaded and the banner timer is not
        // restarted here.
        if(listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }
}
