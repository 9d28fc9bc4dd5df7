package ro.garnerio.android.player.series;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.HorizontalListView;
import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.android.player.AnimIds;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.android.player.GarneRioPlayer;

/**
 * UI component that displays the list of chapters from all seasons and the current selected season.
 */
public class SeriesSelector extends ChannelSection implements View.OnClickListener, Animation.AnimationListener {

	private static final String CLASS_NAME = "SeriesSelector";

	/**
	 * Shared by all instances and set only once, by initDimensions, from the display density of
	 * the first context passed in.
	 */
	private static float density;
	private static boolean dimensionsReady;

	/**
	 * Base pixel sizes derived from density. The selector's full height is handleHeight +
	 * contentHeight, which is 305 px at density 1.
	 */
	private static int smallMargin, minTopOffset, leftInset, topOffset, handleHeight, contentHeight, minGap;

	/** The animation used to hide the selector. */
	private TranslateAnimation hideAnimation;

	/** The animation used to show the selector. */
	private TranslateAnimation showAnimation;

	/** Layout parameters of the panel, adjusted when it is shown or hidden. */
	private RelativeLayout.LayoutParams panelParams;

	/** The left margin of the selector panel when completely showed. */
	private int shownLeftMargin;

	/** The left margin of the selector panel when completely hidden. */
	private int hiddenLeftMargin;

	/** Ensures dimensions are computed once. */
	boolean layoutReady;

	/**
	 * SeriesLayoutListener fills these after measurement, and SeriesAdapter reads them when it
	 * builds items. scaleToHeight scales several of them in place.
	 */
	int headerHeight, titleHeight, availableHeight, containerWidth, containerHeight, thumbnailPadding, watchedMarkWidth, watchedMarkHeight, watchedMarkRight, watchedMarkBottom, thumbnailExtraHeight, captionTopMargin, itemWidth;

	float captionSize;

	/** Is the list panel currently hidden. */
	private boolean hidden;

	/** Is an animation in progress. */
	private boolean animating;

	/** Is the panel scrolled after it was first shown? */
	private boolean scrolledToSelected;

	/** A scroll to the selected episode is pending until the season's items are bound. */
	private boolean scrollPending;

	/** Are there other seasons or just one? */
	private boolean earHidden;

	/** Used to inflate the selector and its items. */
	LayoutInflater inflater;

	/** Adapts the episodes of the selected season for the list view. */
	private SeriesAdapter adapter;

	/** The ear with the season title and the season buttons. */
	private View seasonEar;

	/** Goes to the previous season. */
	private View leftButton;

	/** Goes to the next season. */
	private View rightButton;

	/** The main part of the Selector. */
	private LinearLayout panel;

	/** The band that holds the episode list. */
	View mainBand;

	/** The clickable handle that shows or hides the panel. */
	private View episodesTitleContainer;

	/** The vertical label displayed on the handle. */
	private TextView episodesLabel;

	private TextView seasonTitle;

	/** The view displaying the series chapters. */
	HorizontalListView seasonList;

	/** The index of the season currently being shown. */
	int selectedSeason;

	/** The seasons, each with its episodes, as bound last. */
	JSONArray seasons;

	/** How long before the end of an episode the next one is offered, in ms. */
	private static final int PROMPT_BEFORE_END_MS = 30000;

	/** The next episode was already offered during this one. */
	private boolean promptShown;

	/**
	 * The player is held only weakly, so every use goes through playerRef.get(), which may return
	 * null.
	 */
	public SeriesSelector(Context context, GarneRioPlayer mp) {

		playerRef = new WeakReference<GarneRioPlayer>(mp);

		initDimensions(context);

		// Pixel sizes for the watched mark and the caption spacing. For example, at density 2
		// watchedMarkWidth is 41. captionSize is a value in sp.
		watchedMarkWidth = (int) (density * 20.5f);
		watchedMarkHeight = (int) (density * 18.5f);
		watchedMarkRight = (int) (density * 14f);
		watchedMarkBottom = (int) (density * 9.5f);
		thumbnailExtraHeight = (int) (density * 47.5f);
		captionSize = 24f;
		captionTopMargin = (int) (density * 3f);
	}

	/**
	 * Runs once per process. Later contexts with a different density do not change these values.
	 */
	private static void initDimensions(Context c) {

		if (dimensionsReady)
			return;

		dimensionsReady = true;

		density = c.getResources().getDisplayMetrics().density;

		smallMargin = (int) (11f * density);
		minTopOffset = (int) (60.5f * density);
		leftInset = (int) (12f * density);
		topOffset = (int) (18f * density);
		handleHeight = (int) (59.5f * density);
		contentHeight = (int) (245.5f * density);

		minGap = (int) (10f * density);
	}

	/** Can't get the extents of the elements in the XML... Waits for the layout phase (of the containers). */
	private void awaitLayout(final View container, final View sizeReference, final View headerHider) {

		// The listener is registered on sizeReference's tree and removes itself once every
		// measured size is positive.
		ViewTreeObserver vto = sizeReference.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new SeriesLayoutListener(this, headerHider, sizeReference, container));
	}

	/**
	 * Multiplies the ear, band, handle, list margin and item sizes by newAvailableHeight /
	 * (handleHeight + contentHeight). For example, 200 px available against 305 px desired gives a
	 * factor of about 0.66. Each call scales the current values again. Returns the ear height plus
	 * the band height.
	 */
	private int scaleToHeight(final int newAvailableHeight) {

		float factor = (float) newAvailableHeight / (handleHeight + contentHeight);

		// A non-positive factor leaves all sizes untouched and returns the current ear plus band
		// height.
		if (factor <= 0) {

			Log.w(CLASS_NAME, "scaleComponentsToHeight: newHeight <= 0, aborting operation");
			return seasonEar.getLayoutParams().height + mainBand.getLayoutParams().height;
		}

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) seasonEar.getLayoutParams();
		lp.width *= factor;
		lp.height *= factor;

		leftButton.getLayoutParams().width *= factor;
		rightButton.getLayoutParams().width *= factor;
		mainBand.getLayoutParams().height *= factor;

		episodesTitleContainer.getLayoutParams().width *= factor;
		// The handle never gets narrower than 48 dp.
		int minWidth = (int) (48f * density);
		episodesTitleContainer.getLayoutParams().width = Math.max(episodesTitleContainer.getLayoutParams().width, minWidth);

		// The ear starts right after the handle.
		lp.leftMargin = episodesTitleContainer.getLayoutParams().width;
		// Text shrinks by at most half, even when the factor is smaller than that.
		episodesLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (Math.max(factor, 0.5f) * episodesLabel.getTextSize()));

		lp = (LinearLayout.LayoutParams) seasonList.getLayoutParams();
		lp.topMargin *= factor;
		thumbnailExtraHeight *= factor;
		seasonTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (Math.max(factor, 0.5f) * seasonTitle.getTextSize()));

		thumbnailPadding *= factor;
		watchedMarkBottom *= factor;
		watchedMarkHeight *= factor;
		watchedMarkRight *= factor;
		watchedMarkWidth *= factor;
		captionSize *= factor;
		// The caption never drops below 12 sp.
		if (captionSize < 12f)
			captionSize = 12f;

		return seasonEar.getLayoutParams().height + mainBand.getLayoutParams().height;
	}

	/**
	 * Needs availableHeight, titleHeight and containerWidth from SeriesLayoutListener. Ends with
	 * the panel parked at its hidden position.
	 */
	final void prepareAnimations() {

		// prepares the animations that hide/show the panel that contains the series

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) panel.getLayoutParams();
		int tempTop;
		thumbnailPadding = minGap;
		int desiredHeight = handleHeight + contentHeight;

		// If the full-size panel plus topOffset and smallMargin does not fit, the panel is scaled
		// to the remaining height and pinned to the small insets.
		if (topOffset + desiredHeight + smallMargin > availableHeight) {

			Log.i(CLASS_NAME, "Scaled down the selector");
			int newHeightSize = availableHeight - topOffset - smallMargin;
			scaleToHeight(newHeightSize);

			lp.topMargin = titleHeight + smallMargin;
			lp.leftMargin = leftInset;
			lp.width = containerWidth - leftInset;
		} else {

			// Otherwise at least minTopOffset is kept above, or the panel is centred when less
			// than that would remain below. The left margin is 1.5 times the top gap. For example,
			// at density 1 with availableHeight 400: 400 - 60 - 305 = 35 is under 60, so tempTop
			// is 47 and the left margin is 70.
			tempTop = minTopOffset;
			if (availableHeight - tempTop - desiredHeight < minTopOffset)
				tempTop = (availableHeight - desiredHeight) / 2;

			lp.topMargin = titleHeight + tempTop;
			lp.leftMargin = (int) (tempTop * 1.5f);
			lp.width = containerWidth - lp.leftMargin;
		}

		final int contentWidth = lp.width;
		// Both animations move between the shown position and the one where only the handle's
		// width stays inside the panel.
		hideAnimation = new TranslateAnimation(0, contentWidth - episodesTitleContainer.getLayoutParams().width, 0, 0);
		hideAnimation.setDuration(500);
		hideAnimation.setAnimationListener(this);

		// Measured from the container's right edge, so only the handle stays visible.
		hiddenLeftMargin = containerWidth - episodesTitleContainer.getLayoutParams().width;
		showAnimation = new TranslateAnimation(contentWidth - episodesTitleContainer.getLayoutParams().width, 0, 0, 0);
		showAnimation.setDuration(500);
		showAnimation.setAnimationListener(this);

		shownLeftMargin = lp.leftMargin;

		// Same params object as lp. Show and hide move the panel by editing its left margin.
		panelParams = (RelativeLayout.LayoutParams) panel.getLayoutParams();
		// The panel always starts hidden.
		hidden = true;
		panelParams.leftMargin = hiddenLeftMargin;
	}

	/**
	 * Only scrolls when the displayed season is the one playing. The offset is (channelId - 1)
	 * item widths, so channel 3 with 200 px items scrolls to 400. itemWidth stays 0 until the
	 * adapter builds its first item.
	 */
	private void scrollToSelected() {

		if (selectedSeason != playerRef.get().getSeriesId())
			return;

		int pos = playerRef.get().getChannelId();
		seasonList.setCurrX((pos - 1) * itemWidth);
	}

	@Override
	public View getView() {

		return getPanel();
	}

	/**
	 * The argument is a season index. Updates the title, arrows and episode list for that season.
	 */
	@Override
	public void scrollToChannel(int selectSeason) {

		this.selectedSeason = selectSeason;
		if (playerRef.get() == null)
			return;

		// season change
		if (seasons != null && selectedSeason >= seasons.length())
			selectedSeason = seasons.length() > 0 ? seasons.length() - 1 : 0;

		// The ear with the season arrows appears only when there is more than one season.
		if (seasons == null || seasons.length() <= 1) {

			seasonEar.setVisibility(View.GONE);
			earHidden = true;
		} else {

			seasonEar.setVisibility(View.VISIBLE);
			earHidden = false;
		}

		if (seasons != null && selectedSeason >= 0 && selectedSeason < seasons.length()) {

			JSONObject currentSeries = JsonUtils.getObjectAt(seasons, selectedSeason);
			seasonTitle.setText(currentSeries.optString("title"));

			leftButton.setEnabled(selectedSeason > 0);
			rightButton.setEnabled(selectedSeason < seasons.length() - 1);
		} else {

			seasonTitle.setText("");

			leftButton.setEnabled(false);
			rightButton.setEnabled(false);
		}

		// Disabled arrows become INVISIBLE, so they keep their space.
		leftButton.setVisibility(leftButton.isEnabled() ? View.VISIBLE : View.INVISIBLE);
		rightButton.setVisibility(rightButton.isEnabled() ? View.VISIBLE : View.INVISIBLE);

		// Until bindItems creates the adapter, only the ear is updated.
		if (adapter == null)
			return;

		JSONObject series = JsonUtils.getObjectAt(seasons, selectedSeason);
		adapter.setItems(JsonUtils.getArray(series, "items"));
		adapter.notifyDataSetChanged();

		// A scroll requested through setScrollPending runs once, after the new season's items are
		// set.
		if (scrollPending) {

			scrollPending = false;
			scrollToSelected();
		}
	}

	@Override
	public void inflate(LayoutInflater inflater) {

		this.inflater = inflater;

		panel = (LinearLayout) inflater.inflate(LayoutIds.selector_series, null);
		seasonEar = panel.findViewById(ViewIds.season_ear);
		leftButton = panel.findViewById(ViewIds.button_left);
		leftButton.setOnClickListener(this);
		leftButton.setOnTouchListener(touchListener);

		seasonTitle = (TextView) panel.findViewById(ViewIds.season_title);
		rightButton = panel.findViewById(ViewIds.button_right);
		rightButton.setOnClickListener(this);
		rightButton.setOnTouchListener(touchListener);

		mainBand = panel.findViewById(ViewIds.main_band);
		episodesTitleContainer = panel.findViewById(ViewIds.episodes_title_container);

		episodesLabel = (TextView) panel.findViewById(ViewIds.episodes_vertical_label);
		RotateAnimation ra = (RotateAnimation) AnimationUtils.loadAnimation(inflater.getContext(), AnimIds.rotate_compat);
		episodesLabel.setAnimation(ra);
		episodesLabel.setVisibility(View.VISIBLE);
		episodesLabel.setText(LocalizedString.CHAPTERS.getText());
		episodesTitleContainer.setOnClickListener(this);
		episodesTitleContainer.setOnTouchListener(touchListener);

		seasonList = (HorizontalListView) panel.findViewById(ViewIds.list_view);
		if (!GarneRioPlayer.remoteKeysEnabled) {

			seasonList.setOnItemClickListener(new SeriesItemClickListener(this));
			seasonList.setOnTouchListener(touchListener);
		}
	}

	@Override
	public void attach(RelativeLayout parent, final View sizeReference, final View headerHider) {

		parent.addView(panel);
		awaitLayout(parent, sizeReference, headerHider);
	}

	@Override
	public void bindItems(JSONArray channels) {

		if (adapter == null) {

			adapter = new SeriesAdapter(this);
			seasonList.setAdapter(adapter);
		}
		seasons = channels;
		adapter.notifyDataSetChanged();

	}

	/**
	 * The position, in ms, from which the next episode is offered: shortly before the end, or
	 * never while the length is unknown.
	 */
	public int getPromptPosition() {
		GarneRioPlayer player = playerRef.get();
		int duration = player == null || player.videoPlayer == null ? 0 : player.videoPlayer.getDuration();
		return duration > PROMPT_BEFORE_END_MS ? duration - PROMPT_BEFORE_END_MS : Integer.MAX_VALUE;
	}

	/**
	 * Offers the next episode once per episode: the list scrolls to the episodes.
	 */
	public void showNextPrompt() {
		if (!promptShown) {
			promptShown = true;
			scrollToSelected();
		}
	}

	/**
	 * The player moved on to the next episode by itself; that one may be offered its own next.
	 */
	public void setAutoPlayed(boolean autoPlayed) {
		if (autoPlayed) {
			promptShown = false;
		}
	}

	public void setScrollPending(boolean scrollPending) {

		this.scrollPending = scrollPending;
	}

	/**
	 * Hides the series panel. If the panel is already hidden or an
	 * animation is in progress nothing happens.
	 * 
	 * @return true if the change was triggered, or false if nothing happened
	 */
	public boolean toggle() {

		boolean ok = false;

		// Only acts on a shown panel. A hidden panel stays hidden and false is returned.
		if (!hidden) {

			if (showAnimation == null || hideAnimation == null) {

				Log.w(CLASS_NAME, "Tried to click handle before animations were setup");
				return false;
			}

			if (!animating) {

				panel.startAnimation(hideAnimation);
				ok = true;
			}
		}
		return ok;
	}

	public int computeHeight() {

		// Height left for other content: container height minus the panel's top margin, the ear
		// (when shown), the band and the header.
		return containerHeight - ((RelativeLayout.LayoutParams) panel.getLayoutParams()).topMargin - (earHidden ? 0 : seasonEar.getLayoutParams().height) - mainBand.getLayoutParams().height - headerHeight;
	}

	public LinearLayout getPanel() {

		return panel;
	}

	@Override
	public void onAnimationStart(Animation animation) {

		// hide the ear while the selector moves
		if (animation == hideAnimation || animation == showAnimation) {

			// While the panel moves, the ear is INVISIBLE so it keeps its space, or GONE when
			// there is only one season.
			seasonEar.setVisibility(earHidden ? View.GONE : View.INVISIBLE);
			animating = true;

			if (animation == hideAnimation)
				Log.i(CLASS_NAME, "anim: starting hiding");
			else
				Log.i(CLASS_NAME, "anim: starting showing");
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

		// nothing
	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// show the ear again once the selector has stopped moving
		if (animation == hideAnimation || animation == showAnimation) {

			if (!earHidden)
				seasonEar.setVisibility(View.VISIBLE);
			// Requests a layout so the restored ear is placed again.
			seasonEar.getParent().requestLayout();
			animating = false;
		}

		// mark fact that the selector panel is completely hidden
		if (animation == hideAnimation) {

			hidden = true;
			// A TranslateAnimation only moves the drawing, so the real margin moves to the hidden
			// position only after hideAnimation ends.
			panelParams.leftMargin = hiddenLeftMargin;
			panel.getParent().requestLayout();

			Log.i(CLASS_NAME, "anim: ending hiding");
		} else if (animation == showAnimation) {

			hidden = false;

			if (adapter != null) {

				// use the size that this panel now has so scrolling works
				adapter.notifyDataSetChanged();

				// Scrolls to the playing episode only the first time the panel is shown.
				if (!scrolledToSelected && playerRef.get() != null) {

					scrolledToSelected = true;

					scrollToSelected();
				}
			}

			Log.i(CLASS_NAME, "anim: ending showing");
		}
	}

	@Override
	public void onClick(View v) {

		if (v == episodesTitleContainer) {

			if (showAnimation == null || hideAnimation == null) {

				Log.w(CLASS_NAME, "Tried to click handle before animations were setup");
				return;
			}

			// Clicks during an animation are dropped, so hidden and the margin stay consistent.
			if (animating)
				return;

			if (hidden) {

				// The real margin moves first, then the panel is animated from the hidden offset
				// back to 0, so it appears to slide in.
				panelParams.leftMargin = shownLeftMargin;
				panel.getParent().requestLayout();
				panel.startAnimation(showAnimation);
			} else
				panel.startAnimation(hideAnimation);
		} else if (v == leftButton) {

			if (selectedSeason > 0)
				scrollToChannel(selectedSeason - 1);

		} else if (v == rightButton) {

			if (seasons != null && selectedSeason < seasons.length() - 1)
				scrollToChannel(selectedSeason + 1);

		} else {

			// a click on a series item

			int channelId = v.getTag() instanceof Integer ? (Integer) v.getTag() : -1;
			// Item views carry their position as an Integer tag, and any other tag gives -1. Plays
			// only when the clicked item is not the episode already playing.
			if (playerRef.get() != null && (playerRef.get().getChannelId() != channelId || playerRef.get().getSeriesId() != selectedSeason))
				playerRef.get().setOverlaySelectionOnly(selectedSeason, channelId);
		}
	}
}
