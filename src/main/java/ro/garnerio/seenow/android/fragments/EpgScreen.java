/*
 * Fragment that shows a paged horizontal listing for one entry of a server-supplied selector menu,
 * with left and right arrows to step through the entries. onJsonLoaded reads the menu and starts
 * an InitialLoadTask for the chosen entry, and the arrows start a ShiftDateTask; both tasks feed
 * the EpgAdapter and clear their loading flag when done. On phones a thumbnail sidebar backed by
 * ThumbnailAdapter is toggled from the activity's channel toggle view, and tapping a thumbnail
 * jumps the list to that page. The other methods rely on the views that initDimensions looks up,
 * and the phone-only fields stay null on tablets.
 */
package ro.garnerio.seenow.android.fragments;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.EpgAdapter;
import ro.garnerio.android.commonlibrary.HorizontalListView;
import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.OnScrollPositionListener;
import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.ColorResources;
import ro.garnerio.seenow.android.DrawableResources;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;

public class EpgScreen extends BaseFragment
	implements View.OnClickListener, OnScrollPositionListener
{
	/**
	 * Row height in pixels, set in initDimensions; ThumbnailAdapter uses it too, so each sidebar
	 * thumbnail is as tall as a listing row.
	 */
	int rowHeight;
	/**
	 * Entries read from the JSON, each giving a title and a url; null until onJsonLoaded runs,
	 * which onClick checks before it starts a shift.
	 */
	JSONArray selectorMenu;
	/**
	 * Position of the current entry in selectorMenu; ShiftDateTask moves it and clamps it to the
	 * array bounds.
	 */
	int selectorIndex;
	/**
	 * loadingInitial and loadingShift stop a second task of the same kind from starting while one
	 * is running; each task clears its flag in a finally block.
	 */
	boolean loadingInitial;
	boolean loadingShift;
	/**
	 * epgList and dateLeftButton are package-private because InitialLoadTask, ShiftDateTask and
	 * ThumbnailAdapter read them.
	 */
	HorizontalListView epgList;
	ImageView dateLeftButton;

	private ImageView dateRightButton;
	private TextView dateLabel;
	private TextView buyButton;
	/**
	 * Phone only: a view owned by the activity, shown and wired in onStart and hidden and unwired
	 * in onStop.
	 */
	private View channelToggle;
	/**
	 * Phone-only page indicators; they are null on tablets, which is why onScrollPosition checks
	 * them.
	 */
	private View leftIndicator;
	private View rightIndicator;
	private int sidebarWidth;
	/**
	 * Phone-only sidebar list; needsReload dereferences it, so needsReload can only run on phones.
	 */
	private ListView channelPicker;

	/**
	 * Enables each arrow only when there is an entry on its side; e.g. with 3 entries and
	 * selectorIndex 2, left is enabled and right is disabled. selectorMenu must already be set.
	 */
	void updateDate(String newText) {
		dateLeftButton.setEnabled(selectorIndex > 0);
		dateRightButton.setEnabled(selectorIndex < selectorMenu.length() - 1);
		dateLabel.setText(newText);
	}

	/**
	 * Toggles the phone sidebar: it flips the picker's visibility, slides the list and its headers
	 * left by sidebarWidth when the picker opens and back to 0 when it closes, and disables those
	 * views while it is open.
	 */
	private void needsReload() {
		boolean isSidebarVisible = channelPicker.getVisibility() == View.VISIBLE;
		channelPicker.setVisibility(isSidebarVisible ? View.GONE : View.VISIBLE);

		// shift the program list and its headers by the sidebar width while the picker is shown
		int offset = isSidebarVisible ? 0 : -sidebarWidth;
		// The left margin takes the offset and the right margin its negation; e.g. a sidebarWidth
		// of 60 gives margins of -60 and 60, moving the list 60 px left.
		RelativeLayout.LayoutParams contentMargins =
				(RelativeLayout.LayoutParams)epgList.getLayoutParams();
		contentMargins.setMargins(offset, contentMargins.topMargin,
				-offset, contentMargins.bottomMargin);

		View dateBackground = findChildView(ViewIds.epg_date_holder);
		View epgLabel = findChildView(ViewIds.epg_program_label);
		// A zero-duration TranslateAnimation with fillAfter keeps the date holder and program
		// label drawn at the shifted position; it moves only their drawing, not their layout
		// bounds.
		TranslateAnimation moveSet = new TranslateAnimation(0, isSidebarVisible ? 0 : -sidebarWidth, 0, 0);
		moveSet.setFillAfter(true);
		moveSet.setDuration(0);
		dateBackground.startAnimation(moveSet);
		epgLabel.startAnimation(moveSet);
		// isSidebarVisible holds the state before the toggle, so these views become enabled
		// exactly when the sidebar has just closed.
		dateBackground.setEnabled(isSidebarVisible);
		epgList.setEnabled(isSidebarVisible);
		// Re-applies the page indicators for the page now shown.
		onScrollPosition(epgList.getPageIndex());
	}

	/**
	 * Looks up and sizes every view of the layout chosen by getLayoutId, using pixel values scaled
	 * by screenFactorX and screenFactorY, and installs the EpgAdapter; tablets style the top bar
	 * and separator, while phones take the channel toggle, indicators and sidebar.
	 */
	@Override
	protected void initDimensions() {
		super.initDimensions();

		if (!AppGlobal.isTablet) {
			channelToggle = activity.getChannelToggleView();
		}
		else {
			View topBar = findChildView(ViewIds.top_bar);
			topBar.setPadding(sidePadding, 0, sidePadding, 0);
			topBar.getLayoutParams().height = titleBarHeight;
		}

		buyButton = (TextView)findChildView(ViewIds.buy_button);
		buyButton.setText(LocalizedString.BUY.getText());
		buyButton.setOnClickListener(this);

		if (AppGlobal.isTablet) {
			buyButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightButtonTextSize);
			TextView titleLabel = (TextView) findChildView(ViewIds.title_label);
			titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
			((TextView) findChildView(ViewIds.rented_label)).setTextSize(TypedValue.COMPLEX_UNIT_PX, rightLabelTextSize);
		}

		if (!AppGlobal.isTablet) {
			leftIndicator = findChildView(ViewIds.epg_left_indicator);
			rightIndicator = findChildView(ViewIds.epg_right_indicator);
		}

		dateLabel = (TextView)findChildView(ViewIds.epg_date_label);
		dateLeftButton = (ImageView)findChildView(ViewIds.epg_date_left_button);
		dateRightButton = (ImageView)findChildView(ViewIds.epg_date_right_button);
		dateLeftButton.setOnClickListener(this);
		dateRightButton.setOnClickListener(this);

		epgList = (HorizontalListView)findChildView(ViewIds.epg_hlv);
		// Only phones listen for page changes, since only phones have page indicators.
		if (!AppGlobal.isTablet) epgList.setPageListener(this);

		int lateralPadding = (int)(4.0 * app.screenFactorY);
		int topLateralMargin = (int) (40.0 * app.screenFactorY);
		int portraitMargin = (int) (40.0 * app.screenFactorY);

		int rowPadding = (int) (15.0 * app.screenFactorY);
		// Padding on both sides plus a scaled base of 105; e.g. with screenFactorY 1.0 this gives
		// 15 * 2 + 105 = 135 px.
		rowHeight = rowPadding * 2 + (int) (105.0 * app.screenFactorY);

		sidebarWidth = (int) (40.0 * app.screenFactorX);

		EpgAdapter adapter = new EpgAdapter(activity, epgList, AppGlobal.isTablet ? 3 : 1, activity, this);
		adapter.setLayoutMetrics(AppGlobal.isTablet ? topLateralMargin :
						topLateralMargin + portraitMargin + lateralPadding * 2,
				rowHeight, rowPadding, AppGlobal.isTablet ? sidePadding / 2 : sidebarWidth,
				AppGlobal.isTablet ? DrawableResources.bg_cell_transparent : DrawableResources.white_drawable,
				AppGlobal.isTablet ? DrawableResources.epg_right_bordered_background :
						DrawableResources.transparent_pixel);
		adapter.setItemStyle(LayoutIds.cell_epg_row, -1);
		epgList.setAdapter(adapter);

		// The tinted background is shared by the tablet separator or the phone program label
		// below.
		Drawable background = activity.getResources().getDrawable(DrawableResources.left_menu_bg_repeat);
		background.setColorFilter(new PorterDuffColorFilter(activity.getResources().getColor(ColorResources.nested),
				PorterDuff.Mode.SRC_ATOP));

		if (AppGlobal.isTablet) {
			TextView separatorArea = (TextView)findChildView(ViewIds.epg_separator);
			RelativeLayout.LayoutParams scrollPaddingLayout =
					(RelativeLayout.LayoutParams) separatorArea.getLayoutParams();
			scrollPaddingLayout.height = topLateralMargin;
			// Places the separator under the title bar and one row.
			scrollPaddingLayout.topMargin = titleBarHeight + rowHeight;
			separatorArea.setBackgroundDrawable(background);
			separatorArea.setText(LocalizedString.TV_PROGRAM.getText());
			separatorArea.setPadding(sidePadding, 0, 0, 0);
			separatorArea.setTextSize(TypedValue.COMPLEX_UNIT_PX, rightLabelTextSize);

			RelativeLayout.LayoutParams dateParams = (RelativeLayout.LayoutParams)
					findChildView(ViewIds.epg_date_holder).getLayoutParams();
			dateParams.setMargins(0, lateralPadding, 0, lateralPadding);
		}
		else {
			channelPicker = (ListView)findChildView(ViewIds.epg_channel_picker);
			channelPicker.setAdapter(new ThumbnailAdapter(this));

			channelPicker.getLayoutParams().width = (int) (135.0 * app.screenFactorX);
			TextView generalTab = (TextView)findChildView(ViewIds.epg_program_label);
			((RelativeLayout.LayoutParams) generalTab.getLayoutParams()).height = topLateralMargin;
			generalTab.setBackgroundDrawable(background);
			generalTab.setText(LocalizedString.TV_PROGRAM.getText());

			// 44 dp converted to pixels with the display density; e.g. at density 2.0 this is 88
			// px, so the date holder's top margin becomes 88 + rowHeight + lateralPadding.
			int phoneTopOffset = (int) (44 * getResources().getDisplayMetrics().density);
			RelativeLayout.LayoutParams dateParams = (RelativeLayout.LayoutParams)
					findChildView(ViewIds.epg_date_holder).getLayoutParams();
			dateParams.setMargins(0, phoneTopOffset + rowHeight + lateralPadding, 0, lateralPadding);
			dateParams.height = portraitMargin;
		}
	}

	/**
	 * Hides the left indicator on the first page and the right one on the last; e.g. with 5 pages,
	 * index 4 hides only the right indicator.
	 */
	@Override
	public void onScrollPosition(int index) {
		AppLog.logDebug(logTag, "pageChanged #" + index);
		if (leftIndicator != null) leftIndicator.setVisibility(index == 0 ? View.INVISIBLE : View.VISIBLE);
		if (rightIndicator != null) rightIndicator.setVisibility(index == epgList.getAdapter().getCount() - 1 ?
				View.INVISIBLE : View.VISIBLE);
	}

	@Override
	protected int getLayoutId() { return AppGlobal.isTablet ? LayoutIds.screen_epg_tablet
			: LayoutIds.screen_epg_phone; }

	/**
	 * Sets the title, reads the menu and its initial index (0 when the key is missing, per
	 * optInt), shows the selected entry's title, and starts the first fetch unless one is already
	 * running.
	 */
	@Override
	public void onJsonLoaded(JSONObject jsonData) {
		super.onJsonLoaded(jsonData);

		TextView titleLabel = (TextView)findChildView(ViewIds.title_label);
		titleLabel.setText(jsonData.optString("screenTitleText"));
		updateTitleViews(buyButton, (TextView) findChildView(ViewIds.rented_label));

		selectorMenu = JsonUtils.getArray(jsonData, "selectorMenu");
		selectorIndex = jsonData.optInt("selectorInitialIndex");
		JSONObject selectedOption = JsonUtils.getObjectAt(selectorMenu, selectorIndex);
		updateDate(selectedOption.optString("title"));

		if (!loadingInitial) {
			loadingInitial = true;

			new InitialLoadTask(this, selectedOption).execute();
		}
	}

	/**
	 * Identifies the fixed views by identity; any other view is a row or thumbnail whose tag
	 * decides the action. A JSONObject tag opens that item, and an Integer tag (a ThumbnailAdapter
	 * position) closes the open sidebar and jumps to that page.
	 */
	@Override
	public void onClick(View v) {
		if (v == buyButton) {
			attachPageState();
		}
		else if (v == channelToggle) {
			needsReload();
		}
		else if (v == dateLeftButton || v == dateRightButton) {
			// Ignored until the menu has loaded and while a shift is running, so rapid taps cannot
			// start overlapping ShiftDateTasks.
			if (selectorMenu != null && !loadingShift) {
				loadingShift = true;
				new ShiftDateTask(this, v).execute();
			}
		}
		else {
			Object tag = v.getTag();

			if (tag instanceof JSONObject) {
				activity.openItem((JSONObject)tag, this);
			}
			else if (tag instanceof Integer) {
				needsReload();
				epgList.setPageIndex((Integer)tag);
			}
			else
				AppLog.logError(logTag, "the click event couldn't be handled.");
		}
	}

	/**
	 * The toggle view belongs to the activity, so it is shown and routed here only between onStart
	 * and onStop.
	 */
	@Override
	public void onStart() {
		super.onStart();

		if (!AppGlobal.isTablet) {
			channelToggle.setVisibility(View.VISIBLE);
			channelToggle.setOnClickListener(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if (!AppGlobal.isTablet) {
			channelToggle.setVisibility(View.GONE);
			channelToggle.setOnClickListener(null);
		}
	}
}
