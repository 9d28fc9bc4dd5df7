/*
 * Supplies the account grid with views for the user's packages and movies, in a layout chosen by
 * AppGlobal.isTablet. On a phone, setItems merges the items, packages and movies arrays into one
 * list, and getView binds one card per position. On a tablet there are two positions, each a
 * titled, horizontally scrolling row whose cards are rebuilt on every bind. The fragment sets the
 * public size fields after construction, and getView reads them at bind time, so they must be set
 * before the grid first lays out. Each card carries its JSON object as its tag for the shared
 * click listener.
 */
package ro.garnerio.seenow.android.fragments;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.image.ImageCallback;
import ro.garnerio.android.commonlibrary.image.ImageLoader;
import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;

class MyAccountAdapter extends BaseAdapter {

	/**
	 * Passed to ImageLoader.displayOne for every thumbnail; the fragment sets it to its activity.
	 */
	public ImageCallback imageLoader;
	public int itemWidth;
	public int itemHeight;
	public int horizontalPadding;
	public int itemSpacing;
	public int titleHeight;
	public int titleTextSize;

	/**
	 * Row count returned by getCount: the merged list length on a phone, fixed at 2 on a tablet.
	 */
	private int itemCount;

	private JSONArray itemsArray;

	final MyAccountFragment owner;
	
	// if tablet
	private JSONObject itemsObject;
	private OnClickListener clickListener;

	public MyAccountAdapter(MyAccountFragment owner, JSONObject items, Context context, OnClickListener clickListener) {
        super();
        this.owner = owner;
		// owner must be assigned first because setItems logs with owner.logTag; nonotify is true
		// so no change notification fires before the adapter is attached.
		setItems(items, true);
		this.clickListener = clickListener;
	}

	/**
	 * Inflates one card and scales its title area and text by screenFactorY; a factor of 1.5 gives
	 * a 96 px title holder, 27 px title text and 22.5 px subtitle text. itemLayout picks
	 * AbsListView params for a grid cell and plain params for a card placed inside a tablet row's
	 * LinearLayout.
	 */
	private View createItemView(JSONObject json, boolean itemLayout) {

		RelativeLayout view = (RelativeLayout)owner.activity.getLayoutInflater().inflate(LayoutIds.item_myaccount, null);

		if (itemLayout) {
			view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));	// use ListView params
		} else { // if tablet, use row layout
			view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, itemHeight));
		}

		view.setOnClickListener(clickListener);

		View titleHolder = view.findViewById(ViewIds.item_myaccount_title_holder);
		titleHolder.getLayoutParams().height = (int)(64 * owner.app.screenFactorY);

		TextView tv = (TextView)view.findViewById(ViewIds.item_myaccount_title);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(18.0 * owner.app.screenFactorY));
		tv.setText(json.optString(AppGlobal.TITLE_KEY));

		TextView tv2 = (TextView)view.findViewById(ViewIds.item_myaccount_subtitle);
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(15.0 * owner.app.screenFactorY));
		tv2.setText(json.optString(AppGlobal.SUBTITLE_KEY));

		return view;
	}

	public void setItems(JSONObject json) {
		setItems(json, false);
	}

	public void setItems(JSONObject json, boolean nonotify) {

		if (!AppGlobal.isTablet) {

			// Phone order is items first, then packages, then movies, all appended to the array
			// read from the items key, so a grid position indexes straight into that combined
			// array.
			itemsArray = JsonUtils.getArray(json, AppGlobal.ITEMS_KEY);
			
			JSONArray packagesArray = JsonUtils.getArray(json, AppGlobal.PACKAGES_KEY);
			for (int i = 0, n = packagesArray.length(); i < n; i++) {
				itemsArray.put(JsonUtils.getObjectAt(packagesArray, i));
			}

			JSONArray moviesArray = JsonUtils.getArray(json, AppGlobal.MOVIES_KEY);
			for (int i = 0, n = moviesArray.length(); i < n; i++) {
				itemsArray.put(JsonUtils.getObjectAt(moviesArray, i));
			}

			itemCount = itemsArray.length();

		} else {
			// On a tablet the whole object is kept, and each row looks up its own array in
			// getView.
			itemsObject = json != null ? json : new JSONObject(); // empty json for null
			itemCount = 2; // constant = 2 rows
		}
		
		if (!nonotify) {
			notifyDataSetChanged();
		}

		AppLog.logDebug(owner.logTag, "setItems with length=" + itemCount);
	}

	@Override
	public int getCount() {
		return itemCount;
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
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		if (AppGlobal.isTablet) {

			String title = null;
			
			JSONArray rowArray;
			// Position 1 is the rented movies row; every other position, in practice 0, is the
			// active packages row.
			if (position == 1) {
				title = LocalizedString.RENTED_MOVIES.getText();
				rowArray = JsonUtils.getArray(itemsObject, AppGlobal.MOVIES_KEY);
			} else {
				title = LocalizedString.ACTIVE_PACKAGES.getText();
				rowArray = JsonUtils.getArray(itemsObject, AppGlobal.PACKAGES_KEY);
			}

			if (rowArray == null) {
				return null; // empty
			}

			RowHolder holder;

			// A recycled row keeps its RowHolder as its tag, so only the first bind builds the
			// view tree and later binds just refill it.
			LinearLayout rowView = (LinearLayout)view;
			if (rowView == null) {
				// create all components of the "row" view
				Context context = parent.getContext();
				rowView = new LinearLayout(context);
				LinearLayout row = rowView;
				TextView titleV = new TextView(context);
				HorizontalScrollView scroll = new HorizontalScrollView(context);
				LinearLayout rowLayout = new LinearLayout(context);

				// apply the sizes and paddings after all are created
				row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                row.setOrientation(LinearLayout.VERTICAL);
                row.setPadding(horizontalPadding, 0, horizontalPadding, 0);

                titleV.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, titleHeight));
				titleV.setPadding(horizontalPadding, 0, horizontalPadding, 0);
				titleV.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
				titleV.setOnClickListener(clickListener);

				rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);

				row.addView(titleV);
				row.addView(scroll);
				scroll.addView(rowLayout);
				scroll.setFocusable(false);

				holder = new RowHolder(this);
				holder.title = titleV;
				holder.scroll = scroll;
				holder.row = rowLayout;
				row.setTag(holder);

				view = row;

			} else {
				holder = (RowHolder)rowView.getTag();
			}

			// recompute dinamic sizes in the holder for the current row
			holder.scroll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight + (itemSpacing * 2)));

			holder.title.setText(title);

			// Without this, a recycled row would keep the previous row's cards next to the new
			// ones.
			holder.row.removeAllViews(); // clear last row items
			
			if (rowArray.length() <= 0) {
				// An empty row shows a count in its title instead: the title, an en dash, "0" and
				// the localized results text.
				holder.title.setText(title + " \u2013 0 " + LocalizedString.FIND_RESULTS.getText());
			} else {

				for (int j = 0; j < rowArray.length(); j++) {
					JSONObject json = rowArray.optJSONObject(j);
					if (json == null) {
						continue;
					}

					View item = createItemView(json, false);
					
					item.setTag(json);
					holder.row.addView(item); // add this item
					// The progress mark is made visible before each thumbnail request, and
					// owner.lastResumeTime is passed along with the request.
					item.findViewById(ViewIds.item_progress_mark).setVisibility(View.VISIBLE);
    				ImageLoader.displayOne((ImageView)item.findViewById(ViewIds.item_myaccount_image), json.optString(AppGlobal.THUMBNAIL_KEY), owner.lastResumeTime, true, imageLoader);
				}
			}

			return view;
			
		} else {

			JSONObject json = JsonUtils.getObjectAt(itemsArray, position);

			if (view == null) {
				// createItemView already fills the texts, but a recycled convertView still shows
				// its previous item, so the texts below are set on every bind.
				view = createItemView(json, true);
			}

			// The tag is reset on every bind so that a click on a reused view opens the item it
			// now shows.
			view.setTag(json);
			
            TextView tv = (TextView)view.findViewById(ViewIds.item_myaccount_title);
            tv.setText(json.optString(AppGlobal.TITLE_KEY));

            tv = (TextView)view.findViewById(ViewIds.item_myaccount_subtitle);
            tv.setText(json.optString(AppGlobal.SUBTITLE_KEY));

            view.findViewById(ViewIds.item_progress_mark).setVisibility(View.VISIBLE);
    		ImageLoader.displayOne((ImageView)view.findViewById(ViewIds.item_myaccount_image), json.optString(AppGlobal.THUMBNAIL_KEY), owner.lastResumeTime, true, imageLoader);
		}
        
		return view;
	}
}
