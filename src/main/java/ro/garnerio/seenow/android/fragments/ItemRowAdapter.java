/*
 * List adapter for DeviceLimitScreen that builds its rows in code: each row shows a 1-based
 * number, a title, a subtitle, and edit and delete icon buttons whose tags carry the item's
 * editURL and deleteURL. setItems replaces the backing JSONArray and its cached count. getView
 * refills recycled rows through the ItemViewHolder stored as the row's tag. Both buttons report to
 * the one listener passed in, which receives the clicked view and can read the URL from its tag.
 */
package ro.garnerio.seenow.android.fragments;

import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.DrawableResources;

class ItemRowAdapter extends BaseAdapter
{
	private int sidePadding;
	/**
	 * The screen supplies all sizes in pixels; buttonPadding becomes the icons' vertical padding
	 * and buttonHorizontalPadding their horizontal padding.
	 */
	ItemRowAdapter(DeviceLimitScreen deviceLimitScreen,
				View.OnClickListener rowActionListener, int sidePadding, int verticalPadding,
			   int buttonWidth, int buttonHeight, int buttonPadding, int buttonHorizontalPadding,
			   int editWidth, int editHeight, int titleColor, int subtitleColor) {
		screen = deviceLimitScreen;
		actionListener = rowActionListener;
		this.verticalPadding = verticalPadding;
		this.sidePadding = sidePadding;
		this.buttonWidth = buttonWidth;
		this.buttonHeight = buttonHeight;
		this.titleColor = titleColor;
		this.subtitleColor = subtitleColor;
		iconPaddingVertical = buttonPadding;
		iconPaddingHorizontal = buttonHorizontalPadding;
		this.editWidth = editWidth;
		this.editHeight = editHeight;
	}

	final DeviceLimitScreen screen;
	/**
	 * Never null: it starts empty, and setItems replaces null with an empty array.
	 */
	private JSONArray items = new JSONArray();
	/**
	 * Length of items, updated together with items in setItems so getCount can return it directly.
	 */
	private int count = 0;

	private View.OnClickListener actionListener;
	private int verticalPadding;
	private int buttonWidth;
	private int buttonHeight;
	private int titleColor;
	private int subtitleColor;
	private int iconPaddingHorizontal;
	private int iconPaddingVertical;
	private int editHeight;
	private int editWidth;

	/**
	 * E.g. null leaves an empty list with count 0; notifyDataSetChanged makes the list ask for its
	 * rows again.
	 */
	public void setItems(JSONArray value) {
		if (value == null) value = new JSONArray();
		items = value;
		count = items.length();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return count;
	};

	/**
	 * opt returns null for an index outside the array, and getView replaces that with an empty
	 * object.
	 */
	@Override
	public Object getItem(int index) { return items.opt(index); }

	@Override
	public long getItemId(int index) { return index; }

	/**
	 * Builds a row only when the list has no view to recycle; after that, every text, tag,
	 * visibility and color below is written on each call, so a recycled row keeps nothing from its
	 * previous item.
	 */
	@Override
	public View getView(int index, View view, ViewGroup parent) {
		ItemViewHolder viewHolder;
		RelativeLayout rowLayout = (RelativeLayout)view;

		if (rowLayout == null) {
			rowLayout = new RelativeLayout(screen.activity);
			AbsListView.LayoutParams rowParams = new AbsListView.LayoutParams(
					parent.getMeasuredWidth(), screen.rowHeight);
			rowLayout.setLayoutParams(rowParams);
			rowLayout.setPadding(sidePadding, verticalPadding, sidePadding, verticalPadding);

			viewHolder = new ItemViewHolder(this);
			viewHolder.numberView = new TextView(screen.activity);
			RelativeLayout.LayoutParams numberIdParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			numberIdParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			numberIdParams.addRule(RelativeLayout.CENTER_VERTICAL);
			numberIdParams.setMargins(0, 0, sidePadding, 0);
			viewHolder.numberView.setLayoutParams(numberIdParams);
			// Ids 100 for the number and 101 for the delete button are the anchors for the
			// RIGHT_OF and LEFT_OF rules below.
			viewHolder.numberView.setId(100);
			viewHolder.numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.titleTextSize2);

			viewHolder.titleView = new TextView(screen.activity);
			viewHolder.titleView.setId(102);
			viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
			viewHolder.titleView.setSingleLine();
			viewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.titleTextSize2);
			RelativeLayout.LayoutParams titleViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The title sits at the top and the subtitle at the bottom, both to the right of the
			// number.
			titleViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			titleViewParams.addRule(RelativeLayout.RIGHT_OF, 100);
			viewHolder.titleView.setLayoutParams(titleViewParams);

			viewHolder.subtitleView = new TextView(screen.activity);
			viewHolder.subtitleView.setSingleLine();
			viewHolder.subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, screen.bodyTextSize);
			RelativeLayout.LayoutParams subtitleViewParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			subtitleViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			subtitleViewParams.addRule(RelativeLayout.RIGHT_OF, 100);
			viewHolder.subtitleView.setLayoutParams(subtitleViewParams);

			viewHolder.deleteButton = new ImageView(screen.activity);
			viewHolder.deleteButton.setId(101);
			viewHolder.deleteButton.setImageResource(DrawableResources.favorites_remove);
			viewHolder.deleteButton.setBackgroundResource(DrawableResources.bg_social_button);
			viewHolder.deleteButton.setPadding(iconPaddingHorizontal, iconPaddingVertical,
					iconPaddingHorizontal, iconPaddingVertical);
			RelativeLayout.LayoutParams deleteButtonParams = new RelativeLayout.LayoutParams(buttonWidth, buttonHeight);
			deleteButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
			deleteButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			viewHolder.deleteButton.setLayoutParams(deleteButtonParams);

			viewHolder.editButton = new ImageView(screen.activity);
			viewHolder.editButton.setImageResource(DrawableResources.edit_icon);
			viewHolder.editButton.setBackgroundResource(DrawableResources.bg_social_button);
			viewHolder.editButton.setPadding(iconPaddingHorizontal, iconPaddingVertical,
					iconPaddingHorizontal, iconPaddingVertical);
			RelativeLayout.LayoutParams editButtonParams = new RelativeLayout.LayoutParams(editWidth, editHeight);
			editButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
			editButtonParams.addRule(RelativeLayout.LEFT_OF, 101);
			// The gap between edit and delete is a full edit width on tablets and half of one on
			// phones; e.g. an editWidth of 80 gives 80 or 40 px.
			editButtonParams.rightMargin = AppGlobal.isTablet ? editWidth : editWidth / 2;
			viewHolder.editButton.setLayoutParams(editButtonParams);
			viewHolder.deleteButton.setOnClickListener(actionListener);
			viewHolder.editButton.setOnClickListener(actionListener);

			rowLayout.addView(viewHolder.numberView);
			rowLayout.addView(viewHolder.titleView);
			rowLayout.addView(viewHolder.subtitleView);
			rowLayout.addView(viewHolder.deleteButton);
			rowLayout.addView(viewHolder.editButton);
			rowLayout.setTag(viewHolder);
		}
		else {
			viewHolder = (ItemViewHolder)rowLayout.getTag();
		}

		JSONObject current = (JSONObject)getItem(index);
		// With an empty object every field below falls back to optString's empty string and
		// optBoolean's false, so both buttons are hidden.
		if (current == null) current = new JSONObject();

		viewHolder.titleView.setText(current.optString("title"));
		viewHolder.subtitleView.setText(current.optString("subtitle"));

		String deleteUrl = current.optString("deleteURL");
		// Delete hides as INVISIBLE so it keeps its space and the edit button, laid out left of
		// it, stays in place; edit hides as GONE.
		viewHolder.deleteButton.setVisibility(deleteUrl.length() > 0 ? View.VISIBLE : View.INVISIBLE);
		viewHolder.deleteButton.setTag(deleteUrl);

		String editUrl = current.optString("editURL");
		viewHolder.editButton.setVisibility(editUrl.length() > 0 ? View.VISIBLE : View.GONE);
		viewHolder.editButton.setTag(editUrl);

		// Shows the 1-based position; e.g. index 0 displays 1.
		viewHolder.numberView.setText("" + (index + 1));
		// Highlighted rows draw all three texts in the brand color; otherwise the configured
		// colors are set again, which a recycled row needs.
		if (current.optBoolean("highlightText")) {
			viewHolder.titleView.setTextColor(AppGlobal.brandColor);
			viewHolder.numberView.setTextColor(AppGlobal.brandColor);
			viewHolder.subtitleView.setTextColor(AppGlobal.brandColor);
		}
		else {
			viewHolder.titleView.setTextColor(titleColor);
			viewHolder.numberView.setTextColor(titleColor);
			viewHolder.subtitleView.setTextColor(subtitleColor);
		}

		return rowLayout;
	}
}
