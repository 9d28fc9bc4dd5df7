/*
 * Builds the home screen's vertical list: each JSON block becomes a row with a title and a
 * horizontal list of cells fed by its own CellAdapter. Rows are built once and recycled, and
 * getView rebinds only the block's title, height and items. Each row's horizontal scroll position
 * is kept in scrollPositions, indexed by the row position stored in the list view's tag, so a
 * recycled row restores the scroll of the block it now shows. Title clicks and cell clicks all go
 * to the one click listener passed in.
 */
package ro.garnerio.seenow.android.home;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.HorizontalListView;
import ro.garnerio.android.commonlibrary.OnChildSelectedListener;
import ro.garnerio.android.commonlibrary.image.ImageCallback;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.ColorResources;
import ro.garnerio.seenow.android.DrawableResources;

public class HomeListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener, OnChildSelectedListener {
	LayoutInflater inflater;
	/**
	 * Assigned from outside; they stay 0 until set, and getView uses them for the title and row
	 * sizes.
	 */
	public int textSize, cellHeight, padding;
	int width, thumbHeight;
	private int spacing, count, textColor;
	public double scale;
	private JSONArray items;
	/**
	 * Last horizontal scroll position of each row, written by onChildSelected and restored in
	 * getView.
	 */
	private int[] scrollPositions;
	View.OnClickListener clickListener;
	ImageCallback loader;
	
	public HomeListAdapter(JSONArray blocks, Context context, View.OnClickListener clickListener, 
			ImageCallback loader, int width, int spacing) {
		updateItems(blocks, true);
		this.clickListener = clickListener;
		this.loader = loader;
		this.width = width;
		this.spacing = spacing;
		// The thumbnail bar height is kept at 133/360 of the cell width: width 360 gives 133 and
		// width 270 gives 99.
		thumbHeight = width * 133 / 360;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		textColor = context.getResources().getColor(ColorResources.text_color);
	}
	
	public void setItems(JSONArray items) {
		updateItems(items, false);
	}
	
	public void updateItems(JSONArray items, boolean init) {
		this.items = items == null? new JSONArray(): items;
		count = this.items.length();
		// Reallocated only when the row count changes, so an update with the same count keeps
		// every row's scroll position, while one with a different count resets them all to 0.
		if (scrollPositions == null || scrollPositions.length != count)
			scrollPositions = new int[count];
		// Skipped during construction, when the adapter has no observers yet.
		if (!init)
			notifyDataSetChanged();
	}
	
	@Override
	public void onChildSelected(HorizontalListView parent, int position) {
		// The tag is the row position set in getView.
		scrollPositions[(Integer) parent.getTag()] = position;
	}
	
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		JSONObject block = items.optJSONObject(position);
		// A missing or non-object block is shown as an empty row.
		if (block == null) {
			block = new JSONObject();
		}
		RowHolder row;
		// Uses the block's thumbnailHeight, 151 by default, scaled and truncated: with scale 1.5,
		// 151 becomes 226.
		int cgHeight = (int) (block.optInt("thumbnailHeight", 151) * scale);
		if (rowView == null) {
			Context context = parent.getContext();
			rowView = new LinearLayout(context);
			TextView txtView = new TextView(context);
			HorizontalListView grdView = new HorizontalListView(context);
			txtView.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, cellHeight));
			txtView.setPadding(padding, 3, padding, 3);
			txtView.setTextSize(COMPLEX_UNIT_PX, textSize);
			txtView.setOnClickListener(clickListener);
			txtView.setTextColor(textColor);
			txtView.setBackgroundResource(DrawableResources.bg_cell_transparent);
			grdView.setAdapter(new CellAdapter(this));
			// Registers this adapter so that onChildSelected records the row's scroll position.
			grdView.setOnScrollListener(this);
			// on set-top boxes the cells handle clicks themselves
			if (!AppGlobal.isStbBuild)
				grdView.setOnItemClickListener(this);
			grdView.setChildWidthHint(width + spacing * 2);
			grdView.itemSpacing = spacing;
			
			row = new RowHolder(this);
			row.titleView = txtView;
			row.listView = grdView;
			
			rowView.setLayoutParams(new AbsListView.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			((LinearLayout) rowView).setOrientation(LinearLayout.VERTICAL);
			rowView.setPadding(padding * 2, 0, padding * 2, 0);
			((LinearLayout) rowView).addView(txtView);
			((LinearLayout) rowView).addView(grdView);
			rowView.setTag(row);

			// Focus moves between the row titles rather than into the horizontal lists.
			grdView.setFocusable(false);
			txtView.setFocusable(true);
		} else {
			AppLog.logDebug("HomeListAdapter", "recycle ##" + position);
			row = (RowHolder) rowView.getTag();
		}
		// Set on every bind because a recycled row may show a block with a different thumbnail
		// height.
		row.listView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, padding + cgHeight));
		row.titleView.setText(block.optString("title"));
		row.titleView.setTag(block);
		row.titleView.setId(position == 0? -2: -3);
		((CellAdapter) row.listView.getAdapter()).bindItems(
				block.optJSONArray("items"), cgHeight);
		// Updated on every bind so that onChildSelected writes into the slot of the block the
		// recycled row now shows.
		row.listView.setTag(position);
		row.listView.setCurrX(scrollPositions[position]);
		return rowView;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View v, int position, long ignored) {
		// Forwards the clicked cell view, whose tag is the item JSON.
		if (clickListener != null)
			clickListener.onClick(v);
	}
}
