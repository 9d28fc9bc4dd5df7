/*
 * Supplies the rows of the trailers list from the JSON array held by TrailerManager. Each row
 * fills the list view's measured size, so one trailer shows per page. Rows are built once, their
 * child views are kept in a TrailerViewHolder stored as the row's tag, and they are rebound for
 * each position. Only trailers that have both "viewType" and "url" get a visible "see details"
 * label and a clickable tag that TrailerManager.onClick acts on.
 */
package ro.garnerio.android.player;

import ro.garnerio.seenow.android.ViewIds;

import ro.garnerio.seenow.android.DrawableResources;

import ro.garnerio.seenow.android.LayoutIds;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.image.ImageLoader;
import ro.garnerio.android.commonlibrary.localization.LocalizedString;

/**
 * implements the adapter for the trailers queue.
 * 
 */
class TrailerAdapter extends BaseAdapter {
	final TrailerManager manager;

	TrailerAdapter(TrailerManager manager) {
		this.manager = manager;
	}

	@Override
	public int getCount() {
		return manager.trailers.length();
	}

	@Override
	public Object getItem(int position) {
		return manager.trailers.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View row, ViewGroup parent) {
		final GarneRioPlayer player = manager.playerRef.playerRef.get();
		if ( player == null ) {
			Log.w("Trailer","the player is gone, cannot provide a valid context for the adapter.");
			// Without the player there is no context for inflating, so the recycled row, possibly
			// null, is returned unchanged.
			return row;
		}
		TrailerViewHolder vh;
		RelativeLayout rl;
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) player.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rl = (RelativeLayout) inflater.inflate(LayoutIds.trailer_cell , null);
			rl.setPadding(manager.cellPadding, manager.cellMargin /2, manager.cellPadding, manager.cellMargin /2);
			int width = manager.listView.getMeasuredWidth();

			// The cell takes the list view's full measured width and height, which makes each item
			// a whole page.
			rl.setLayoutParams(new ViewGroup.LayoutParams(width, manager.listView.getMeasuredHeight()));
			
			vh = new TrailerViewHolder(this);
			vh.icon = (ImageView) rl.findViewById(ViewIds.trailer_icon);
			// The manager handles icon clicks and selects a trailer only when the icon's tag is an
			// Integer position, which is set below.
			vh.icon.setOnClickListener(manager);
			vh.icon.setScaleType(ImageView.ScaleType.FIT_XY);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) vh.icon.getLayoutParams();
			params.width = manager.cellWidth;
			params.height = manager.cellHeight;
			params.setMargins(0, 0, manager.cellMargin , 0);
			
			vh.title = (TextView) rl.findViewById(ViewIds.trailer_title); 
			vh.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, manager.titleTextSize);
			vh.details = (TextView) rl.findViewById(ViewIds.trailer_details);
			vh.details.setTextSize(TypedValue.COMPLEX_UNIT_PX, manager.detailsTextSize);
			vh.iconLabel = (TextView) rl.findViewById(ViewIds.trailer_icon_label);
			Drawable triangle = player.getResources().getDrawable(DrawableResources.seenow_triangle);
			// The triangle's 34x36 base size is scaled by the player's width and height factors,
			// the same way the manager scales the cell sizes.
			triangle.setBounds(0, 0, (int) (34.0 * player.widthScale), (int) (36.0 * player.heightScale));
			vh.iconLabel.setCompoundDrawables(triangle, null, null, null);
			vh.iconLabel.setCompoundDrawablePadding(0);
			vh.iconLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, manager.titleTextSize);
			vh.iconLabel.setText(LocalizedString.SEE_DETAILS.getText());
			vh.iconLabel.setPadding(manager.cellMargin, manager.cellMargin / 3, manager.cellMargin, manager.cellMargin / 3);
			
			rl.setTag(vh);
		} else {
			rl = (RelativeLayout) row;
		}

		vh = (TrailerViewHolder) rl.getTag();
		JSONObject channel = JsonUtils.getObjectAt(manager.trailers, position);
		
		// optString returns an empty string for missing keys, so a trailer that lacks a title or
		// details shows blank text instead of failing.
		ImageLoader.displayOne(vh.icon, channel.optString("thumbnail"), 3, true, player);
		vh.title.setText(channel.optString("title"));
		vh.details.setText(channel.optString("details"));
		if ( channel.has("viewType") && channel.has("url") ) {
			vh.iconLabel.setVisibility(View.VISIBLE);
			vh.icon.setTag(position);
		} else {
			vh.iconLabel.setVisibility(View.INVISIBLE);
			// The tag is cleared because recycled rows would otherwise keep an earlier position
			// and make a non-selectable trailer clickable.
			vh.icon.setTag(null);
		}
		
		return rl;
	}
}
