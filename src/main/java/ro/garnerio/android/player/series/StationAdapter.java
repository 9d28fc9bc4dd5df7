/*
 * Turns the section's station JSON items into logo cells for its horizontal list. The cell
 * background comes from the theme's branded selector, or from md_rounded_rect when the player is
 * gone or the theme lacks that attribute. getView reuses or creates an ImageView, loads the item's
 * stationListLogo through ImageLoader, and tags the cell with its position. A cell is marked
 * selected when its position equals the player's channel id. StationListSection.onClick reads that
 * tag to switch channel.
 */
package ro.garnerio.android.player.series;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.image.ImageLoader;
import ro.garnerio.android.player.AttrIds;
import ro.garnerio.seenow.android.DrawableResources;
import ro.garnerio.android.player.GarneRioPlayer;

class StationAdapter extends BaseAdapter {
    private View.OnClickListener clickListener;
    final StationListSection section;
    private int backgroundRes;

    public StationAdapter(StationListSection section,
                          View.OnClickListener clickListener) {
        this.section = section;
        this.clickListener = clickListener;

        TypedValue typedValue = new TypedValue();
        GarneRioPlayer player = section.playerRef.get();
        if (player == null ||
                !player.getTheme().resolveAttribute(
                        AttrIds.brandedBgSelector, typedValue, true))
            backgroundRes = DrawableResources.md_rounded_rect;
        else
            backgroundRes = typedValue.resourceId;
    }

    @Override
    public int getCount() {
        // A null item array, as before bindItems runs, gives an empty list.
        return section.items != null ?
                section.items.length() : 0;
    }

    @Override
    public Object getItem(int position) {
        return JsonUtils.getObjectAt(
                section.items, position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = (ImageView) convertView;

        if (view == null) {
            view = new ImageView(section.container.getContext());
            // Width is cellSize plus cellPadding on each side, matching the child width hint in
            // StationListSection; cellSize 50 with padding 32 gives a cell 114 px wide and 50 px
            // tall.
            view.setLayoutParams(new ViewGroup.LayoutParams(
                    section.cellSize + 2 * section.cellPadding,
                    section.cellSize));
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setBackgroundResource(backgroundRes);
            view.setFocusable(true);
            // Cells handle clicks themselves only when remote keys are enabled; otherwise the
            // list's item click listener handles taps. The listener is set only on new cells, and
            // recycled cells keep it.
            if (GarneRioPlayer.remoteKeysEnabled) {
                view.setOnClickListener(clickListener);
            }
        } else {
            // A recycled cell has its old logo cleared before the new one is requested.
            view.setImageDrawable(null);
        }

        String url = ((JSONObject) getItem(position)).optString("stationListLogo");

        // StationListSection.onClick reads this position back as the channel id.
        view.setTag(position);

        ImageLoader.displayOne(view, url, 1, true, section.playerRef.get());
        // Channel ids and list positions are compared directly, so channel n is expected at row n.
        view.setSelected(section.playerRef.get() != null
                && section.playerRef.get().getChannelId() == position);
        return view;
    }
}
