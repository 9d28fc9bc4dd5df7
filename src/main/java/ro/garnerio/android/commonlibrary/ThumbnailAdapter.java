/*
 * Backs the horizontal list inside a section row. Each JSON object in the array becomes a
 * fixed-size ImageView whose picture is loaded from its "thumbnail" value through the owner's
 * image callback. A tap on any item is forwarded to the owner's click listener with the tapped
 * view. A null array is treated as empty.
 */
package ro.garnerio.android.commonlibrary;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.image.ImageLoader;

class ThumbnailAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	JSONArray items;
	int itemWidth;
	int itemHeight;
	private final SectionAdapter owner;
	
	public ThumbnailAdapter(SectionAdapter owner, JSONArray items, int width, int height) {
		this.owner = owner;
		this.items = (items == null) ? new JSONArray() : items;
		this.itemWidth = width;
		this.itemHeight = height;
	}


	@Override
	public int getCount() {
		return items.length();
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
	public View getView(int position, View vi, ViewGroup parent) {
		Object item = getItem(position);
		// Non-object entries bind as an empty object, so their thumbnail string is empty.
		JSONObject json = (item instanceof JSONObject) ? (JSONObject) item : new JSONObject();

		View row = vi;
		
		if (row == null) {
			ImageView thumbnail = new ImageView(owner.context);
			row = (View) thumbnail;
			thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
			thumbnail.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
			thumbnail.setPadding(3, 3, 3, 3);
			thumbnail.setBackgroundResource(owner.itemBackgroundRes);
			thumbnail.setClickable(true);
		}
		
	
		// Runs for reused views too, with the current item's thumbnail value.
		ImageLoader.displayOne(row,
				json.optString("thumbnail"), 0, true, owner.loader);
			
		// The tag is the raw item, which the click listener can read from the view it receives.
		row.setTag(item);
		
		
		return row;
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {		
		if (owner.clickListener != null) owner.clickListener.onClick(view);
	}

}
