/*
 * Feeds a list or grid with one cell per element of a JSONArray, drawing each element's
 * "thumbnail" image and a watched mark. The owning CategoryFilterAdapter supplies the inflater,
 * cell width, click listener and image callback, while setRows supplies the rows and the cell
 * height. setRows has to run before the adapter shows anything, because getItem and getView read
 * the rows it stores. Cells are recycled, so getView resets each cell's images and visibility
 * before filling it in.
 */
package ro.garnerio.seenow.android.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.image.ImageLoader;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;

class CellAdapter extends BaseAdapter {

	/**
	 * Null until setRows runs; until then getCount returns 0, so the views never ask for an item.
	 */
	JSONArray rowItems;
	private int cellHeight;
	/**
	 * Cached from rowItems.length() in setRows, so items added to the same array later are not
	 * counted until setRows is called again.
	 */
	private int itemsCount;
	final CategoryFilterAdapter owner;

	CellAdapter(CategoryFilterAdapter self) {
		owner = self;
	}

	public void setRows(JSONArray rows, int cellHeight) {
		rowItems = rows;
		itemsCount = rows.length();
		this.cellHeight = cellHeight;
		// Makes the attached view query getCount and getView again with the new rows and height.
		notifyDataSetChanged();
		AppLog.logInfo("FLORY_URL", "rowItems = " + rowItems
				+ " m_itemsCount = " + itemsCount + " cellHeight = "
				+ cellHeight);
	}

	@Override
	public int getCount() {
		AppLog.logInfo("FLORY_URL", "m_itemsCount = " + itemsCount);
		return itemsCount;
	}

	@Override
	public Object getItem(int position) {
		AppLog.logInfo("FLORY_URL", "rowItems.opt(position) = "
				+ rowItems.opt(position));
		return rowItems.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Inflation and listener wiring happen only for new views; a recycled view keeps the
		// listener it got here, and non-STB builds get no click listener at all.
		if (convertView == null) {
			convertView = owner.inflater.inflate(LayoutIds.cell_bottom_bordered,
					null);

			if (AppGlobal.isStbBuild) {
				convertView.setOnClickListener(owner.itemClickListener);
			}
		}

		RelativeLayout cellRoot = (RelativeLayout) convertView;

		JSONObject cellData = (JSONObject) getItem(position);

		AppLog.logInfo("FLORY_URL", "m_cellWidth = " + owner.cellWidth
				+ " cellHeight = " + cellHeight);
		cellRoot.setLayoutParams(new ViewGroup.LayoutParams(owner.cellWidth, cellHeight));

		// Stores the row's JSON object on the view, so code that holds only the view can read the
		// row back.
		cellRoot.setTag(cellData);

		ImageView cellImage = (ImageView) cellRoot
				.findViewById(ViewIds.cell_image);
		ImageView cellBottomBar = (ImageView) cellRoot
				.findViewById(ViewIds.cell_bottom_bar);

		ImageView watchedMark = (ImageView) cellRoot
				.findViewById(ViewIds.movie_watched_mark);

		String imageUrl = cellData.optString("thumbnail");
		// Cleared first so a recycled cell doesn't show the previous row's picture while the new
		// one loads.
		cellImage.setImageDrawable(null);
		cellBottomBar.setImageDrawable(null);

		int labelBg = 0;

		ImageLoader.displayOne(cellImage, imageUrl, labelBg, true,
				owner.imageCallback);

		cellBottomBar.setVisibility(View.GONE);
		// optBoolean gives false when "watched" is missing, so the mark stays hidden for such
		// rows.
		watchedMark.setVisibility(cellData.optBoolean("watched") ? View.VISIBLE
				: View.GONE);

		return cellRoot;

	}
}
