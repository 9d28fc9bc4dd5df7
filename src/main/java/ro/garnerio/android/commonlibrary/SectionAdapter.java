/*
 * Adapter for a vertical list of sections built from a JSON array. Strings become header rows,
 * JSON objects become rows holding a horizontal list of thumbnails, and arrays become cards, one
 * or two per row depending on pairItems. One empty spacer row sits before and after the content,
 * so list position p shows item p - 1. setSizes and setColors should run before rows are built,
 * since the header and card views read the sizes, colors and resources they store. Cards and
 * thumbnails share the click listener and image callback passed in.
 */
package ro.garnerio.android.commonlibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.image.ImageCallback;
import ro.garnerio.android.commonlibrary.image.ImageLoader;

public class SectionAdapter extends BaseAdapter {
	
	/**
	 * Flattened content from setItems. It is never null, so getCount works before any items are
	 * set.
	 */
	private JSONArray items = new JSONArray();
	
	int itemWidth;
	int thumbnailHeight;
	int padding;
	Context context;
	private int headerTint;
	int itemBackgroundRes;
	private double thumbnailRatio;
	int textSize; int subtitleColor;
	private int headerBackgroundRes;
	OnClickListener clickListener;
	ImageCallback loader;
	private boolean pairItems = false;
	
	public SectionAdapter(Context context, boolean pairItems,
			OnClickListener clickListener, final ImageCallback loader) {
		this.context = context;
		this.pairItems = pairItems;
		this.clickListener = clickListener;
		this.loader = loader;
	}
	
	public void setSizes(int width, int padding, int textSize, double thumbnailRatio) {
		// Width 100 and ratio 1.5 give itemWidth 106 and thumbnailHeight 226, since 151 * 1.5 =
		// 226.5 is truncated.
		this.itemWidth = width + 6;
		this.thumbnailHeight = (int) (151 * thumbnailRatio);
		this.padding = padding;
		this.thumbnailRatio = thumbnailRatio;
		this.textSize = textSize;
	}
	
	public void setColors(int textColor, int background, int headerBackground, int headerTint) {
		this.itemBackgroundRes = background;
		this.headerBackgroundRes = headerBackground;
		// textColor is used only for the second subtitle in CardHolder; the other texts are white.
		this.subtitleColor = textColor;
		this.headerTint = headerTint;
	}
	
	public void setItems(JSONArray items) {
		if (items == null) items = new JSONArray();
		this.items = new JSONArray();
		// Nested arrays are split into card rows, and any other element is kept as one row. With
		// pairItems, [a, b, c] gives rows [a, b] and [c, ...], because j advances twice per row.
		// The last row's second slot lies past the end, so that card binds from an empty object.
		for (int i = 0; i < items.length(); i++) {
			Object o = items.opt(i);
			if (o instanceof JSONArray) {
				JSONArray array = (JSONArray)o;
				for (int j = 0; j < array.length(); j++) {
					JSONArray pair = new JSONArray();
					pair.put(array.opt(j));
					if (pairItems) pair.put(array.opt(++j));
					this.items.put(pair);
				}
			} else {
				this.items.put(o);
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Three items give a count of 5: positions 1 to 3 show items 0 to 2, and 0 and 4 are
		// spacers.
		return items.length() + 2;
	}

	@Override
	public Object getItem(int position) {
		// Takes an index into items, not a list position, which is why getView passes position -
		// 1. Out-of-range indexes give null.
		return items.opt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Types of items
	 * 0 - section title
	 * 1 - single section row
	 * 2 - single card
	 * 3 - two cards
	 * 4 - dummy (margin)
	 */
	
	@Override
	public int getItemViewType(int position) {
		int ret = 0;
		// Anything that is neither a String nor a JSONObject, null included, is treated as a card
		// row.
		if (position == 0 || position == getCount() - 1) {
			ret = 4;
		} else {
			Object o = getItem(position - 1);
			if (o instanceof String) {
				ret = 0;
			} else if (o instanceof JSONObject) {
				ret = 1;
			} else {
				if (pairItems) {
					ret = 3;
				} else {
					ret = 2;
				}
			}
		}
		return ret;
	}

	@Override
	public int getViewTypeCount() {
		// Five types make the list recycle a row only into a row of the same type, so the casts of
		// view and its tag below hold.
		return 5;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int type = getItemViewType(position);
		View row = view;
		switch (type) {
		case 0: // title
		{
			if (row == null) {
				// Header views are built once and reused. SRC_ATOP paints headerTint over the
				// drawable's opaque pixels.
				Drawable dr = context.getResources().getDrawable(headerBackgroundRes);
				dr.setColorFilter(new PorterDuffColorFilter(headerTint, PorterDuff.Mode.SRC_ATOP));
				TextView sectionTitle = new TextView(context);
				sectionTitle.setBackgroundDrawable(dr);
				sectionTitle.setLayoutParams(new AbsListView.LayoutParams(
								LayoutParams.MATCH_PARENT, (int)(40 * thumbnailRatio)));
				sectionTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				sectionTitle.setGravity(Gravity.CENTER_VERTICAL);
				sectionTitle.setPadding(padding, 0, 0, 0);
				sectionTitle.setTextColor(Color.WHITE);
				
				row = sectionTitle;
			}
			Object item = getItem(position - 1);
			String title = (item instanceof String) ? (String) item : "";
			((TextView)row).setText(title);
			break;
		}
		case 1: // horizontal thumbnails
		{
			if (row == null) {
				LinearLayout sectionRow = new LinearLayout(context);
				sectionRow.setOrientation(LinearLayout.VERTICAL);
				sectionRow.setLayoutParams(new AbsListView.LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				     
				 SectionRowHolder holder = new SectionRowHolder(this);
				 holder.title = new TextView(context);
				 holder.title.setLayoutParams(new LinearLayout.LayoutParams(
						 				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				 holder.title.setPadding(0, 0, 0, padding);
				 holder.title.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				 holder.title.setGravity(Gravity.CENTER_VERTICAL);
				 holder.title.setTextColor(Color.WHITE);
				 holder.list = new HorizontalListView(context); 
				 holder.list.setFocusable(false);
				 holder.list.setChildWidthHint(itemWidth + padding);
				 holder.list.itemSpacing = padding;
				 sectionRow.addView(holder.title);
				 sectionRow.addView(holder.list);
				 sectionRow.setTag(holder);

				 sectionRow.setBackgroundDrawable(null);
				 sectionRow.setBackgroundColor(Color.TRANSPARENT);
				 
				 row = sectionRow;
			}
			
			Object item = getItem(position - 1);
			
			JSONObject json = (item instanceof JSONObject) ? (JSONObject) item : new JSONObject();
			 
			SectionRowHolder holder = (SectionRowHolder) row.getTag(); 
			holder.title.setText(json.optString("title"));
			// Uses the item's thumbnailHeight, default 151, scaled and then increased by 6; e.g.
			// 151 at ratio 1.5 gives 232.
			int itemHeight = (int) (json.optInt("thumbnailHeight", 151) * thumbnailRatio) + 6;
			// A new ThumbnailAdapter is made on every bind, even for a reused row, and it also
			// serves as the list's item click listener.
			ThumbnailAdapter adpt = new ThumbnailAdapter(this, json.optJSONArray("items"), itemWidth, itemHeight); 
			holder.list.setLayoutParams(new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT, itemHeight));
			holder.list.setAdapter(adpt);
			holder.list.setOnItemClickListener(adpt);
			break;
		}
		case 2: // simple card
		{
			if (row == null) {
				CardHolder holder = new CardHolder(this);
				row = (View) holder.createLayout();
				row.setTag(holder);
				row.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				
			}
			Object item = getItem(position - 1);
			// A non-array item falls back to an empty array and binds an empty card.
			JSONArray itemTemp = (item instanceof JSONArray) ? (JSONArray) item : new JSONArray();
			JSONObject json = JsonUtils.getObjectAt(itemTemp, 0);
			CardHolder holder = (CardHolder)row.getTag();
			holder.titleView.setText(json.optString("title"));
			holder.subtitle1View.setText(json.optString("subtitle1"));
			holder.subtitle2View.setText(json.optString("subtitle2"));
			// The button's tag is the title and the thumbnail's tag is the whole JSON object, so
			// the shared click listener gets a different tag type depending on the view tapped.
			holder.button.setTag(json.optString("title"));
			holder.thumbnail.setTag(json);
			ImageLoader.displayOne(holder.thumbnail, json.optString("thumbnail"), 
					0, true, loader);
			
			break;
		}
		
		case 3: // double card: two equally weighted cards side by side in a horizontal row
		{
			if (row == null) {
				DoubleCardHolder holder = new DoubleCardHolder(this);
				holder.first = new CardHolder(this);
				holder.second = new CardHolder(this);
				// Zero width with weight 1 on both cards splits the row evenly. Half of padding on
				// the first card's right side separates them.
				LinearLayout.LayoutParams layoutPar = new LinearLayout.LayoutParams(
						0, LayoutParams.WRAP_CONTENT);
				layoutPar.weight = 1;
				RelativeLayout view1 = holder.first.createLayout(); 
				view1.setLayoutParams(layoutPar);
				view1.setPadding(0, 0, padding / 2, 0);

				LinearLayout.LayoutParams layoutPar2 = new LinearLayout.LayoutParams(
						0, LayoutParams.WRAP_CONTENT);
				layoutPar2.weight = 1;
				RelativeLayout view2 = holder.second.createLayout();
				view2.setLayoutParams(layoutPar2);
				
				LinearLayout inlineLayout = new LinearLayout(context);
				inlineLayout.setOrientation(LinearLayout.HORIZONTAL);
				inlineLayout.setLayoutParams(new AbsListView.LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				inlineLayout.setTag(holder);
				inlineLayout.addView(view1);
				inlineLayout.addView(view2);
				
				row = inlineLayout;
			}
			Object o = getItem(position - 1);
			JSONArray array = (o instanceof JSONArray) ? (JSONArray) o : new JSONArray();
			DoubleCardHolder holder = (DoubleCardHolder) row.getTag();
			JSONObject json = JsonUtils.getObjectAt(array, 0);
			holder.first.titleView.setText(json.optString("title"));
			holder.first.subtitle1View.setText(json.optString("subtitle1"));
			holder.first.subtitle2View.setText(json.optString("subtitle2"));
			holder.first.button.setTag(json.optString("title"));
			holder.first.thumbnail.setTag(json);
			ImageLoader.displayOne(holder.first.thumbnail, json.optString("thumbnail"), 
					0, true, loader);
			json = JsonUtils.getObjectAt(array, 1);
			holder.second.titleView.setText(json.optString("title"));
			holder.second.subtitle1View.setText(json.optString("subtitle1"));
			holder.second.subtitle2View.setText(json.optString("subtitle2"));
			holder.second.button.setTag(json.optString("title"));
			holder.second.thumbnail.setTag(json);
			ImageLoader.displayOne(holder.second.thumbnail, json.optString("thumbnail"), 
					0, true, loader);
			break;
		}
		// Spacer rows are plain empty Views with nothing to bind.
		case 4:
		{
			if (row == null) {
				row = new View(context);
			}
		}
		}
		return row;
	}
}
