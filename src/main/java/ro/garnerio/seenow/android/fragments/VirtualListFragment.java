/*
 * Drives one paged grid screen whose behaviour depends on the inherited viewType: live TV (3),
 * radio (18), premium (11), search (8), watch list (6) and a default movie list. initDimensions
 * chooses the cell and row id tables and, except on premium, creates a single StationPager. The
 * pager adapter then calls createView, createHeaderView and bindView to build and fill each page.
 * refresh applies the loaded JSON (filter drawer, title, gradients, station lists, focus), and
 * adapterMode chooses between the ViewPager (0) and the grouped category list (1). On radio the
 * fragment is also the audio player's delegate, redrawing station cells as the playing index
 * changes.
 */
package ro.garnerio.seenow.android.fragments;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.a.a.a.c;
import com.google.gson.Gson;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.image.ImageLoader;
import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.android.player.AudioPlayer;
import ro.garnerio.android.player.PlayerDelegate;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.DrawableResources;
import ro.garnerio.seenow.android.ImageCache;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.TitleBarController;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.account.CategoryFilterAdapter;
import ro.garnerio.seenow.android.account.FilterCategoryAdapter;
import ro.garnerio.seenow.android.account.FilterListAdapter;
import ro.garnerio.seenow.android.home.BasePagerAdapter;
import ro.garnerio.seenow.android.home.ItemPagerAdapter;
import ro.garnerio.seenow.android.home.ItemViewFactory;
import ro.garnerio.seenow.android.home.StationPager;
import ro.garnerio.seenow.android.screens.ActionCallbacks;
import ro.garnerio.seenow.android.screens.RootActivity;
import ro.garnerio.seenow.api.model.ItemGroup;
import ro.garnerio.seenow.api.model.Option;
import ro.garnerio.seenow.api.model.ResetResponse;

/**
 * Paged grid screen used for movies, premium content, search results, the watch list, live TV and radio.
 */
public class VirtualListFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener, PlayerDelegate, ItemViewFactory {

	/*
	 * Fields needed by virtual list base adapter, if view layout and UX in cell
	 * changes, this is what need to be changed.
	 */

	/** Define the mapping of view IDs, which compose the page in which items are to be filled in */

	private static final int[] movieCellIds = { // 0 group
			ViewIds.viewpager_movies_page_item_r0first, ViewIds.viewpager_movies_page_item1, ViewIds.viewpager_movies_page_item2,
			ViewIds.viewpager_movies_page_item_r0last, // 1 group
			ViewIds.viewpager_movies_page_item_r1first, ViewIds.viewpager_movies_page_item5, ViewIds.viewpager_movies_page_item6,
			ViewIds.viewpager_movies_page_item_r1last };

	/** Define the header IDs (header is present in this layout above every item group). */
	private static final int[] movieRowIds = { ViewIds.viewpager_movies_page_rv0, ViewIds.viewpager_movies_page_rv1, ViewIds.viewpager_movies_page_rv2,
			ViewIds.viewpager_movies_page_rv3 };

	/** Define the mapping of view IDs, which compose the page in which live tv items are to be filled in */
	private static final int[] liveCellIds = { // 0 row
			ViewIds.viewpager_livetv_page_item_r0first, ViewIds.viewpager_livetv_page_item1, ViewIds.viewpager_livetv_page_item2,
			ViewIds.viewpager_livetv_page_item3, ViewIds.viewpager_livetv_page_item4, ViewIds.viewpager_livetv_page_item_r0last,
			// 1 row
			ViewIds.viewpager_livetv_page_item_r1first, ViewIds.viewpager_livetv_page_item8, ViewIds.viewpager_livetv_page_item9,
			ViewIds.viewpager_livetv_page_item10, ViewIds.viewpager_livetv_page_item11, ViewIds.viewpager_livetv_page_item_r1last,
			// 2 row
			ViewIds.viewpager_livetv_page_item_r2first, ViewIds.viewpager_livetv_page_item15, ViewIds.viewpager_livetv_page_item16,
			ViewIds.viewpager_livetv_page_item17, ViewIds.viewpager_livetv_page_item18, ViewIds.viewpager_livetv_page_item_r2last };

	/**
	 * Static, so every instance shares them; only initDimensions on live TV sets them.
	 * createLiveCell reads the padding and height, and the width is used only to derive the
	 * padding. With scaleX 1.0 the width is 51 and the padding is 191 - 51 = 140.
	 */
	private static int liveCellWidth, liveCellHeight, liveCellPadding;

	/** Define the header (for live tv) IDs ) */
	private static final int[] liveRowIds = { ViewIds.viewpager_livetv_page_rv0, ViewIds.viewpager_livetv_page_rv1, ViewIds.viewpager_livetv_page_rv2,
			ViewIds.viewpager_livetv_page_rv3, ViewIds.viewpager_livetv_page_rv4, ViewIds.viewpager_livetv_page_rv5 };

	String[] menuTitles;

	/**
	 * Index into both menuButtons and pagerAdapters; initDimensions sets it to 0 whenever it
	 * creates the single adapter.
	 */
	int selectedMenu;

	/** Search query */
	private String searchQuery;

	/** Remove item button size, set on the watch list */
	private int removeIconWidth, removeIconHeight;

	/** Are tabs/pages enabled? true on premium content */
	private boolean tabsEnabled;

	/** Category selected */
	private int selectedCategory;

	/** Category titles */
	private String[] categoryTitles;

	/** Scroll view holding the category buttons */
	private HorizontalScrollView categoryScroll;

	/** LinearLayout which holds the buttons for categories (as defined in the JSON) */
	private LinearLayout categoryHolder;

	/** Category selector buttons array */
	private TextView[] categoryButtons;

	/** Is the station list enabled? Used on live TV */
	private boolean stationListEnabled;

	/** Index of the station currently playing. */
	private int playingIndex;

	/** Index of the station that played before */
	private int previousPlayingIndex;

	/** Radio controls */

	private ImageView playPauseButton;

	/**
	 * Created only on radio screens, and compared by identity in onClick.
	 */
	private View prevButton;
	private View nextButton;

	/* Other fields. */

	private int[] cellIds, rowIds;

	/* Filter menu drawer Fields */

	DrawerLayout filterDrawer;

	/**
	 * This and the other drawer views are looked up in the activity's layout by bindDrawerViews on
	 * every resume, so they can be null when that layout lacks them.
	 */
	private ImageView filterImage;

	private RelativeLayout rightDrawer;

	private ListView rightDrawerList;

	LinearLayout drawerTitleBar;

	private LinearLayout filterCategoryBackButton;

	/* Filter menu drawer bottom bar */

	private LinearLayout filterBottomBar;

	/**
	 * Parsed by Gson from the "filterAndSort" string in setupFilters.
	 */
	ResetResponse resetResponse;

	/**
	 * Built by showFilterGroup for the group just opened; handleFilterItemClick notifies it after
	 * toggling an option.
	 */
	private FilterCategoryAdapter filterCategoryAdapter;

	// Second Page Fields

	boolean itemsGrouped;

	/**
	 * Shown in place of the pager and gradients while adapterMode is 1.
	 */
	ListView categoryListView;

	CategoryFilterAdapter categoryFilterAdapter;

	/**
	 * 0 shows the ViewPager fed by pagerAdapters, 1 shows categoryListView fed by
	 * categoryFilterAdapter. handleFilterItemClick sets it, and loadData and refresh branch on it.
	 */
	int adapterMode;

	/**
	 * Copied from the ItemGroup opened in the filter drawer, together with paramName.
	 */
	String applyUrl;

	String paramName;

	/**
	 * Param values of the selected options of the open group. collectSelected builds it when the
	 * group opens, and each option toggle adds or removes one value.
	 */
	ArrayList<String> selectedValues;

	/** Used to show ads */
	private c adManager;

	/**
	 * Filled by parseRecommendations from the "what" and "when" arrays.
	 */
	private ArrayList<String> adWhat, adWhen;

	/**
	 * Result of parseRecommendations: -1, 0 or 1. onResume and onPause only make ad calls for the
	 * values they check.
	 */
	private int adType;

	/** LiveTV/list of cells */

	ViewPager pager;

	View leftGradient, rightGradient;

	/**
	 * Empty until refresh reads "removeListURL" on the watch list; the title bar right button
	 * loads it there.
	 */
	private String removeListUrl = "";

	/** Title bar controller */

	private TitleBarController titleBarController;

	/** Row that had focus last */

	private int lastFocusedRow = 0;

	/**
	 * Index i pairs with pagerAdapters[i]; handleMenuClick finds the clicked button by identity.
	 */
	Button[] menuButtons;

	BasePagerAdapter[] pagerAdapters;

	/* Implementation. */

	private ArrayList<String> removeFirstMatch(String match, ArrayList<String> array) {
		// Compares case-insensitively and removes only the first match, changing the given list
		// and returning it. The break also stops the loop from skipping the element that shifts
		// into the removed slot. Example: ["a","B","b"] with match "b" becomes ["a","b"].
		for (int i = 0; i < array.size(); i++) {
			if (array.get(i).equalsIgnoreCase(match)) {
				array.remove(i);
				break;
			}
		}
		return array;
	}

	private void handleMenuClick(View v) {
		AppLog.logDebug(logTag, "menu button clicked " + v);
		// Stays -1 when the view is not one of the menu buttons, so foreign views and a click on
		// the already selected button change nothing.
		int index = -1;
		for (int i = 0; i < menuButtons.length; i++) {
			if (menuButtons[i] == v) {
				index = i;
				break;
			}
		}
		if (index != selectedMenu && index != -1) {
			selectedMenu = index;
			for (int i = 0; i < menuButtons.length; i++) {
				menuButtons[i].setSelected(i == selectedMenu);
			}
			// Both the adapter and the page-change listener are swapped, so page events reach the
			// adapter now shown; updateCategories then rebuilds or hides the category bar for it.
			pager.setAdapter(pagerAdapters[selectedMenu]);
			pager.setOnPageChangeListener(pagerAdapters[selectedMenu]);
			updateCategories();
		}
	}

	/** Handles a click on an entry of the filter drawer list (a filter group or one of its options). */
	void handleFilterItemClick(AdapterView<?> parent, int position) {
		// A group entry opens that group. The title bar with the back button is shown, and the
		// group's apply URL, parameter name and current selections are captured before
		// showFilterGroup replaces the list.
		if (parent != null && parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof ItemGroup) {
			drawerTitleBar.setVisibility(View.VISIBLE);
			AppLog.logInfo("MARA_APPLY", "Clasa = ItemsCriteria");

			ItemGroup group = (ItemGroup) parent.getItemAtPosition(position);
			applyUrl = group.getApplyUrl();
			paramName = group.getParamName();
			selectedValues = collectSelected(group);
			showFilterGroup(group);
		} else if (parent != null && parent.getItemAtPosition(position) != null && parent.getItemAtPosition(position) instanceof Option) {
			Option option = (Option) parent.getItemAtPosition(position);

			// toggle the option selection
			if (option.getParamValue() != null && !option.getParamValue().equalsIgnoreCase("")) {
				if (option.getSelected().equalsIgnoreCase("true")) {
					option.setSelected("false");
					selectedValues = removeFirstMatch(option.getParamValue(), selectedValues);
				} else {
					option.setSelected("true");
					selectedValues.add(option.getParamValue());
				}
				filterCategoryAdapter.notifyDataSetChanged();
			}

			// Only options carrying a URL change the content. That URL is fetched through
			// HttpHelper, and its JSON decides the display mode.
			if (option.getUrl() != null) {
				AppLog.logInfo("MARA_width", "Url = " + option.getUrl());

				String url = option.getUrl();
				JSONObject json = HttpHelper.fetchJsonObjectDefault(url);
				AppLog.logInfo("MARA_width", "Json = " + json);

				// Only the presence of the key "itemsGrouped" counts, so a key holding false still
				// selects the grouped mode.
				if (json.opt("itemsGrouped") != null) {
					itemsGrouped = true;
				} else {
					itemsGrouped = false;
				}

				if (!itemsGrouped) { // plain list, shown in the pager
					categoryListView.setVisibility(View.GONE);
					rightGradient.setVisibility(View.VISIBLE);
					leftGradient.setVisibility(View.VISIBLE);
					pager.setVisibility(View.VISIBLE);

					// The current adapter is reused: its URL is swapped and it reloads, keeping
					// its pages and listeners attached to the pager.
					pagerAdapters[selectedMenu].url = url;
					pagerAdapters[selectedMenu].reload();

					adapterMode = 0;
				} else { // grouped items, shown in the category list
					AppLog.logInfo("MARA_URL", "categoryFilters = " + itemsGrouped);

					// The drawer switches to the filters of the newly fetched JSON before the
					// category list takes over the screen.
					setupFilters(json);

					categoryListView.setVisibility(View.VISIBLE);
					rightGradient.setVisibility(View.GONE);
					leftGradient.setVisibility(View.GONE);
					pager.setVisibility(View.GONE);

					DisplayMetrics dm = new DisplayMetrics();
					getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
					int screenHeight = dm.heightPixels;
					int screenWidth = dm.widthPixels;
					// 10 dp in pixels; at density 2.0 this gives 20.
					int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

					// The column width is a quarter of the screen width minus 50 px; on a 1920 px
					// wide screen that is 480 - 50 = 430.
					categoryFilterAdapter = new CategoryFilterAdapter(url, activity, activity, activity, null, this, true, (screenWidth / 4) - 50, padding);
					categoryListView.setAdapter(categoryFilterAdapter);

					adapterMode = 1;
				}

				// The drawer closes in both modes once the new content is set.
				filterDrawer.closeDrawer(Gravity.RIGHT);
			}
		}
	}

	@Override
	protected final void initDimensions() {
		super.initDimensions();
		firstResume = false;

		menuTitles = null;

		// premium and radio screens use the selector area of the title bar
		titleBarController = new TitleBarController(this, false, (viewType == 11) || (viewType == 18));

		if ((viewType == 11) || (viewType == 18)) {
			titleBarController.getRadioSelector().setVisibility(View.VISIBLE);
		}

		titleBarController.setRightButtonText(LocalizedString.BUY.getText());
		titleBarController.setRightButtonListener(this);
		titleBarController.setRightViewVisibility(0);

		// Live TV uses the 6-cell by 3-row tables; every other type uses the 4 by 2 movie tables.
		cellIds = (3 == viewType) ? liveCellIds : movieCellIds;
		rowIds = (3 == viewType) ? liveRowIds : movieRowIds;

		if (viewType == 8) { // search results
			setSearchQuery(getArguments());
		} else if (viewType == 6) { // watch list
			titleBarController.setRightButtonText(LocalizedString.CLEAR_LIST.getText());
			titleBarController.setRightViewVisibility(1);
			// Scaled size of the remove icon. createView also adds removeIconWidth to the title's
			// right padding, and it stays 0 on other screens.
			removeIconHeight = (int) (40.0 * app.scaleY);
			removeIconWidth = (int) (46.0 * app.scaleX);
		} else if (3 == viewType) { // live TV
			stationListEnabled = false;

			liveCellWidth = (int) (51.0 * app.scaleX);
			liveCellHeight = (int) (50.0 * app.scaleY);
			// The bottom bar's right padding is the scaled cell span minus the logo width, e.g.
			// 191 - 51 = 140 at scale 1.0.
			liveCellPadding = (int) (191.3 * app.scaleX) - liveCellWidth;
		}

		if (18 == viewType) { // radio
			// AudioPlayer.serviceIntent is static. It targets the hosting activity's class and
			// carries this screen's dataUrl and viewType as extras.
			AudioPlayer.serviceIntent = new Intent(activity, getActivity().getClass());
			AudioPlayer.serviceIntent.putExtra("dataUrl", dataUrl);
			AudioPlayer.serviceIntent.putExtra("viewType", viewType);

			// -1 means nothing has played yet; setIndex then skips redrawing a previous cell.
			playingIndex = -1;
			previousPlayingIndex = -1;

			// Buttons are appended to the radio selector in creation order, so they appear as
			// previous, play/pause, next.
			prevButton = createControlButton(DrawableResources.md_prev);
			playPauseButton = createControlButton(DrawableResources.md_play);
			nextButton = createControlButton(DrawableResources.md_next);
		}

		// Gradients are styled only when both cached drawables exist; each view's width is then
		// set to its bitmap's width.
		final boolean validGradient = (ImageCache.leftGradientDrawable != null) && (ImageCache.rightGradientDrawable != null);

		int layoutIdPager, layoutIdLeftGradient, layoutIdRightGradient;

		final boolean isLiveTv = 3 == viewType;

		if (isLiveTv) {
			layoutIdPager = ViewIds.livetv_viewpager_items;
			layoutIdLeftGradient = ViewIds.livetv_content_left_gradient;
			layoutIdRightGradient = ViewIds.livetv_content_right_gradient;
		} else if (18 == viewType) {
			layoutIdPager = ViewIds.radio_viewpager_items;
			layoutIdLeftGradient = ViewIds.radio_content_left_gradient;
			layoutIdRightGradient = ViewIds.radio_content_right_gradient;
		} else {
			layoutIdPager = ViewIds.movies_viewpager_items;
			layoutIdLeftGradient = ViewIds.movies_content_left_gradient;
			layoutIdRightGradient = ViewIds.movies_content_right_gradient;
		}

		// find the ViewPager for this fragment
		pager = (ViewPager) findChildView(layoutIdPager);

		// Premium (11) creates no adapter here, so pagerAdapters stays null for it at this point.
		if (viewType != 11) {
			pagerAdapters = new BasePagerAdapter[1];
			// The two counts multiply to 18 for live TV and 8 otherwise, the lengths of
			// liveCellIds and movieCellIds that createView indexes.
			pagerAdapters[0] = new StationPager(getActivity(), this, dataUrl, (isLiveTv ? 6 : 4), isLiveTv ? 3 : 2);

			if (viewType == 8) {
				// Search pages get AppGlobal.searchTimeout as their placeholder id.
				pagerAdapters[0].setPlaceholderId(AppGlobal.searchTimeout);
			} else if (viewType == 18) {
				((StationPager) pagerAdapters[0]).setPlayerStationListEnabled(true);
			}

			pager.setAdapter(pagerAdapters[0]);
			pager.setOnPageChangeListener(pagerAdapters[0]);
			selectedMenu = 0;
		}

		// get category controls
		categoryHolder = (LinearLayout) findChildView(ViewIds.premium_content_categories_button_holder_portrait);
		categoryScroll = (HorizontalScrollView) findChildView(ViewIds.premium_content_categories_scroll_holder_portrait);

		// create navigation gradients
		leftGradient = findChildView(layoutIdLeftGradient);
		rightGradient = findChildView(layoutIdRightGradient);

		// setup navigation
		if (validGradient) {
			leftGradient.setBackgroundDrawable(ImageCache.leftGradientDrawable);
			rightGradient.setBackgroundDrawable(ImageCache.rightGradientDrawable);
			leftGradient.getLayoutParams().width = ImageCache.leftGradientDrawable.getBitmap().getWidth();
			rightGradient.getLayoutParams().width = ImageCache.rightGradientDrawable.getBitmap().getWidth();
		}

		// The pager is this fragment's focus target.
		focusTarget = pager;

		if (viewType == 11) {
			logTag = "PremiumVirtualFragment";
		} else if (viewType == 8) {
			logTag = "SearchVirtualFragment";
		} else if (viewType == 6) {
			logTag = "WatchListVirtualFragment";
		} else if (viewType == 1) {
			logTag = "MoviesListVirtualFragment";
		} else if (viewType == 3) {
			logTag = "LiveTVFragment";
		} else if (viewType == 18) {
			logTag = "RadioFragment";
		} else {
			logTag = "ErrorFragment";
		}

		// add ad view
		setupAdView();
	}

	private View createLiveCell(int i, ViewGroup parent) {
		// Each live cell is inflated and added to the holder cellIds[i] inside the page container,
		// and the holder keeps its position on the page.
		RelativeLayout item = (RelativeLayout) activity.getLayoutInflater().inflate(LayoutIds.cell_bottom_bordered, null);
		item.setOnClickListener(this);

		View bottom = item.findViewById(ViewIds.cell_bottom_bar);

		bottom.setPadding(0, 0, liveCellPadding, 0);
		bottom.getLayoutParams().height = liveCellHeight;

		RelativeLayout cellHolder = (RelativeLayout) parent.findViewById(cellIds[i]);
		cellHolder.addView(item);

		// the first cell restores the last focused row when it gains focus
		if (cellIds[i] == ViewIds.viewpager_livetv_page_item_r0first) {
			item.setOnFocusChangeListener(this);
		}

		return item;
	}

	private View createRadioItem(int i, ViewGroup parent) {
		RelativeLayout item = (RelativeLayout) activity.getLayoutInflater().inflate(LayoutIds.viewpager_radio_item, null);
		item.setOnClickListener(this);

		// Indexes movieCellIds directly, because radio pages use the movie page container from
		// getContainer.
		RelativeLayout cellHolder = (RelativeLayout) parent.findViewById(movieCellIds[i]);
		cellHolder.addView(item);

		return item;
	}

	/**
	 * Fills a live TV cell with the channel described by the JSON entry.
	 * 
	 * @param v
	 *            View to modify
	 * @param jsonEntry
	 *            {@link JSONObject} built from the JSON downloaded from the server
	 */
	private void bindLiveTvItem(View v, int itemIndex, JSONObject jsonEntry, View sourceView, boolean forceApply) {
		// Entries with a logo load both thumbnail and logo through displayPair; entries without
		// one hide the bottom bar and load only the thumbnail.
		String logoUrl = jsonEntry.optString("logo");

		View topView = v.findViewById(ViewIds.cell_image);
		View logoView = v.findViewById(ViewIds.cell_bottom_bar);

		// The JSON entry itself is the tag, so onClick hands it to activity.openItem.
		v.setTag(jsonEntry);

		if (logoUrl.length() > 0) {
			logoView.setVisibility(View.VISIBLE);
			// Playable entries get useStationList (1 or 0 from stationListEnabled) written into
			// that same tagged JSON, so the item opened later carries the flag.
			if (jsonEntry.has("high quality stream name") || jsonEntry.has("playURL")) {
				try {
					jsonEntry.put("useStationList", stationListEnabled ? 1 : 0);
				} catch (JSONException e) {
					AppLog.logWarning("LiveTV", "Failed adding station info to live TV!");
				}
			}
			ImageLoader.displayPair(topView, logoView, v, sourceView, jsonEntry.optString("thumbnail"), jsonEntry.optString("logo"), lastResumeTime, false, activity);
		} else {
			logoView.setVisibility(View.INVISIBLE);
			ImageLoader.display(topView, v, sourceView, jsonEntry.optString("thumbnail"), lastResumeTime, true, activity);
		}
	}

	@Override
	public void setIndex(int index) {
		// Both the previous and the new station cells are redrawn so the indicators move: the old
		// cell clears, the new one lights.
		previousPlayingIndex = playingIndex;
		playingIndex = index;

		StationPager sp = (StationPager) pagerAdapters[0];

		if ((previousPlayingIndex != -1) && (previousPlayingIndex != playingIndex)) {
			sp.fillItemViews(previousPlayingIndex);
		}

		sp.fillItemViews(playingIndex);
	}

	/**
	 * Fills a radio station cell, as defined in the JSON.
	 * 
	 * @param v
	 *            View to modify
	 * @param jsonEntry
	 *            {@link JSONObject} built from the JSON downloaded from the server
	 */
	private void bindRadioItem(View v, int itemIndex, JSONObject jsonEntry, View sharedView, boolean forceApply) {
		// forceApply skips reloading the image, so a redraw that only updates the playing state
		// does not refetch it.
		if (!forceApply) {
			ImageLoader.display((ImageView) v.findViewById(ViewIds.viewpager_radio_item_image), v, sharedView, jsonEntry.optString("image"), lastResumeTime,
					true, activity);
		}

		// assign tag and mark loading/selected state
		v.setTag(itemIndex);
		// The loading bar shows on the player's current item, and the selected mark on the index
		// that getPlayingState returns.
		final int play = app.audioPlayer.getCurrentItem();
		final int playState = app.audioPlayer.getPlayingState();

		((ProgressBar) v.findViewById(ViewIds.viewpager_radio_item_loading_bar)).setVisibility(play == itemIndex ? View.VISIBLE : View.INVISIBLE);
		((ImageView) v.findViewById(ViewIds.viewpager_radio_item_selected)).setVisibility(playState == itemIndex ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Fills a grid cell with the entry defined in the JSON.
	 * 
	 * @param v
	 *            View to modify
	 * @param itemIndex
	 *            Item index
	 * @param jsonEntry
	 *            {@link JSONObject} built from the JSON downloaded from the server
	 */
	@Override
	public void bindView(View v, int itemIndex, JSONObject jsonEntry, View sourceView, boolean forceApply) {
		// route to right binder method
		if (viewType == 3) { // live tv binds differently
			// Live TV and radio have their own binders; all other types fill the movie item layout
			// below.
			bindLiveTvItem(v, itemIndex, jsonEntry, sourceView, forceApply);
		} else if (viewType == 18) {
			bindRadioItem(v, itemIndex, jsonEntry, sourceView, forceApply);
		} else {
			ImageView removeView;
			TextView title;

			title = (TextView) v.findViewById(ViewIds.viewpager_item_title);
			removeView = (ImageView) v.findViewById(ViewIds.viewpager_item_remove);

			// mark as being watched
			View watched = v.findViewById(ViewIds.viewpager_item_watched_mark);
			if (watched != null) {
				// The watched mark appears only when "watched" is true; missing views are skipped.
				watched.setVisibility((jsonEntry.optBoolean("watched")) ? View.VISIBLE : View.GONE);
			}

			// subscriptions remove buttons/url
			if (removeView != null) {
				// The remove button's tag is the entry's removeURL string, which onClick passes to
				// loadUrl.
				removeView.setTag(jsonEntry.optString("removeURL"));
			}

			if (jsonEntry.has("title")) {
				title.setVisibility(View.VISIBLE);
				title.setText(jsonEntry.optString("title"));
			} else {
				// INVISIBLE rather than GONE keeps the title's space in the cell.
				title.setVisibility(View.INVISIBLE);
			}

			// Tagging the cell with its JSON lets onClick open the item.
			v.setTag(jsonEntry);
			// load images
			ImageLoader.display(v.findViewById(ViewIds.viewpager_item_image), v, sourceView, jsonEntry.optString("thumbnail"), lastResumeTime, true, activity);
		}
	}

	@Override
	public void showMessage(final String message) {
		// Shown with the radio error title and code 99.
		activity.showMessage(LocalizedString.RADIO_ERROR.getText(), message, 99);
	}

	@Override
	public ViewGroup getContainer() {
		// Radio also inflates the movie page, which holds the movieCellIds that createRadioItem
		// fills.
		int layoutId = (viewType == 3) ? LayoutIds.viewpager_livetv_page : LayoutIds.viewpager_movies_page;
		return (LinearLayout) activity.getLayoutInflater().inflate(layoutId, null);
	}

	/** Loads the given URL on the watch list, showing a progress indicator. */
	private void loadUrl(String url) {
		// Only the watch list loads URLs; elsewhere the call does nothing. The work indicator is
		// shown before UrlLoadTask starts.
		if (viewType == 6) {
			activity.showWorkIndicator();
			(new UrlLoadTask(this, url)).execute();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == titleBarController.getRightView()) { // title bar right button
			if (viewType == 6) {
				loadUrl(removeListUrl);
			} else {
				// On other screens the title bar right button (labelled BUY) attaches the page
				// state.
				attachPageState();
			}
		} else if (v.getId() == -2) { // selector buttons
			handleMenuClick(v);
		} else if (v.getId() == -3) { // category buttons
			AppLog.logDebug(logTag, "Category button clicked");

			selectCategory((Integer) v.getTag());
			// Jumps without animation to the first page of the chosen category, taken from the
			// adapter's startIndexes.
			pager.setCurrentItem(((ItemPagerAdapter) (pager.getAdapter())).startIndexes[selectedCategory], false);
		} else { // it could be anything, like a movie item for example
			Object vTag = v.getTag();

			if (viewType == 18) {
				// Radio controls and stations act only while pageState.isFree(); otherwise the
				// page state is attached instead.
				if (pageState.isFree()) {
					if (vTag instanceof Integer) {
						int idx = ((Integer) vTag).intValue();
						app.audioPlayer.playItem(idx);
					} else if (v == playPauseButton) {
						app.audioPlayer.setRunning(true);
					} else if (v == prevButton) {
						app.audioPlayer.pause();
					} else if (v == nextButton) {
						app.audioPlayer.play();
					} else {
						AppLog.logInfo(logTag, "unknown entry clicked.");
					}
				} else {
					attachPageState();
					AppLog.logDebug(logTag, "access not permited in Radio.");
				}
			} else if (vTag instanceof JSONObject) {
				activity.openItem(((JSONObject) vTag), this);
			} else if (vTag instanceof String) {
				loadUrl((String) vTag);
			} else {
				AppLog.logWarning(logTag, "Item click ignored.");
			}
		}
	}

	/** Returns the screen layout for the current view type. */
	@Override
	protected int getLayoutId() {
		int layoutId;
		switch (viewType) {
		case 3:
			layoutId = LayoutIds.screen_livetv;
			break;
		case 18:
			layoutId = LayoutIds.screen_radio_fragment;
			break;
		default:
			layoutId = LayoutIds.screen_movies;
		}

		return layoutId;
	}

	@Override
	public View createHeaderView(int index, ViewGroup container) {
		// Nothing is inflated; the header is the existing ImageView for row index found in the
		// page container through rowIds.
		return (ImageView) container.findViewById(rowIds[index]);
	}

	@Override
	public View createView(int i, ViewGroup container) { // create empty view that
		// will be filled in with every item in view
		View item;

		RelativeLayout cellHolder;

		if (viewType == 3) { // live tv has a different layout
			item = createLiveCell(i, container);
		} else if (viewType == 18) {
			item = createRadioItem(i, container);
		} else {
			RelativeLayout parent;

			// Watch list cells use the favorites layout, whose remove icon is sized from
			// initDimensions and clicks through this fragment.
			if (viewType == 6) {
				parent = (RelativeLayout) activity.getLayoutInflater().inflate(LayoutIds.viewpager_favorites_item, null);

				ImageView remove = (ImageView) parent.findViewById(ViewIds.viewpager_item_remove);
				remove.getLayoutParams().height = removeIconHeight;
				remove.getLayoutParams().width = removeIconWidth;
				remove.setOnClickListener(this);
				item = parent;
			} else {
				parent = (RelativeLayout) activity.getLayoutInflater().inflate(LayoutIds.viewpager_movies_item, null);
				item = parent;
			}

			cellHolder = (RelativeLayout) container.findViewById(cellIds[i]);
			cellHolder.addView(item);

			parent.setOnClickListener(this);

			// resize title text view to new positions
			TextView title = (TextView) parent.findViewById(ViewIds.viewpager_item_title);
			// Title height and text size scale with scaleY; at scaleY 1.5 that is a height of 84
			// and a text size of 30 px. On the watch list the right padding also clears the remove
			// icon: 16 + 46 = 62 at scale 1.0.
			title.getLayoutParams().height = (int) (56.0 * app.scaleY);
			title.setPadding((int) (app.scaleX * 16.0), (int) (4.0 * app.scaleY), (int) (app.scaleX * 16.0) + removeIconWidth, (int) (6.0 * app.scaleY));

			// set corrent font size
			title.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (20.0 * app.scaleY));

			// the first cell restores the last focused row when it gains focus
			if (cellIds[i] == ViewIds.viewpager_movies_page_item_r0first) {
				parent.setOnFocusChangeListener(this);
			}
		}

		return item;
	}

	@Override
	public final void onSaveInstanceState(final Bundle outState) {
		// The query is saved only when HttpHelper.isEmpty reports it non-empty, so onCreate can
		// rebuild the search URL after recreation.
		if (!HttpHelper.isEmpty(searchQuery)) { // should we save search query?
			outState.putString("query", searchQuery);
		}

		super.onSaveInstanceState(outState);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		itemsGrouped = false;

		applyUrl = "";

		adapterMode = 0;

		if (viewType == 8) {
			if (savedInstanceState != null) {
				setSearchQuery(savedInstanceState); // restored savedInstanceState
			} else {
				setSearchQuery(getArguments()); // restore from passed in parameters
			}
		}
	}

	/**
	 * Builds the search URL from the query held in the given bundle.
	 */
	public void setSearchQuery(Bundle args) {
		final String query;

		if (args != null) {
			query = args.getString("query");
		} else {
			query = "";
		}

		AppLog.logDebug(logTag, "setSearchQuery() called with query=" + query);

		if (viewType == 8) {
			searchQuery = query;

			try {
				dataUrl = HttpHelper.joinUrl(AppGlobal.searchUrl, "term/" + URLEncoder.encode(searchQuery, Charset.defaultCharset().name()));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else {
			AppLog.logError(logTag, "setSearchQuery() is not supported for viewType=" + viewType);
		}

	}

	/** Moves focus back to the last focused row when the first cell gains focus. */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Only intervenes when a row other than 0 was focused last; focus on row 0 stays as it is.
		if (hasFocus && lastFocusedRow != 0) { // revert to prev state
			AppLog.logDebug(logTag, "first item is focused, but cleared, because lastFocusedRow=" + lastFocusedRow);

			resolvePageFocus();
		}
	}

	/** Returns the row of the cell holder with the given id. */
	private int rowOf(int viewId) {
		int focusedRow = 0;

		if (3 == viewType) {
			if ((viewId == ViewIds.viewpager_livetv_page_item_r1first) || (viewId == ViewIds.viewpager_livetv_page_item_r1last)) {
				focusedRow = 1;
			} else if ((viewId == ViewIds.viewpager_livetv_page_item_r2first) || (viewId == ViewIds.viewpager_livetv_page_item_r2last)) {
				focusedRow = 2;
			}
		} else {
			if ((viewId == ViewIds.viewpager_movies_page_item_r1first) || (viewId == ViewIds.viewpager_movies_page_item_r1last)) {
				focusedRow = 1;
			}
		}

		return focusedRow;
	}

	/**
	 * Moves focus into the current page, on the row that had focus last (set-top box builds only).
	 */
	private void resolvePageFocus() {
		// Runs only on set-top box builds.
		if (AppGlobal.isStbBuild) {
			boolean requestResult;

			BasePagerAdapter adapter = (BasePagerAdapter) pager.getAdapter();
			int targetId;

			// Moving forward (or staying) lands on the first cell of the remembered row; moving
			// back lands on its last cell. For movies any row other than 1 uses row 0.
			if (adapter.getPreviousPosition() <= pager.getCurrentItem()) { // focus the first cell of the row
				targetId = (viewType == 3) ? (lastFocusedRow == 0 ? ViewIds.viewpager_livetv_page_item_r0first
						: lastFocusedRow == 1 ? ViewIds.viewpager_livetv_page_item_r1first : ViewIds.viewpager_livetv_page_item_r2first)
						: (lastFocusedRow == 1 ? ViewIds.viewpager_movies_page_item_r1first : ViewIds.viewpager_movies_page_item_r0first);
			} else { // focus the last cell of the row
				targetId = (viewType == 3) ? (lastFocusedRow == 0 ? ViewIds.viewpager_livetv_page_item_r0last
						: lastFocusedRow == 1 ? ViewIds.viewpager_livetv_page_item_r1last : ViewIds.viewpager_livetv_page_item_r2last)
						: (lastFocusedRow == 1 ? ViewIds.viewpager_movies_page_item_r1last : ViewIds.viewpager_movies_page_item_r0last);
			}

			View pageContainer = adapter.getCurrentView();

			if (pageContainer == null) {
				// Without a current page view the adapter is asked to select instead.
				adapter.requestSelect();
			} else {
				View targetView = pageContainer.findViewById(targetId);

				if (targetView != null) {
					requestResult = targetView.requestFocus();

					AppLog.logDebug(logTag, " resolvePageFocus TRUE, lastFocusedRow=" + lastFocusedRow + " with result=" + requestResult);

					if (!requestResult) {
						// A failed request retries one row up. lastFocusedRow is decremented for
						// good, so the recursion ends at row 0.
						if ((lastFocusedRow == 1) || (lastFocusedRow == 2)) { // retry one row up
							AppLog.logDebug(logTag, "resolvePageFocus failed. Retrying");

							lastFocusedRow--;

							resolvePageFocus();
						}
					}
				} else {
					AppLog.logDebug(logTag, " resolve pending focus FALSE");

					// A missing target cell hands focus back to the activity.
					activity.resetFocus();
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Drawer views are bound before the reload because refresh uses them.
		bindDrawerViews();

		if (pagerAdapters != null && pagerAdapters[selectedMenu] != null) {
			// Reloads the visible adapter on every resume.
			pagerAdapters[selectedMenu].reload();
		}

		// resume ad
		if ((adManager != null) && (adType == 0)) {
			adManager.b();
		}
	}

	/**
	 * Re-finds the drawer views in the activity's layout; those the layout lacks stay null.
	 */
	public void bindDrawerViews() {

		filterImage = (ImageView) getActivity().findViewById(ViewIds.filter_img);

		filterDrawer = (DrawerLayout) getActivity().findViewById(ViewIds.drawer_layout);

		rightDrawerList = (ListView) getActivity().findViewById(ViewIds.right_drawer_list);

		drawerTitleBar = (LinearLayout) getActivity().findViewById(ViewIds.drawer_title_bar);

		filterCategoryBackButton = (LinearLayout) getActivity().findViewById(ViewIds.filter_categ_back_btn);

		filterBottomBar = (LinearLayout) getActivity().findViewById(ViewIds.filter_bottom_but);

		if (filterImage != null) {
			// The filter icon toggles the drawer through MenuToggleListener.
			filterImage.setOnClickListener(new MenuToggleListener(this));
		}

		rightDrawer = (RelativeLayout) getActivity().findViewById(ViewIds.right_drawer);

		categoryListView = (ListView) getActivity().findViewById(ViewIds.list_view_category_filter);
		AppLog.logInfo("MARA_NULL", "categlistview = " + categoryListView);

		RelativeLayout titleBarLayout = (RelativeLayout) getActivity().findViewById(ViewIds.root_top_toolbar);

		if (rightDrawer != null) {
			rightDrawer.setVisibility(View.VISIBLE);

			DrawerLayout.LayoutParams drawerParams = (DrawerLayout.LayoutParams) rightDrawer.getLayoutParams();

			// keeps the drawer below the top toolbar
			drawerParams.topMargin = ((RelativeLayout.LayoutParams) titleBarLayout.getLayoutParams()).height;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if ((pagerAdapters != null) && (pagerAdapters[selectedMenu] != null)) {
			// Stops refreshing on the adapter that onResume reloaded.
			pagerAdapters[selectedMenu].stopRefresh();
		}

		if (viewType == 18) {
			// Detaches the delegate set in onDataPrepared, so the paused fragment gets no player
			// callbacks.
			app.audioPlayer.setListener((PlayerDelegate) null);
		}

		// pause ad
		if ((adManager != null) && ((adType == 0) || (adType == 1))) {
			adManager.e();
		}
	}

	private ImageView createControlButton(int drawableId) {
		// Sizes come from scaleX: at 1.0 the button is 58 by 54 with 30 px side margins. The inner
		// padding is 3 scaled by AppGlobal.getScale().
		int pad = (int) (3.0F * AppGlobal.getScale());
		int padExt = (int) (30.0 * app.scaleX);
		int wButton = (int) (58.0 * app.scaleX);
		int hButton = (int) (54.0 * app.scaleX);

		ImageView button = new ImageView(activity);
		LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(wButton, hButton);
		lparams.setMargins(padExt, 0, padExt, 0);
		button.setLayoutParams(lparams);

		button.setImageResource(drawableId);
		button.setScaleType(ImageView.ScaleType.FIT_XY);
		button.setBackgroundResource(DrawableResources.bg_cell_transparent);
		button.setPadding(pad, pad, pad, pad);
		button.setFocusable(true);

		// Id -4 marks radio controls; requestFocusOnKey lets left and right move between them.
		button.setId(-4); // special id
		button.setOnClickListener(this);

		titleBarController.getRadioSelector().addView(button);

		return button;
	}

	@Override
	public void setPlaying(boolean playState) {
		playPauseButton.setImageResource(playState ? DrawableResources.md_play : DrawableResources.md_pause);
	}

	/**
	 * Fills the drawer with the group's options. "filterList" hides the bottom bar, and
	 * "applyList" shows it with the group's apply label; any other type leaves the bar as it was.
	 */
	public void showFilterGroup(ItemGroup j) {
		TextView categTitle = (TextView) getActivity().findViewById(ViewIds.filter_categ_title);

		categTitle.setText(j.getTitle());

		filterCategoryAdapter = new FilterCategoryAdapter(getActivity().getApplicationContext(), j);

		rightDrawerList.setAdapter(filterCategoryAdapter);

		if (j.getListType().equalsIgnoreCase("filterList")) {
			filterBottomBar.setVisibility(View.GONE);
		} else if (j.getListType().equalsIgnoreCase("applyList")) {

			filterBottomBar.setVisibility(View.VISIBLE);
			TextView textSubmit = (TextView) getActivity().findViewById(ViewIds.drawer_bottom_text);
			textSubmit.setText(j.getApplyLabel());
		}

	}

	/** Select and scroll on selected category button */
	private void selectCategory(int index) {
		// Negative indexes and the already selected index are ignored; categoryButtons must
		// already hold both indexes.
		if ((index >= 0) && (selectedCategory != index)) {
			int lastCategory = selectedCategory;
			selectedCategory = index;

			categoryButtons[lastCategory].setSelected(false);
			categoryButtons[selectedCategory].setSelected(true);

			TextView v = categoryButtons[selectedCategory];
			v.setSelectAllOnFocus(true);
			Rect r = new Rect();
			categoryScroll.getHitRect(r);

			// scroll the selected button into view
			if (!v.getLocalVisibleRect(r)) {
				// A button outside the visible area is scrolled to the center: with left 600,
				// scroll width 800 and button width 100 the scroll goes to 600 - 350 = 250.
				categoryScroll.scrollTo(v.getLeft() - (categoryScroll.getWidth() - v.getWidth()) / 2, 0);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		((ActionCallbacks) getActivity()).onDismissed();
		filterDrawer.closeDrawer(Gravity.RIGHT);
		filterDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, getActivity().findViewById(ViewIds.right_drawer));
	}

	/**
	 * Resets the drawer to the top-level filter groups: Gson parses the "filterAndSort" string,
	 * the group title bar is hidden, and the bottom bar shows the reset label.
	 */
	public void setupFilters(JSONObject json) {

		AppLog.logInfo("MARA_JSON", "filterAndSort = " + json.optString("filterAndSort"));

		Gson gson = new Gson();

		resetResponse = gson.fromJson(json.optString("filterAndSort"), ResetResponse.class);

		FilterListAdapter filterListAdapter = new FilterListAdapter(getActivity().getApplicationContext(), resetResponse);

		rightDrawerList.setAdapter(filterListAdapter);
		rightDrawerList.setClickable(true);

		drawerTitleBar.setVisibility(View.GONE);

		filterBottomBar.setVisibility(View.VISIBLE);

		TextView textSubmit = (TextView) getActivity().findViewById(ViewIds.drawer_bottom_text);
		textSubmit.setText(resetResponse.getResetLabel());

		// List clicks go to an ItemClickListener built on this fragment.
		rightDrawerList.setOnItemClickListener(new ItemClickListener(this));
	}

	// Collecting the selected values for resetting the filters
	private ArrayList<String> collectSelected(ItemGroup group) {
		// Options compare their selected string to "true" case-insensitively, matching how
		// handleFilterItemClick toggles them.
		ArrayList<String> selectedParams = new ArrayList<String>();

		for (int i = 0; i < group.getOptions().size(); i++) {
			if (((Option) group.getOptions().get(i)).getSelected().equalsIgnoreCase("true")) {
				selectedParams.add(((Option) group.getOptions().get(i)).getParamValue());
			}
		}

		return selectedParams;
	}

	/**
	 * Parses the recommendations of the given URL: -1 when there are none, 0 when only "what" is present, 1 when "when" is present too.
	 */
	private int parseRecommendations(String recItemUrl) {
		JSONObject rec = HttpHelper.fetchJsonObjectDefault(recItemUrl).optJSONObject("recl");

		if (rec != null) {
			JSONObject rec2 = rec.optJSONObject("mob");

			if (rec2 != null) {
				JSONArray when = rec2.optJSONArray("when");
				JSONArray what = rec2.optJSONArray("what");

				if (what != null) {
					// Both lists are replaced on each call; entries that fail to read are skipped
					// with a stack trace.
					adWhat = new ArrayList<String>();
					for (int i = 0; i < what.length(); i++) {
						try {
							adWhat.add(what.get(i).toString());
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					if (when != null) {
						adWhen = new ArrayList<String>();
						for (int i = 0; i < when.length(); i++) {
							try {
								adWhen.add(when.get(i).toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						return 1;
					}

					return 0;
				}
			}
		}

		return -1;
	}

	/** sets up ad view */
	private void setupAdView() {
		// The ad manager is created and its a() called before the recommendations decide what to
		// show.
		adManager = new c(this.getActivity());
		adManager.a();

		LinearLayout adView = (LinearLayout) findChildView(ViewIds.adView);
		adType = parseRecommendations(dataUrl);

		// Only type 0 passes the "what" list to the manager. Type -1 hides the ad view, and type 1
		// leaves it untouched here.
		if ((adView != null) && (adType == 0)) {
			adManager.a(adWhat, adView);
		}

		if ((adType == -1) && (adView != null)) {
			adView.setVisibility(View.GONE);
		}
	}

	@Override
	public void loadData() {
		super.loadData();

		// Premium reloads its selector menu; radio only syncs the play/pause icon and the playing
		// index with the player.
		if (viewType == 11) { // reloading categories
			reloadCategories();
		} else if (viewType == 18) {
			// md_play while the player is stopped, md_pause otherwise.
			playPauseButton.setImageResource(app.audioPlayer.isStopped() ? DrawableResources.md_play : DrawableResources.md_pause);
			playingIndex = app.audioPlayer.getPlayingState();
		} else { // default
			// Pager mode points the adapter back at dataUrl before reloading, so an earlier filter
			// URL is dropped.
			if (adapterMode == 0) {
				pagerAdapters[selectedMenu].url = dataUrl;
				pagerAdapters[selectedMenu].reload();
			} else {
				// Category mode refetches the last category adapter's URL, rebuilds the drawer
				// filters and a fresh adapter with the same sizing as handleFilterItemClick.
				final String url = categoryFilterAdapter.url;

				setupFilters(HttpHelper.fetchJsonObjectDefault(url));

				if (categoryListView != null) {
					categoryListView.setVisibility(View.VISIBLE);
				}

				if (rightGradient != null) {
					rightGradient.setVisibility(View.GONE);
				}

				if (leftGradient != null) {
					leftGradient.setVisibility(View.GONE);
				}

				if (pager != null) {
					pager.setVisibility(View.GONE);
				}

				int internetWidth = 0;
				int internetHeight = 0;
				int internetPadding = 0;

				DisplayMetrics dm = new DisplayMetrics();

				getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
				// Device screen resolution
				internetHeight = dm.heightPixels;
				internetWidth = dm.widthPixels;
				internetPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

				categoryFilterAdapter = new CategoryFilterAdapter(url, activity, activity, activity, null, this, true, (internetWidth / 4) - 50, internetPadding);

				categoryListView.setAdapter(categoryFilterAdapter);
			}
		}
	}

	/** Applies the premium page's own JSON (title, rent state) once its selector menu is loaded. */
	void bindSelectorData(JSONObject json) {
		// Applies the title, the JSON and the right title bar button in that order.
		titleBarController.setTitle(json.optString("screenTitleText"));
		applyJson(json);
		updateTitleBarRight(titleBarController);
	}

	/** loads categories on premium fragments. */
	private void reloadCategories() {
		LinearLayout selector = titleBarController.getRadioSelector();
		// The selector is emptied before SelectorMenuLoadTask runs with it.
		selector.removeAllViews();

		// refresh menu
		(new SelectorMenuLoadTask(this, selector)).execute();
	}

	/**
	 * Rebuilds the category bar for the selected premium adapter, or hides it.
	 */
	final void updateCategories() {
		// tabs/pages enabled=premium content
		if (pagerAdapters[selectedMenu] instanceof ItemPagerAdapter)
			tabsEnabled = true;
		else
			tabsEnabled = false;

		// fill category bar with available categories
		if ((viewType == 11) && tabsEnabled && (pagerAdapters != null) && (selectedMenu < pagerAdapters.length)) {
			// The first category is selected before any buttons are rebuilt.
			selectCategory(0);
			categoryScroll.setVisibility(View.VISIBLE);

			ItemPagerAdapter adapter = (ItemPagerAdapter) pagerAdapters[selectedMenu];

			// Buttons are rebuilt only when the adapter's titles array is a different object and
			// not null; the same array keeps the current buttons.
			if ((categoryTitles != adapter.titles) && (adapter.titles != null)) { // no use to reset stuff
				categoryTitles = adapter.titles;
				categoryHolder.removeAllViews();

				categoryButtons = new TextView[categoryTitles.length];

				// Each button is 48 dp wide and full height with 10 px side padding; the text is
				// 27 px scaled by textScale.
				int tWidth = (int) (activity.getResources().getDisplayMetrics().density * 48.0F), tHeight = ViewGroup.LayoutParams.MATCH_PARENT, tLeftPad = 10, tRightPad = 10, tTopPad = 0, tBottomPad = 0, tTextSize = (int) (27.0 * app.textScale);
				int gravity = Gravity.CENTER;

				ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(tWidth, tHeight);

				Display display = activity.getWindowManager().getDefaultDisplay();
				int maxDimension = Math.max(display.getWidth(), display.getHeight());

				FrameLayout.LayoutParams buttonHolderParams = (FrameLayout.LayoutParams) this.categoryHolder.getLayoutParams();

				// When the buttons are wider than the larger screen side the holder aligns left,
				// so scrolling starts at the first button. At density 2, 25 buttons take 2400 px,
				// which is more than 1920.
				if (tWidth * categoryTitles.length > maxDimension) { // move it to the left
					buttonHolderParams.gravity = Gravity.LEFT;
				} else { // put it in the center
					buttonHolderParams.gravity = Gravity.CENTER_HORIZONTAL;
				}

				ColorStateList textColor = getResources().getColorStateList(DrawableResources.text_button_color_selector);

				for (int i = 0; i < categoryTitles.length; i++) {
					categoryButtons[i] = new TextView(activity.getApplicationContext());
					categoryButtons[i].setBackgroundResource(DrawableResources.bg_focus_border);
					categoryButtons[i].setSelected(selectedCategory == i);
					// Id -3 routes clicks to the category branch of onClick, and the tag carries
					// the button's index.
					categoryButtons[i].setId(-3); // special id
					categoryButtons[i].setTag(i);

					categoryButtons[i].setTextColor(textColor);
					categoryButtons[i].setText(categoryTitles[i]);

					categoryButtons[i].setGravity(gravity);
					categoryButtons[i].setPadding(tLeftPad, tTopPad, tRightPad, tBottomPad);

					categoryButtons[i].setFocusable(true);

					categoryButtons[i].setOnClickListener(this);
					categoryButtons[i].setLayoutParams(params);
					categoryButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, tTextSize);

					categoryHolder.addView(categoryButtons[i]);
				}
			}
		} else { // hide the category holder
			categoryScroll.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDataPrepared() {
		super.onDataPrepared();

		if (viewType == 18) {
			// Radio registers as the player's delegate once data is ready; onPause removes it.
			app.audioPlayer.setListener(this);
			stopAudioIfNeeded();
		}

	}

	@Override
	public void reset() {
		// The left gradient hides on the first page and the right one on the last; with 5 pages,
		// position 4 hides the right one.
		leftGradient.setVisibility((pagerAdapters[selectedMenu].getCurrentPosition() == 0) ? View.INVISIBLE : View.VISIBLE);
		rightGradient.setVisibility((pagerAdapters[selectedMenu].getCurrentPosition() == (pagerAdapters[selectedMenu].getPageCount() - 1)) ? View.INVISIBLE : View.VISIBLE);

		// select current category button if on premium tab
		if (tabsEnabled && (viewType == 11) && pagerAdapters[selectedMenu] instanceof ItemPagerAdapter) {
			ItemPagerAdapter pagerAdapter = (ItemPagerAdapter) pagerAdapters[selectedMenu];
			int currPage = pagerAdapter.getCurrentPosition();

			// The category button follows the page shown, looked up in pageIndexOfItem when that
			// array covers the page.
			if ((pagerAdapter.pageIndexOfItem != null) && (pagerAdapter.pageIndexOfItem.length > currPage)) {
				selectCategory(pagerAdapter.pageIndexOfItem[currPage]);
			}
		}

		// Focus is restored after the category bar settles.
		resolvePageFocus();
	}

	/**
	 * Applies the loaded JSON to the screen: filters, title, gradients, items and focus.
	 */
	@Override
	public void refresh() {
		JSONObject json;

		// The mode picks both the visible views and the JSON source: the pager adapter's response
		// or the category adapter's JSON.
		if (adapterMode == 0) {
			AppLog.logInfo("MARA_data", "lastAdapterSet = " + adapterMode);

			if ((categoryListView != null) && (rightGradient != null) && (leftGradient != null) && (pager != null)) {
				categoryListView.setVisibility(View.GONE);

				rightGradient.setVisibility(View.VISIBLE);

				leftGradient.setVisibility(View.VISIBLE);

				pager.setVisibility(View.VISIBLE);
			}

			json = pagerAdapters[selectedMenu].getResponse();
		} else {
			AppLog.logInfo("MARA_data", "lastAdapterSet = " + adapterMode);

			if ((categoryListView != null) && (rightGradient != null) && (leftGradient != null) && (pager != null)) {
				categoryListView.setVisibility(View.VISIBLE);

				pager.setVisibility(View.GONE);

				rightGradient.setVisibility(View.GONE);

				leftGradient.setVisibility(View.GONE);
			}

			json = categoryFilterAdapter.getJson();
		}

		showAdIfNeeded(json);

		// With "filterAndSort" present the activity is told the filter is shown, the drawer is
		// unlocked and rebuilt, and its back button and bottom bar get listeners tied to this
		// JSON; otherwise the activity is told it was dismissed.
		if (!"".equals(json.optString("filterAndSort"))) {
			((ActionCallbacks) getActivity()).onShown();
			if (filterDrawer != null) {
				filterDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, getActivity().findViewById(ViewIds.right_drawer));
				setupFilters(json);

				filterCategoryBackButton.setOnClickListener(new JsonClickListener(this, json));

				filterBottomBar.setOnClickListener(new BackClickListener(this));
			}
		} else {
			if (getActivity() != null) {
				((ActionCallbacks) getActivity()).onDismissed();
			}
		}

		// update title
		titleBarController.setTitle(json.optString("screenTitleText"));

		// clear gradients for this page
		if (json.optBoolean("hideGradient")) {
			// Only the backgrounds go; the views stay in the layout.
			leftGradient.setBackgroundDrawable(null);
			rightGradient.setBackgroundDrawable(null);
		}

		// The watch list skips updateTitleBarRight, keeping the clear-list button set in
		// initDimensions.
		if (viewType == 6) { // get "remove all items" url
			removeListUrl = json.optString("removeListURL");
			applyJson(json);
		} else {
			if (viewType == 3) {
				// Set before the station list is built, so the cells bound afterwards write the
				// right useStationList flag into their entries.
				stationListEnabled = json.optBoolean("playerStationListEnabled");
				buildStationList();
			}

			applyJson(json);

			updateTitleBarRight(titleBarController);

			// adjust menu after refresh
			if (viewType == 11) {
				updateCategories();
			}
		}

		if (viewType == 18) {
			// The radio playlist is the adapter's current items, so player indexes match cell
			// indexes.
			app.audioPlayer.setPlaylist(((StationPager) pagerAdapters[0]).getItems());
		}

		// reset sets gradient visibility from the page position, so the mode's visibility is
		// applied again afterwards to keep category mode's gradients hidden.
		reset();

		if (adapterMode == 0) {
			AppLog.logInfo("MARA_data", "lastAdapterSet = " + adapterMode);

			if ((categoryListView != null) && (rightGradient != null) && (leftGradient != null) && (pager != null)) {
				categoryListView.setVisibility(View.GONE);

				rightGradient.setVisibility(View.VISIBLE);

				leftGradient.setVisibility(View.VISIBLE);

				pager.setVisibility(View.VISIBLE);
			}
		} else {
			AppLog.logInfo("MARA_data", "lastAdapterSet = " + adapterMode);

			if ((categoryListView != null) && (rightGradient != null) && (leftGradient != null) && (pager != null)) {
				categoryListView.setVisibility(View.VISIBLE);

				pager.setVisibility(View.GONE);

				rightGradient.setVisibility(View.GONE);

				leftGradient.setVisibility(View.GONE);
			}
		}
	}

	/* ********************** Radio related :) ************************** */

	private void stopAudioIfNeeded() {
		// The player is stopped only on radio, and only when it reports both stopped and bound.
		boolean doStop = ((viewType == 18) && (app.audioPlayer.isStopped()) && (app.audioPlayer.isBound()));

		if (doStop) {
			AppLog.logInfo(logTag, "killing audio service");
			app.audioPlayer.stop();
		}
	}

	@Override
	public boolean requestFocusOnKey(int keyCode, KeyEvent event) {
		View rv, target = null;

		View keypayFocus = activity.getWindow().getCurrentFocus();

		// Down from a premium menu button (-2) moves into the pager; otherwise the next view below
		// is searched.
		if (keypayFocus != null && keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
			// if on premium list, donate down-arrow
			if ((viewType == 11) && (keypayFocus.getId() == -2)) {
				pager.requestFocus();
			} else { // find next and pass
				target = keypayFocus.focusSearch(View.FOCUS_DOWN);
			}
		} else if (keypayFocus != null && keyCode == KeyEvent.KEYCODE_DPAD_UP) {
			target = keypayFocus.focusSearch(View.FOCUS_UP);
		} else if (keypayFocus != null && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
			// && binds tighter than ||, so this reads as premium with a menu or category button,
			// or radio with a -4 control. Left and right are handled only there.
			if (((viewType == 11) && ((keypayFocus.getId() == -2) || (keypayFocus.getId() == -3))) || (viewType == 18)
					&& (keypayFocus.getId() == -4)) {
				target = keypayFocus.focusSearch(View.FOCUS_RIGHT);
			}
		} else if (keypayFocus != null && keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
			if (((viewType == 11) && ((keypayFocus.getId() == -2) || (keypayFocus.getId() == -3))) || (viewType == 18)
					&& (keypayFocus.getId() == -4)) {
				target = keypayFocus.focusSearch(View.FOCUS_LEFT);
			}
		}

		if (target != null) {
			// Cells sit inside holders, so the parent's id gives the row remembered for
			// resolvePageFocus.
			rv = (View) target.getParent();
			lastFocusedRow = rowOf(rv.getId());

			target.requestFocus();
		}

		// On radio, media keys are forwarded to the audio player.
		if (viewType == 18) {
			if (keyCode == KeyEvent.KEYCODE_MEDIA_NEXT) {
				app.audioPlayer.play();
			} else if (keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS) {
				app.audioPlayer.pause();
			} else if ((keyCode == RootActivity.mediaPauseKeyCode) || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) || (keyCode == RootActivity.mediaPlayKeyCode)) {
				app.audioPlayer.setRunning(true);
			}
		}

		// The base class still gets every key after this handling.
		return super.requestFocusOnKey(keyCode, event);
	}

	@Override
	public void selectTrack(int index) {
		setIndex(index);
	}

	@Override
	public void highlightTrack(int index) {
		((StationPager) pagerAdapters[0]).fillItemViews(index);
	}

	/** Builds the player station list from the playable live TV entries. */
	private void buildStationList() {
		StationPager adapter = ((StationPager) pagerAdapters[0]);
		JSONArray stations = adapter.getItems();

		if (stations == null)
			stations = new JSONArray();

		JSONArray channels = new JSONArray();
		JSONObject item;

		for (int i = 0; i < stations.length(); i++) {
			item = JsonUtils.getObjectAt(stations, i);

			if (item.has("high quality stream name") || item.has("playURL")) { // add to station list
				channels.put(item);
			}
		}

		JSONArray entireList = new JSONArray();
		final String stationGroup = "Live";

		JSONObject entry = new JSONObject();

		try {
			entry.put("title", stationGroup);
			entry.put("items", channels);
		} catch (JSONException e) {
			AppLog.logError(logTag, "Error occurred during station list builder!");
			e.printStackTrace();
		}

		entireList.put(entry);

		// The list is handed to RootActivity statically.
		RootActivity.setStationList(entireList);
	}
}
