/*
 * Builds the episode tiles of the selected season for the selector's horizontal list. It reads its
 * items from a JSON array set through setItems, and it shares state with SeriesSelector: the
 * inflater, list, band, sizing fields, selected season and player reference. The first time a tile
 * is created, its size comes from the selector's scaled dimension fields. Each call then binds
 * that position's thumbnail, watched mark and caption.
 */
package ro.garnerio.android.player.series;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.image.ImageLoader;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.android.player.IntPair;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.android.player.GarneRioPlayer;

/**
 * Adapter for the horizontal list view that contains the series chapters.
 * 
 */
class SeriesAdapter extends BaseAdapter {
	
	/** The list of episodes to display. */
	private JSONArray items = new JSONArray();
	final SeriesSelector selector;

	SeriesAdapter(SeriesSelector selector) {
		this.selector = selector;
	}
	
	void setItems(JSONArray items) {
		// A null array becomes an empty one, so getCount returns 0 instead of throwing.
		this.items = items == null ? new JSONArray() : items;
	}

	@Override
	public int getCount() {
		return items.length();
	}

	@Override
	public Object getItem(int position) {
		return items != null ? JsonUtils.getObjectAt( items, position ) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RelativeLayout item = (RelativeLayout) convertView;
		RelativeLayout.LayoutParams lp;
		ImageView thumb = null;
		ImageView watchMask = null;
		TextView caption = null;
		
		// Sizing happens only for new tiles, because recycled views already carry it; the
		// selector's fields must be scaled before the list first asks for a view.
		if (item == null) {
			
			item = (RelativeLayout) selector.inflater.inflate(LayoutIds.item_selector_series, null);
			// measure
 			LinearLayout.LayoutParams glp = (LinearLayout.LayoutParams) selector.seasonList.getLayoutParams();
 			int h = selector.mainBand.getLayoutParams().height - glp.topMargin;
 			// The width keeps a 379:374 ratio to the height, rounded down by integer division: for
 			// h = 187, 379 * 187 / 374 = 189. The result is stored on the selector, which uses it
 			// to compute scroll offsets.
 			selector.itemWidth = 379 * h / 374;
 			item.setLayoutParams( new ViewGroup.LayoutParams( selector.itemWidth, h ) );
			
			thumb = (ImageView) item.findViewById(ViewIds.thumbnail_view);
			thumb.getLayoutParams().height = h - selector.thumbnailExtraHeight;
			thumb.setPadding(selector.thumbnailPadding, selector.thumbnailPadding, selector.thumbnailPadding, selector.thumbnailPadding);
			
			watchMask = (ImageView) item.findViewById(ViewIds.thumbnail_watched_mark);
			lp = (RelativeLayout.LayoutParams) watchMask.getLayoutParams();
			lp.width = selector.watchedMarkWidth;
			lp.height = selector.watchedMarkHeight;
			lp.bottomMargin = selector.watchedMarkBottom;
			lp.rightMargin = selector.watchedMarkRight;
			
			caption = (TextView) item.findViewById(ViewIds.caption);
			caption.setTextSize(TypedValue.COMPLEX_UNIT_SP, selector.captionSize);
			((RelativeLayout.LayoutParams) caption.getLayoutParams()).leftMargin = selector.thumbnailPadding;
			((RelativeLayout.LayoutParams) caption.getLayoutParams()).rightMargin = selector.thumbnailPadding;
			((RelativeLayout.LayoutParams) caption.getLayoutParams()).topMargin = selector.captionTopMargin;
			
			// The list's item-click listener is installed only when remote keys are off, so in
			// this mode each tile forwards its own clicks to the selector.
			if ( GarneRioPlayer.remoteKeysEnabled )
				item.setOnClickListener(selector);
		}

		// The selector's onClick reads this tag as the clicked episode index.
		item.setTag(position);
				
		// thumbnail
		JSONObject ch = (JSONObject) getItem(position);
		String url = ch.optString("thumbnail");
		
		GarneRioPlayer player = selector.playerRef.get();
		// A recycled tile skips creation, so the local references are still null and must be
		// looked up.
		thumb = thumb != null ? thumb : (ImageView) item.findViewById(ViewIds.thumbnail_view);
		// Clears the previous episode's image so a reused tile does not show it while the new one
		// loads.
		thumb.setImageDrawable( null );
		ImageLoader.displayOne(thumb, url, 5, true, player);
		
		// watched mark
		watchMask = watchMask == null ? (ImageView) item.findViewById(ViewIds.thumbnail_watched_mark) : watchMask;
		IntPair ip = new IntPair( selector.selectedSeason, position );
		boolean wasWatched = player != null && player.getOverlaySet() != null && player.getOverlaySet().contains( ip );
		// The mark is visible when the player's overlay set holds this season and position, or
		// when the item's own "watched" flag is true.
		watchMask.setVisibility( wasWatched ? View.VISIBLE : ( ch.optBoolean("watched") ? View.VISIBLE : View.GONE ) );
		
		// caption
		caption = caption != null ? caption : (TextView) item.findViewById(ViewIds.caption);
		// Only the episode now playing gets the selected state and a visible caption: its position
		// must equal the channel id and the shown season must equal the series id.
		if ( player != null && ( player.getChannelId() == position && selector.selectedSeason == player.getSeriesId() ) ) {
			// selected
			thumb.setSelected(true);
			
			caption.setVisibility(View.VISIBLE);
			caption.setText(ch .optString("caption"));
		}
		else {
			caption.setVisibility(View.INVISIBLE);
			thumb.setSelected(false);
		}

		// done
		return item;
	}
}
