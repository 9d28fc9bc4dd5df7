/*
 * Supplies the cells of one home row's horizontal list from that block's JSON items. Each cell is
 * sized to the parent adapter's width and the row's thumbnail height, and gets its thumbnail
 * loaded, plus a logo bar when the item has a logo.
 */
package ro.garnerio.seenow.android.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.image.ImageLoader;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;

class CellAdapter extends BaseAdapter {
	final HomeListAdapter owner;
	JSONArray items;
	private int cellHeight, count;
	
	CellAdapter(HomeListAdapter owner) { this.owner = owner; }
	
	/**
	 * A null array shows an empty row; cgHeight is the row's scaled thumbnailHeight.
	 */
	public void bindItems(JSONArray items, int cgHeight) {
		this.items = items;
		count = items == null ? 0 : items.length();
		cellHeight = cgHeight;
		notifyDataSetChanged();
	}
		
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return items.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View cellView, ViewGroup ignored) {
		if (cellView == null) {
			cellView = owner.inflater.inflate(LayoutIds.cell_bottom_bordered, null);
			// On set-top box builds the cell takes clicks itself, because the row list registers
			// no item listener there.
			if (AppGlobal.isStbBuild)
				cellView.setOnClickListener(owner.clickListener);
		}
		
		RelativeLayout cell = (RelativeLayout) cellView;
		JSONObject item = (JSONObject) getItem(position);
		cell.setLayoutParams(new ViewGroup.LayoutParams(owner.width, cellHeight));
		// The tag carries the item JSON to the shared click listener, which receives this view.
		cell.setTag(item);

		ImageView cellImage = (ImageView) cell.findViewById(ViewIds.cell_image);
		ImageView bottomView = (ImageView) cell.findViewById(ViewIds.cell_bottom_bar);
		String cellUrl = item.optString("thumbnail");
		String bottomUrl = item.optString("logo");
		// Cleared first so that a recycled cell does not show the previous item's images while the
		// new ones load.
		cellImage.setImageDrawable(null);
		bottomView.setImageDrawable(null);
		if (bottomUrl.length() > 0) {
			ImageLoader.displayPair(cellImage, bottomView, 
					null, null, cellUrl, bottomUrl, 0, true, owner.loader);
			bottomView.setVisibility(View.VISIBLE);
			bottomView.getLayoutParams().height = owner.thumbHeight;
			// With width 360 the bar is 133 high and padded 227 on the right, which leaves a
			// 133-wide logo area at the left.
			bottomView.setPadding(0, 0, 
					owner.width - owner.thumbHeight, 0);
		} else {
			ImageLoader.displayOne(cellImage, cellUrl, 0, true, owner.loader);
			bottomView.setVisibility(View.GONE);
		}
		return cell;
	}
}
