/*
 * Shows a scrollable grid of tiles for one screen and, depending on the view type, adds sort tabs,
 * a clearable favorites list, a right-hand filter drawer or radio playback controls. Lifecycle
 * calls drive the flow: initDimensions picks the mode and the first adapter, onResume re-finds the
 * drawer views and takes any static pending URL, and loadData starts loading. When an adapter
 * reports new data, onDataChanged reads its meta JSON to set the title, the empty label, the
 * drawer and the station list. Filter drawer clicks go through handleItemClick, which either edits
 * the selected filter values or loads a new URL into the grid or the category list. lastAdapterSet
 * records which of those two views is active, and later calls read it.
 */
package ro.garnerio.seenow.android.account;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ads.sdk.core.AdManager;
import com.google.gson.Gson;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.android.commonlibrary.image.ImageLoader;
import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.android.player.AudioPlayer;
import ro.garnerio.android.player.PlayerDelegate;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.DrawableResources;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.TitleBarController;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.home.GridAdapter;
import ro.garnerio.seenow.android.home.GridHost;
import ro.garnerio.seenow.android.home.SectionedListAdapter;
import ro.garnerio.seenow.android.screens.ActionCallbacks;
import ro.garnerio.seenow.android.screens.RootActivity;
import ro.garnerio.seenow.api.model.ItemGroup;
import ro.garnerio.seenow.api.model.Option;
import ro.garnerio.seenow.api.model.ResetResponse;

/**
 * Acts as the host that the grid adapters call back to create, bind and refresh tiles, and as the
 * delegate that the shared audio player calls while a radio list plays.
 */
public class VerticalTileFragment extends BaseFragment implements View.OnClickListener, ListView.OnScrollListener, PlayerDelegate, GridHost {
    GridView gridView;
    /**
     * 0 means gridView with gridAdapter is the active content, 1 means categoryListView with
     * categoryAdapter; onDataChanged and loadData pick their adapter from this value.
     */
    int lastAdapterSet;

    String selectedTitle, selectedSubtitle;
    ArrayList<String> selectedFilters;
    int selectedCategory;
    private HorizontalScrollView premiumCategoriesScroll;
    private LinearLayout categoryButtonHolder;
    private TextView[] categoryButtons;
    private boolean isRadio;
    private ImageView radioPlayButton;
    private int currentRadioItem, previousRadioItem;
    private View radioHolder;
    private boolean hasSelector, hasFavorites, hasFilters;
    private String removeListUrl;
    private ImageView filterImage;
    DrawerLayout drawerLayout;
    private AdManager adHelper;
    private ArrayList<String> whatItems, whenItems;
    /**
     * Result of parseWhatWhen, kept so onPause and onResume know whether ads were started.
     */
    private int adState;
    private ListView rightDrawerList;
    private FilterCategoryAdapter drawerAdapter;
    private RelativeLayout rightDrawer;
    boolean itemsGrouped;
    ListView categoryListView;
    CategoryFilterAdapter categoryAdapter;
    LinearLayout drawerTitleBar;
    private LinearLayout  filterBackButton;
    private LinearLayout filterBottomBar;
    ResetResponse filterSortModel;
    boolean useGroupedAdapter;
    String listUrl;
    GridAdapter gridAdapter;
    private String[] categoryTitles;
    private TitleBarController toolbar;
    private TextView noResultsLabel;
    private boolean stationListEnabled;
    /**
     * Static, so a request queued by setPendingUrl outlives the instance that queued it; the next
     * onResume of any instance consumes it and clears hasPendingRequest.
     */
    private static boolean hasPendingRequest, pendingSwitchable;
    private static String pendingUrl;



    /**
     * Removes only the first value that matches itemToDelete ignoring case, for example
     * ["Drama","drama"] minus "DRAMA" leaves ["drama"]. It edits the given list in place and
     * returns that same list.
     */
    private ArrayList<String> removeItem(String itemToDelete, ArrayList<String> selectedItems){

        for(int i=0; i<selectedItems.size(); i++)
            if(selectedItems.get(i).equalsIgnoreCase(itemToDelete)){
                selectedItems.remove(i);
                break;
            }

        return  selectedItems;
    }

    /**
     * Handles a tap in the right filter drawer. A tapped ItemGroup opens that group's options; a
     * tapped Option toggles its value or loads its URL.
     */
    private void handleItemClick(AdapterView<?> l, int position){

        if (l != null && l.getItemAtPosition(position) != null && l.getItemAtPosition(position) instanceof ItemGroup) {
            drawerTitleBar.setVisibility(View.VISIBLE);

            AppLog.logInfo("FLORY_APPLY" , "Clasa = ItemsCriteria");

            // The group's apply URL and param name are kept as the current selection context while
            // its options are shown.
            selectedTitle = ((ItemGroup) l.getItemAtPosition(position)).getApplyUrl( );
            selectedSubtitle = ((ItemGroup) l.getItemAtPosition(position)).getParamName( );

            // Starts from the options already marked selected, so toggles below add to or remove
            // from that set.
            selectedFilters = getSelectedValues((ItemGroup)l.getItemAtPosition(position));

            setFilterCategory((ItemGroup) l.getItemAtPosition(position));

        }
        else if (l != null && l.getItemAtPosition(position) != null && l.getItemAtPosition(position) instanceof  Option) {
            // Only options with a non-empty param value are toggled; the "true"/"false" strings
            // are the selection flags that getSelectedValues reads.
            if(((Option) l.getItemAtPosition(position)).getParamValue() != null && !((Option) l.getItemAtPosition(position)).getParamValue().equalsIgnoreCase("")) {

                if(((Option) l.getItemAtPosition(position)).getSelected().equalsIgnoreCase("true")) {
                    ((Option) l.getItemAtPosition(position)).setSelected("false");
                    selectedFilters = removeItem(((Option) l.getItemAtPosition(position)).getParamValue(), selectedFilters);
                }
                else {
                    ((Option) l.getItemAtPosition(position)).setSelected("true");
                    selectedFilters.add(((Option) l.getItemAtPosition(position)).getParamValue());
                }

                drawerAdapter.notifyDataSetChanged();
            }

            if (((Option) l.getItemAtPosition(position)).getUrl() != null) {

                AppLog.logInfo("FLORY_URL" , "Url = "+((Option) l.getItemAtPosition(position)).getUrl());
                String url = ((Option) l.getItemAtPosition(position)).getUrl();

                // The fetched JSON decides whether the URL yields grouped categories or a flat
                // tile list; only the presence of the "itemsGrouped" key counts, not its value.
                JSONObject json= HttpHelper.fetchJsonObjectDefault(url);

                AppLog.logInfo("FLORY_URL", "Json = " + json);

                if(json.opt("itemsGrouped") != null)
                    itemsGrouped = true;
                else
                    itemsGrouped = false;

                if (itemsGrouped == false) {
                    categoryListView.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                    // A new grid adapter replaces the old one, and lastAdapterSet = 0 makes later
                    // meta reads and visibility switches use the grid.
                    gridAdapter = new GridAdapter(activity, this, ((Option) l.getItemAtPosition(position)).getUrl(), 4);
                    gridView.setAdapter(gridAdapter);
                    lastAdapterSet = 0;
                }else{

                        AppLog.logInfo("FLORY_URL", "categoryFilters = " + itemsGrouped);

                        categoryListView.setVisibility(View.VISIBLE);
                        gridView.setVisibility(View.GONE);

                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                        int height = displayMetrics.heightPixels;
                        int width = displayMetrics.widthPixels;

                        // A 5dp gap converted to pixels, for example 10 px at a density of 2.
                        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics() );

                        // Column width is half the screen width minus 15 px; on a 1080 px wide
                        // screen that gives 525.
                        categoryAdapter = new CategoryFilterAdapter ( url, activity, activity, activity, this, null, false, width/2-15 , px);
                        categoryListView.setAdapter(categoryAdapter);

                        // Rebuilds the drawer's top-level filter list from this response's
                        // "filterAndSort" before marking the category list active.
                        applyGaKey(json);
                        lastAdapterSet = 1;
                }
                // The drawer closes only when an option carried a URL; plain toggles keep it open
                // so several values can be chosen.
                drawerLayout.closeDrawer(Gravity.RIGHT);
            }
        }
    }



    /**
     * Queues a list URL for the next onResume; switchable picks the sectioned adapter there.
     */
    public static void setPendingUrl(String url, boolean switchable) {
        hasPendingRequest = true;
        pendingUrl = url;
        pendingSwitchable = switchable;
    }



    // -1: no ad config, 0: only a "what" list, 1: both "what" and "when" lists
    private int parseWhatWhen(String url){

        // Reads ads config from recl.mob in the screen's JSON. For example {"what":["a"]} with no
        // "when" fills whatItems and returns 0, while a "when" array without "what" returns -1.
        JSONObject root = HttpHelper.fetchJsonObjectDefault(url);
        JSONObject recl = root.optJSONObject("recl");
        if (recl != null){
            JSONObject mob = recl.optJSONObject("mob");
            if (mob != null){

                JSONArray when = mob.optJSONArray("when");
                JSONArray what = mob.optJSONArray("what");

                if (what != null){
                    whatItems = new ArrayList<String>();
                    for(int i=0; i<what.length(); i++){
                        try {
                            // An element that fails to read is logged and skipped, so the list may
                            // end up shorter than the JSON array.
                            whatItems.add(what.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else return -1;

                if (when != null){
                    whenItems = new ArrayList<String>();
                    for(int i=0; i<when.length(); i++){
                        try {
                            whenItems.add(when.get(i).toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else return 0;

            }else return -1;
        }else return -1;

        return 1;
    }



    /**
     * Collects the param values of the group's options whose selected flag equals "true" ignoring
     * case, in option order.
     */
    private ArrayList<String> getSelectedValues(ItemGroup itemGroup){

        ArrayList<String> temporarList = new ArrayList<String>();

        for(int i=0; i<itemGroup.getOptions().size(); i++)
            if(itemGroup.getOptions().get(i).getSelected().equalsIgnoreCase("true"))
                temporarList.add(itemGroup.getOptions().get(i).getParamValue());

        return temporarList;
    }



    /**
     * A forced reload or an empty listUrl starts a LoadContentTask; otherwise the adapter is
     * rebuilt straight from the current listUrl.
     */
    private void loadContent(boolean reload){

        if ((reload || listUrl == null || listUrl.length() == 0))
            new LoadContentTask(this).execute();
        else
            refreshAdapter();
    }



    /**
     * Starts the ad manager and, from the screen's dataUrl, decides whether the ad view is filled,
     * hidden or left as it is.
     */
    private void setupAds(){

        adHelper = new AdManager(getActivity());
        adHelper.init();

        LinearLayout adView = (LinearLayout) findChildView(ViewIds.adView);
        // dataUrl has to be set before this runs, since the ads config is fetched from it.
        adState = parseWhatWhen(dataUrl);

        if(adView != null && adState ==0)// show ads for the "what" list when no "when" list is given
            adHelper.show(whatItems, adView);
        else if(adState == -1)//nu apare reclama pe ecran
            adView.setVisibility(View.GONE);
    }



    /**
     * Builds the adapter for listUrl: the sectioned one when useGroupedAdapter is set, else a
     * plain grid adapter.
     */
    final void refreshAdapter(){

        if (useGroupedAdapter)
            gridAdapter = new SectionedListAdapter(activity, this, listUrl, 4);
        else
            gridAdapter = new GridAdapter(activity, this, listUrl, 8);

        // Clearing the cached titles makes updateCategoryTabs rebuild the tab row, because that
        // method compares the arrays by reference.
        categoryTitles = null;
        selectedCategory = 0;

        gridView.setAdapter(gridAdapter);
        gridAdapter.reloadCount();
        activity.hideWorkIndicator();
    }



    /**
     * Shows the tab row only for a sectioned adapter and rebuilds its buttons only when the
     * adapter hands back a different titles array.
     */
    private void updateCategoryTabs(){

        if (gridAdapter instanceof SectionedListAdapter) {

            premiumCategoriesScroll.setVisibility(View.VISIBLE);

            SectionedListAdapter adapter = (SectionedListAdapter) gridAdapter;

            if (categoryTitles != adapter.getTitles()) {

                categoryTitles = adapter.getTitles();
                categoryButtonHolder.removeAllViews();
                categoryButtons = new TextView[categoryTitles.length];
                // Tab width is 48 density-scaled pixels, for example 96 px at density 2; every tab
                // shares this one LayoutParams object.
                ViewGroup.LayoutParams tabButtonLayout = new ViewGroup.LayoutParams ((int) (48 * AppGlobal.getDensity()), ViewGroup.LayoutParams.MATCH_PARENT);

                for (int i = 0; i < categoryTitles.length; i++) {

                    categoryButtons[i] = new TextView(activity.getApplicationContext());
                    // The selected tab gets a black background and brand-colored text; the others
                    // are transparent with white text, the same colors selectCategoryTab swaps.
                    categoryButtons[i].setBackgroundColor(selectedCategory == i ? 0xFF000000 : 0);
                    categoryButtons[i].setTextColor(selectedCategory == i ? AppGlobal.brandColor : 0xFFFFFFFF);
                    categoryButtons[i].setText(categoryTitles[i]);
                    categoryButtons[i].setGravity(Gravity.CENTER);
                    categoryButtons[i].setPadding(10, 0, 10, 0);
                    categoryButtons[i].setOnClickListener(new CategoryTabClickListener(this, i, adapter));
                    categoryButtons[i].setLayoutParams(tabButtonLayout);
                    categoryButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    categoryButtonHolder.addView(categoryButtons[i]);
                }
            }
        } else premiumCategoriesScroll.setVisibility(View.GONE);
    }

    /**
     * Finds the grid, sets up the title bar and picks the screen mode from viewType before any
     * data is loaded.
     */
    @Override
    protected void initDimensions() {

        super.initDimensions();

        gridView = (GridView) findChildView(ViewIds.grid_view);
        firstResume = false;

        this.toolbar = new TitleBarController(this);


        radioHolder = findChildView(ViewIds.radio_holder);
        noResultsLabel = (TextView)findChildView(ViewIds.no_results_label);

        noResultsLabel.setText("0 " + LocalizedString.FIND_RESULTS.getText());

        radioHolder.setVisibility(View.GONE);

        toolbar.setRightViewVisibility(0);

        // Each view type branch sets its own right-button text and mode flag; types 3, 1 and 18
        // enable filters, and 18 also turns the screen into a radio list.
        if (viewType == 11){
            toolbar.setRightButtonText(LocalizedString.SORT.getText());
            toolbar.setRightViewVisibility(1);
            hasSelector = true;
        }
        else if (viewType == 6){
            toolbar.setRightButtonText(LocalizedString.CLEAR_LIST.getText());
            hasFavorites = true;
        }
        else if (viewType == 3 || viewType ==1 || viewType == 18){
            AppLog.logInfo("FLORY", "Nume = "+LocalizedString.FAVORITE.getText());
            toolbar.setRightButtonText(LocalizedString.FAVORITE.getText());
            toolbar.setRightViewVisibility(0);
            hasFilters = true;
            if (viewType == 18) {
                isRadio = true;
                radioHolder.setVisibility(View.VISIBLE);

                // The player's service intent points back to the hosting activity class and
                // carries dataUrl and viewType so the same screen can be reopened.
                AudioPlayer.serviceIntent = new Intent(activity, getActivity().getClass());
                AudioPlayer.serviceIntent.putExtra("dataUrl", dataUrl);
                AudioPlayer.serviceIntent.putExtra("viewType", viewType);
            }
        }

        toolbar.setRightButtonListener(this);


        // In selector mode no adapter is made here; loadData later builds one from listUrl through
        // loadContent, so gridAdapter stays null until then.
        if (hasSelector) {

            premiumCategoriesScroll = (HorizontalScrollView) findChildView(ViewIds.premium_content_categories_scroll_holder_portrait);
            categoryButtonHolder = (LinearLayout) findChildView(ViewIds.premium_content_categories_button_holder_portrait);
            gridView.setOnScrollListener(this);
            selectedCategory = 0;
            gridAdapter = null;
        }
        else {

            gridAdapter = new GridAdapter(activity, this, dataUrl, 8);

            if (isRadio)
                gridAdapter.setStationListEnabled(true);

            gridView.setAdapter(gridAdapter);
        }

        if (isRadio){
            radioPlayButton = (ImageView) findChildView(ViewIds.radio_play_button);
            radioPlayButton.setOnClickListener(this);
            findChildView(ViewIds.radio_next_button).setOnClickListener(this);
            findChildView(ViewIds.radio_prev_button).setOnClickListener(this);

            // -1 marks that no station has been highlighted yet; setIndex checks for it.
            currentRadioItem = previousRadioItem = -1;
        }

        setupAds();
    }



    /**
     * Moves the highlight from the previous station to the new one by refreshing both tiles; for
     * example going from 2 to 5 refreshes tile 2 and then tile 5, and a repeat of 5 refreshes only
     * 5.
     */
    @Override
    public void setIndex(int index) {

        AppLog.logDebug(logTag, "radio AudioItemChanged #" + index);

        previousRadioItem = currentRadioItem;
        currentRadioItem = index;

        if (previousRadioItem != -1 && previousRadioItem != currentRadioItem){
            gridAdapter.refreshItem(previousRadioItem);
        }
        gridAdapter.refreshItem(currentRadioItem);
    }



    /**
     * Hides every part of the tile, leaving an empty cell.
     */
    @Override
    public void updateItem(View view, int position) {

        TileHolder tileHolder = (TileHolder) view.getTag();

        tileHolder.icon.setVisibility(View.GONE);
        tileHolder.logo.setVisibility(View.GONE);
        tileHolder.title.setVisibility(View.GONE);
        tileHolder.progress.setVisibility(View.GONE);
        tileHolder.radioSelected.setVisibility(View.GONE);
        tileHolder.remove.setVisibility(View.GONE);
    }



    /**
     * Fills one tile from its JSON. An empty object hides the tile with INVISIBLE so the grid
     * keeps its slot.
     */
    @Override
    public void bindItem(View v, int position, JSONObject data, boolean redraw) {

        if (data.length() == 0){
            v.setVisibility(View.INVISIBLE);
            return;
        }
        else {
            v.setVisibility(View.VISIBLE);
        }

        TileHolder tileHolder = (TileHolder) v.getTag();

        try{
            // The flag is written into the item JSON itself, so it travels with the object that a
            // click later hands to openItem.
            data.put("useStationList", (stationListEnabled ? 1 : 0));
        }catch (JSONException e){
            e.printStackTrace();
        }


        if (!hasFavorites)
            tileHolder.watched.setVisibility(data.optBoolean("watched") ? View.VISIBLE : View.GONE);

        tileHolder.icon.setVisibility(View.VISIBLE);
        tileHolder.icon.setImageDrawable(null);

        // Radio tiles store their index so a click can play that item; other tiles store their
        // JSON for openItem.
        if (isRadio){
            tileHolder.index = position;
            tileHolder.radioSelected.setVisibility(app.audioPlayer.getPlayingState() == position ? View.VISIBLE : View.GONE);
            tileHolder.progress.setVisibility(app.audioPlayer.getCurrentItem() == position ? View.VISIBLE : View.GONE);
        }
        else {
            tileHolder.json = data;
            tileHolder.radioSelected.setVisibility(View.GONE);
            tileHolder.progress.setVisibility(View.VISIBLE);
        }

        // Items with a logo show the logo image instead of the text title; the main image comes
        // from "thumbnail", falling back to "image" when that is empty.
        if (data.has("logo")){
            tileHolder.logo.setVisibility(View.VISIBLE);
            tileHolder.title.setVisibility(View.GONE);

            String url = data.optString("thumbnail");
            if (url.length() == 0) url = data.optString("image");

            ImageLoader.displayPair(tileHolder.icon, tileHolder.logo, null, null, url, data.optString("logo"), lastResumeTime, true, activity);
        }
        else {
            tileHolder.logo.setVisibility(View.GONE);
            String title = data.optString("title");
            if (title.length() > 0){
                tileHolder.title.setVisibility(View.VISIBLE);
                tileHolder.title.setText(title);
            }
            else {
                tileHolder.title.setVisibility(View.GONE);
            }

            String url = data.optString("thumbnail");
            if (url.length() == 0) url = data.optString("image");

            ImageLoader.displayOne(tileHolder.icon, url, lastResumeTime, true, activity);
        }

        // Extra right padding equal to the title's layout height keeps the text clear of the
        // remove button. The button's tag holds the item's remove URL, which onClick tells apart
        // by its String type.
        if (hasFavorites){
            tileHolder.title.setPadding(tileHolder.title.getPaddingLeft(), tileHolder.title.getPaddingTop(), tileHolder.title.getPaddingLeft() + tileHolder.title.getLayoutParams().height, tileHolder.title.getPaddingBottom());
            tileHolder.remove.setVisibility(View.VISIBLE);
            tileHolder.remove.setTag(data.optString("removeURL"));
        }
        else {
            tileHolder.title.setPadding(tileHolder.title.getPaddingLeft(), tileHolder.title.getPaddingTop(), tileHolder.title.getPaddingLeft(), tileHolder.title.getPaddingBottom());
            tileHolder.remove.setVisibility(View.GONE);
        }
    }


    @Override
    public void showMessage(String message) {
        activity.showMessage(LocalizedString.RADIO_ERROR.getText(), message, 99);
    }



    /**
     * Shows one filter group's options in the drawer. "filterList" hides the bottom bar,
     * "applyList" shows it with the group's apply label, and any other type leaves the bar as it
     * was.
     */
    public void setFilterCategory(ItemGroup category){

        TextView titleFilter = (TextView) getActivity().findViewById(ViewIds.filter_categ_title);

        titleFilter.setText(category.getTitle());

        drawerAdapter  = new FilterCategoryAdapter(getActivity().getApplicationContext(), category);
        rightDrawerList.setAdapter(drawerAdapter);

        if(category.getListType().equalsIgnoreCase("filterList"))
            filterBottomBar.setVisibility(View.GONE);

        else if(category.getListType().equalsIgnoreCase("applyList")) {
            filterBottomBar.setVisibility(View.VISIBLE);

            TextView filterBottomText = (TextView) getActivity().findViewById(ViewIds.drawer_bottom_text);
            filterBottomText.setText(category.getApplyLabel());
        }


    }


    @Override
    public void setPlaying(boolean playing) {

        radioPlayButton.setImageResource(playing ? DrawableResources.md_play : DrawableResources.md_pause);
    }


    @Override
    protected int getLayoutId() {
        return LayoutIds.screen_vertical_tile;
    }


    @Override
    public void selectTrack(int index) {

        AppLog.logDebug(logTag, "radio AudioItemPrepareStart #" + index);
        setIndex(index);
    }


    @Override
    public void highlightTrack(int index) {

        AppLog.logDebug(logTag, "radio AudioItemPrepareStop #" + index);
        gridAdapter.refreshItem(index);
    }



    /**
     * Parses the "filterAndSort" string of the given JSON with Gson and makes its top-level filter
     * list the drawer content, with the reset label in the bottom bar.
     */
    public void applyGaKey(JSONObject json){

        AppLog.logInfo("FLORY_JSON" ,"filterAndSort = "+json.optString("filterAndSort"));
        filterSortModel = new Gson().fromJson(json.optString("filterAndSort"), ResetResponse.class);

        FilterListAdapter adapterF = new FilterListAdapter(getActivity().getApplicationContext(),filterSortModel);
        rightDrawerList.setAdapter(adapterF);
        rightDrawerList.setClickable(true);


        // Hiding the title bar marks the top level of the drawer; handleItemClick shows it again
        // when a group is opened.
        drawerTitleBar.setVisibility(View.GONE);
        filterBottomBar.setVisibility(View.VISIBLE);

        TextView filterBottomText = (TextView) getActivity().findViewById(ViewIds.drawer_bottom_text);
        filterBottomText.setText(filterSortModel.getResetLabel());

        rightDrawerList.setOnItemClickListener(new DrawerItemClickListener(this));


    }



    /**
     * Moves the tab highlight to position and scrolls it into view. Negative or unchanged
     * positions are ignored, so repeated scroll events do no work.
     */
    void selectCategoryTab(int position){

        if (position >= 0 && selectedCategory != position){

            int prevCategory = selectedCategory;

            selectedCategory = position;
            categoryButtons[prevCategory].setBackgroundColor(0x00000000);
            categoryButtons[prevCategory].setTextColor(0xFFFFFFFF);
            categoryButtons[selectedCategory].setBackgroundColor(0xFF000000);
            categoryButtons[selectedCategory].setTextColor(AppGlobal.brandColor);

            TextView tv = categoryButtons[selectedCategory];
            Rect rect = new Rect();
            premiumCategoriesScroll.getHitRect(rect);
            // When the tab is fully clipped, the row scrolls to center it; for example left 600,
            // row width 400 and tab width 96 scroll to 600 - 152 = 448.
            if (!tv.getLocalVisibleRect(rect))
                premiumCategoriesScroll.scrollTo(tv.getLeft() - (premiumCategoriesScroll.getWidth() - tv.getWidth()) / 2, 0);
        }

    }



    @Override
    public View createView(int position) {

        RelativeLayout view = (RelativeLayout) activity.getLayoutInflater().inflate(LayoutIds.item_vertical_tile, null);

        // The tile keeps a 305:265 ratio scaled by the screen factor; at factor 1, w = 228 and h =
        // 228 * 265 / 305 = 198 after integer division, and padding is added on top.
        int w = (int) (228.75 * app.screenFactorX);
        int h = w * 265 / 305;

        view.setLayoutParams(new AbsListView.LayoutParams(w + view.getPaddingLeft() + view.getPaddingRight(), h + view.getPaddingTop() + view.getPaddingBottom()));

        TileHolder holder = new TileHolder();
        holder.icon = (ImageView) view.findViewById(ViewIds.item_vertical_icon);
        holder.logo = (ImageView) view.findViewById(ViewIds.item_vertical_logo);
        holder.watched = (ImageView) view.findViewById(ViewIds.item_vertical_watched_mark);
        holder.title = (TextView) view.findViewById(ViewIds.item_vertical_title);
        holder.progress = view.findViewById(ViewIds.item_progress_mark);
        holder.radioSelected = view.findViewById(ViewIds.item_vertical_radio_selected);
        holder.remove = view.findViewById(ViewIds.item_vertical_remove);

        // The holder on the tag is how bindItem, updateItem and onClick reach the tile's child
        // views.
        view.setTag(holder);
        view.setOnClickListener(this);

        if (isRadio)
            holder.progress.setId(100);

        if (hasFavorites)
            holder.remove.setOnClickListener(this);

        return view;
    }



    /**
     * Loads content for the current mode. Selector screens go through loadContent, a grid screen
     * only reloads its item count, and a category screen fetches its URL again and rebuilds the
     * category adapter.
     */
    @Override
    public void loadData() {

        super.loadData();

        activity.showWorkIndicator();

        if (hasSelector)
            loadContent(false);

        else if (lastAdapterSet == 0) {

            if (gridAdapter!=null) {
                gridAdapter.reloadCount();
                categoryListView.setVisibility ( View.GONE );
            }
        }
        else {

            // Reuses the URL of the current category adapter, so it must already exist when
            // lastAdapterSet is 1.
            String urlToUse = categoryAdapter.url;
            JSONObject json = HttpHelper.fetchJsonObjectDefault(urlToUse);
            applyGaKey(json);

            if(categoryListView!=null)
                categoryListView.setVisibility ( View.VISIBLE );

            if(gridView!=null)
                gridView.setVisibility ( View.VISIBLE );

            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

            int height = displayMetrics.heightPixels;
            int width = displayMetrics.widthPixels;
            int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10,getResources().getDisplayMetrics());

            // This rebuild uses half the width minus 30 px and a 10dp gap, not the 15 px and 5dp
            // used in handleItemClick.
            categoryAdapter = new CategoryFilterAdapter ( urlToUse, activity, activity, activity, this, null, false, width/2-30 , px);
            categoryListView.setAdapter(categoryAdapter);
        }
    }


    /**
     * Looks up the drawer views from the activity and resets the screen to grid mode; onResume
     * calls it first so these fields are set before loadData runs.
     */
    public void needsReload() {


        filterImage = (ImageView) getActivity().findViewById(ViewIds.filter_img);
        drawerLayout = (DrawerLayout) getActivity().findViewById(ViewIds.drawer_layout);
        rightDrawerList = (ListView) getActivity().findViewById(ViewIds.right_drawer_list);
        drawerTitleBar = (LinearLayout) getActivity().findViewById(ViewIds.drawer_title_bar);
        filterBackButton = (LinearLayout) getActivity().findViewById(ViewIds.filter_categ_back_btn);
        filterBottomBar = (LinearLayout) getActivity().findViewById(ViewIds.filter_bottom_but);


        itemsGrouped = false;
        selectedTitle = "";
        lastAdapterSet = 0;


        if(filterImage!=null)
            filterImage.setOnClickListener(new FilterButtonListener(this));


        rightDrawer = (RelativeLayout) getActivity().findViewById(ViewIds.right_drawer);
        categoryListView =  (ListView) getActivity().findViewById(ViewIds.list_view_category_filter);

        AppLog.logInfo("FLORY_NULL" , "categlistview = "+categoryListView);


        RelativeLayout rootTopToolbar = (RelativeLayout) getActivity().findViewById(ViewIds.root_top_toolbar);

        if(rightDrawer != null) {
            rightDrawer.setVisibility(View.VISIBLE);
            DrawerLayout.LayoutParams param = (DrawerLayout.LayoutParams) rightDrawer.getLayoutParams();
            // Sets the drawer's top margin to the toolbar height so the drawer opens below the
            // toolbar.
            param.topMargin = ((RelativeLayout.LayoutParams) rootTopToolbar.getLayoutParams()).height;
        }
    }



    /**
     * Runs when the active adapter has new data and applies its meta JSON: drawer state, title,
     * remove URL, empty label, station list and right button.
     */
    @Override
    public void onDataChanged() {

        JSONObject meta;
        if(lastAdapterSet == 0) {
            AppLog.logInfo("FLORY_data" , "lastAdapterSet = "+lastAdapterSet);
            meta = gridAdapter.getMeta();
        }
        else {
            AppLog.logInfo("FLORY_data" , "lastAdapterSet = "+lastAdapterSet);
            meta = categoryAdapter.getMeta();
        }


        activity.hideWorkIndicator();
        showAdIfNeeded(meta);

        // A non-empty "filterAndSort" enables the filter drawer and wires its back and apply
        // buttons to this meta; otherwise the activity is told the filter is gone.
        if(meta.optString("filterAndSort").length() > 0){//for filtering and sorting

            ((ActionCallbacks)getActivity()).onShown();

            // unlock the filter drawer
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, getActivity().findViewById(ViewIds.right_drawer));

            applyGaKey(meta);

            filterBackButton.setOnClickListener(new FilterBackClickListener(this,meta));
            filterBottomBar.setOnClickListener(new FilterApplyClickListener(this));

        } else if(getActivity() != null)
            ((ActionCallbacks) getActivity()).onDismissed();



        toolbar.setTitle(meta.optString("screenTitleText"));

        removeListUrl = meta.optString("removeListURL");
        stationListEnabled = meta.optBoolean("playerStationListEnabled");


        // Both branches set the same visibility for each adapter mode; itemsCount only decides
        // whether the "0 results" label shows.
        if (meta.optInt("itemsCount") > 0) {

            noResultsLabel.setVisibility(View.GONE);

            if(lastAdapterSet == 0) {
                categoryListView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }
            else if(lastAdapterSet == 1){
                categoryListView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }
        }
        else {

            noResultsLabel.setVisibility(View.VISIBLE);

            if(lastAdapterSet == 0) {
                categoryListView.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }
            else if(lastAdapterSet == 1) {
                categoryListView.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
            }
        }


        // Keeps only stations with a stream name or a play URL and hands them to the root activity
        // as a single list titled "Live".
        if(stationListEnabled ) {

            JSONArray items = gridAdapter.getStationItems();
            JSONArray staiontItemList = new JSONArray();

            for(int i = 0; i<items.length(); i++){

                JSONObject station = JsonUtils.getObjectAt(items, i);

                if(station.has("high quality stream name") || station.has("playURL"))
                    staiontItemList.put(station);
            }

            JSONArray stationLists = new JSONArray();
            JSONObject list = new JSONObject();

            try {
                list.put("title", "Live");
                list.put("items", staiontItemList);

            } catch (JSONException e) {
                AppLog.logError(logTag, "Error occurred during station list builder!");
                e.printStackTrace();
            }

            stationLists.put(list);
            RootActivity.setStationLists(stationLists);
        }


        applyJson(meta);

        // Filter screens let updateTitleBarRight set the button, favorites show "clear" only when
        // there are items, and other screens show the button only when it has text.
        if (hasFilters) {
            updateTitleBarRight(toolbar);
        }
        else if (viewType == 6) {

            int itemsCount = meta.optInt("itemsCount");
            toolbar.setRightViewVisibility(itemsCount > 0 ? 1 : 0);
        }
        else {
            String buttonText = toolbar.getRightButtonText();
            if (buttonText.length() > 0)
                toolbar.setRightViewVisibility(1);
            else toolbar.setRightViewVisibility(0);
        }

        if (hasSelector)
            updateCategoryTabs();

        // The player gets the same station items the grid shows, so tile positions match player
        // indexes in setIndex.
        if (isRadio)
            app.audioPlayer.setPlaylist(gridAdapter.getStationItems());
    }


    @Override
    public GridView getGridView() {
        return gridView;
    }




    /**
     * Handles the right toolbar button, the radio controls, the favorites remove buttons and tile
     * taps, told apart by view identity, view id and tag type.
     */
    @Override
    public void onClick(View v) {

        AppLog.logInfo("FLORY" ,"VerticalTileFragment onClick");

        if (v == toolbar.getRightView()) {

            if (hasSelector){

                AppLog.logInfo("FLORY_occlick" ,"VerticalTileFragment m_hasSelector");

                activity.navigate(118, dataUrl );
            }
            else if (hasFavorites) {

                AppLog.logInfo("FLORY_occlick" ,"VerticalTileFragment m_hasFavorites");


                // Calls the list's remove URL, then redraws the adapter from scratch.
                app.checkUrlSuccess(removeListUrl);
                gridAdapter.resetAndRedraw();
            }
            else attachPageState();
        }

        else {

            Object tag = v.getTag();

            if (isRadio){

                // Radio controls act only while the page state is active; otherwise the first tap
                // calls attachPageState.
                if (pageState.isActive()){

                    if (tag instanceof TileHolder){

                        app.audioPlayer.playItem(((TileHolder) tag).index);
                    }

                    else if (v == radioPlayButton){
                        app.audioPlayer.setRunning(true);
                    }

                    else if (v.getId() == ViewIds.radio_next_button){

                        AppLog.logInfo(logTag, "radio next clicked");
                        app.audioPlayer.play();
                    }

                    else if (v.getId() == ViewIds.radio_prev_button){

                        AppLog.logInfo(logTag, "radio prev clicked");
                        app.audioPlayer.pause();
                    }

                    else AppLog.logDebug(logTag, "unknown radio button clicked.");
                }
                else attachPageState();

            }
            else {
                if (hasFavorites && tag instanceof String) {

                    app.checkUrlSuccess((String) tag);
                    gridAdapter.resetAndRedraw();
                } else {
                    // Views whose tag is neither a String remove URL nor a TileHolder are ignored.
                    if (!(tag instanceof TileHolder))
                        return;

                    AppLog.logInfo("FLORY_occlick", "json = " + ((TileHolder)tag).json );
                    activity.openItem( (((TileHolder) tag).json), this);
                }
            }
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

    }



    /**
     * Stops auto refresh and detaches from the player so a paused screen gets no callbacks; ads
     * are disposed only for states 0 and 1, where setupAds found ads config.
     */
    @Override
    public void onPause() {

        super.onPause();

        if (gridAdapter != null)
            gridAdapter.stopAutoRefresh();

        if (isRadio)
            app.audioPlayer.setListener((PlayerDelegate) null);

        if (adHelper != null) {//stop ads

            if (adState == 0 || adState == 1)
                adHelper.dispose();
        }

    }



    @Override
    public void onResume() {

        // needsReload has to run first, since loadData below may use the drawer and category views
        // it looks up.
        needsReload();
        if (hasPendingRequest) {
            useGroupedAdapter = pendingSwitchable;
            listUrl = pendingUrl;
            gridAdapter = null;
            hasPendingRequest = false;
            // The pending request is taken once: gridAdapter is cleared and the flag reset before
            // loadData rebuilds from pendingUrl.
            loadData();
        }

        super.onResume();

        if (isRadio) {
            app.audioPlayer.setListener(this);

            radioPlayButton.setImageResource(app.audioPlayer.isStopped() ? DrawableResources.md_play : DrawableResources.md_pause);
            // Takes the player's current state so the highlight and play button match playback
            // that went on while paused.
            currentRadioItem = app.audioPlayer.getPlayingState();
        }

        if (gridAdapter != null)
            gridAdapter.resetAndRedraw();

        if (adHelper != null){

            // Only state 0 is resumed here, the case where setupAds started showing ads.
            if (adState == 0)
                adHelper.resume();
        }

    }



    /**
     * Highlights the tab of the item in the middle of the visible range, clamped to the last item.
     * For example first 10 with 6 visible gives 13, clamped to 11 when there are 12 items; an
     * empty list gives -1 and is skipped.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        AppLog.logInfo("FLORY_SCROLL" , "onScroll gridview");

        if (useGroupedAdapter && gridAdapter instanceof SectionedListAdapter) {

            SectionedListAdapter sla = (SectionedListAdapter) gridAdapter;
            int mid = Math.min(firstVisibleItem + visibleItemCount / 2, totalItemCount - 1);

            if (mid >= 0 && sla.getPositionToPage() != null && sla.getPositionToPage().length > mid) {
                int category = sla.getPositionToPage()[mid];

                selectCategoryTab(category);
            }
        }

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }



    /**
     * Tells the activity the filter is gone, then closes the right drawer and locks it shut until
     * onDataChanged unlocks it again.
     */
    @Override
    public void onStop() {

        super.onStop();

        ((ActionCallbacks)getActivity()).onDismissed();
        drawerLayout.closeDrawer(Gravity.RIGHT);
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, getActivity().findViewById(ViewIds.right_drawer));

    }
}
