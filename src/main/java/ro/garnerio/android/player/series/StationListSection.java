/*
 * Shows a horizontal strip of station logos over the player, with a left arrow and a right arrow.
 * Setup runs in order: the constructor reads the screen size and padding, inflate builds the views
 * and listeners, attach adds the container to the player layout and derives cellSize, and
 * bindItems loads the first category's items. Scroll updates hide an arrow at either end, the
 * arrows move focus, and tapping a cell asks the player to switch to the tagged channel. Each cell
 * is cellSize plus 2 * cellPadding wide, and that width feeds the scroll offset, the width hint
 * and the arrow checks.
 */
package ro.garnerio.android.player.series;

import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;

import org.json.JSONArray;

import ro.garnerio.android.commonlibrary.HorizontalListView;
import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.OnChildSelectedListener;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.android.player.GarneRioPlayer;

@SuppressWarnings("ALL")
public class StationListSection extends ChannelSection implements View.OnClickListener, OnChildSelectedListener {
    // List view showing all the stations and container
    LinearLayout container;
    private HorizontalListView listView;
    // Arrow views inited on inflate
    private View arrowLeft, arrowRight;
    private int arrowWidth;
    /**
     * cellSize stays 0 until attach runs; cellPadding holds 16 dp in pixels.
     */
    int cellSize, cellPadding;
    private StationAdapter adapter;
    private int screenLongSide;

    public StationListSection(GarneRioPlayer player) {
        playerRef = new WeakReference<GarneRioPlayer>(player);
        DisplayMetrics dm = player.getResources().getDisplayMetrics();
        // The longer screen side serves as the strip's width in the scroll and arrow calculations.
        screenLongSide = Math.max(player.getWindowManager().getDefaultDisplay().getWidth(),
                player.getWindowManager().getDefaultDisplay().getHeight());
        // For example, density 2.0 gives 32 px.
        cellPadding = (int) (16f * dm.density);
    }

    /**
     * Recalculate and scroll to correct channel
     */
    public void scrollToChannel(final int channelId) {
        if (playerRef.get() != null) {
            // Centers the current channel's cell between the arrows: cell start, minus half the
            // space between the arrows, plus half a cell. With a 114 px cell, channel 5, a 1280 px
            // long side and 48 px arrows: 570 - 592 + 57 = 35.
            int scrollX = playerRef.get().getChannelId() * (cellSize + 2 * cellPadding) -
                    (screenLongSide - 2 * arrowWidth) / 2 +
                    (cellSize + 2 * cellPadding) / 2;
            listView.scrollTo(scrollX, 0);
            // Refresh so the cells redraw their selected state.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View getView() {
        return getContainer();
    }

    /**
     * Do initialization, not needing constraints from other elements
     */
    public void inflate(LayoutInflater inflater) {
        // Inflate views
        container = (LinearLayout) inflater.inflate(LayoutIds.selector_channels, null);

        // Listen for clicks on arrows
        arrowLeft = container.findViewById(ViewIds.arrow_left);
        arrowRight = container.findViewById(ViewIds.arrow_right);
        // Only the left arrow's width is read, and it is used for both arrows in the calculations.
        arrowWidth = arrowLeft.getLayoutParams().width;

        arrowLeft.setFocusable(true);
        arrowRight.setFocusable(true);

        arrowLeft.setOnClickListener(this);
        arrowLeft.setOnTouchListener(touchListener);
        arrowRight.setOnClickListener(this);
        arrowRight.setOnTouchListener(touchListener);

        // Listen for scroll events to hide/show arrows
        listView = (HorizontalListView) container.findViewById(ViewIds.list_view);
        // cellSize is normally still 0 here, so attach sets the hint again once the real size is
        // known.
        listView.setChildWidthHint(cellSize + 2 * cellPadding);

        // For TV if keys disabled, listen for clicked events on items
        if (GarneRioPlayer.remoteKeysEnabled) {
            // With remote keys, the cells take focus and clicks themselves, and arrow-key
            // navigation is handed to the player.
            listView.setFocusable(false);
            listView.setOnArrowNavigationListener(playerRef.get());
        }
        if (!GarneRioPlayer.remoteKeysEnabled) {
            // Without remote keys, taps arrive as item clicks and go on to onClick.
            listView.setOnItemClickListener(new StationItemClickListener(this));
        }

        // Scroll positions come back through onChildSelected to update the arrows.
        listView.setOnScrollListener(this);
        listView.setOnTouchListener(touchListener);
    }

    /**
     * Do processing, using the restraints imposed by the bars
     * around it, set correct positioning for the container
     */
    public void attach(RelativeLayout player, View topBar, View bottomBar) {
        // The container is added first so it gets RelativeLayout params, which the cast below
        // relies on.
        player.addView(container);
        final RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) container.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        float density = container.getContext().getResources().getDisplayMetrics().density;
        // The strip is 83 dp tall and sits 50 dp below the top bar's height; at density 2.0 that
        // is 166 px tall, with a top margin of 100 px plus the top bar.
        params.height = (int) (83f * density);
        params.topMargin = (int) (50f * density) +
                topBar.getLayoutParams().height;

        LinearLayout.LayoutParams rowParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        // Cell height is the strip height minus the list's vertical margins; for example, 166 - 8
        // - 8 = 150.
        cellSize = params.height -
                rowParams.bottomMargin -
                rowParams.topMargin;
        listView.setChildWidthHint(cellSize + 2 * cellPadding);
    }

    /**
     * Bind data into adapter to display
     */
    public void bindItems(JSONArray allCategories) {
        if (adapter == null) {
            adapter = new StationAdapter(this, this);
            listView.setAdapter(adapter);
        }

        // Only the first category's items array is shown; the adapter reads items through this
        // section on every call.
        items = JsonUtils.getArray(
                JsonUtils.getObjectAt(allCategories, 0), "items");

        adapter.notifyDataSetChanged();
    }

    // Callback when the list view scrolls
    public void onChildSelected(HorizontalListView parent, int scrollX) {
        // The 5 px cushion hides each arrow slightly before the exact end is reached.
        int cushion = 5;
        if (scrollX <= cushion)
            arrowLeft.setVisibility(View.INVISIBLE);
        else
            arrowLeft.setVisibility(View.VISIBLE);
        // The right arrow hides once scrollX reaches the total cell width minus the space between
        // the arrows. With 20 cells of 114 px, a 1280 px long side and 48 px arrows: 2280 - 1280 +
        // 96 - 5 = 1091. With null items, the right arrow is left unchanged.
        if (items != null)
            if (scrollX >= (cellSize + 2 * cellPadding) * items.length() -
                    screenLongSide +
                    2 * arrowWidth -
                    cushion) {
                arrowRight.setVisibility(View.INVISIBLE);
            } else {
                arrowRight.setVisibility(View.VISIBLE);
            }
    }

    public LinearLayout getContainer() {
        return container;
    }

    // Both arrows and list items, depending on device
    // Arrows just move focus, list items change channel
    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.arrow_left) {
            listView.moveFocus(View.FOCUS_LEFT);
        } else if (view.getId() == ViewIds.arrow_right) {
            listView.moveFocus(View.FOCUS_RIGHT);
        } else {
            // The tag set by StationAdapter is the cell position, and it is used directly as the
            // channel id.
            int channelId = (Integer) view.getTag();
            GarneRioPlayer player = playerRef.get();
            // Only a different channel calls setOverlaySelectionOnly(0, channelId), so tapping the
            // current channel does nothing.
            if (player.getChannelId() != channelId) {
                // Changed channel, restart player
                player.setOverlaySelectionOnly(0, channelId);
            }
        }
    }
}
