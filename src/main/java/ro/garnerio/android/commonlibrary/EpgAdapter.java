/*
 * Adapter that turns a JSONArray of objects into columns for a horizontal AdapterView. Each
 * position becomes a vertical LinearLayout holding a thumbnail image, a separator strip and a
 * ListView of the object's "items" strings. Styling from setItemStyle and setLayoutMetrics is read
 * only when a column view is first built, so it must be set before the parent lays out children;
 * recycled views keep their old sizes and colours. setData replaces the array and notifies
 * observers, and getView builds a new inner list adapter on each call and loads the thumbnail
 * through ImageLoader with the supplied callback.
 */
package ro.garnerio.android.commonlibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.image.ImageCallback;
import ro.garnerio.android.commonlibrary.image.ImageLoader;

public class EpgAdapter extends BaseAdapter {
	/**
	 * Never null, because setData swaps null for an empty array, so getCount returns 0 when there
	 * is no data.
	 */
	JSONArray data = new JSONArray();
	Context context;
	ImageCallback loader;
	/**
	 * Defaults to the platform single-line text layout; a separatorColor of 0 is a fully
	 * transparent colour.
	 */
	int itemLayout=android.R.layout.simple_list_item_1;
	int separatorColor=0;
	int separatorHeight;
	int columns;
	AdapterView<ListAdapter> parentView;
	int imageHeight;
	int imagePadding;
	int listPadding;
	View.OnClickListener clickListener;
	int imageBackground;
	int listBackground;

	/**
	 * columns divides the parent's measured width among the column views, so it must be nonzero or
	 * getView throws on the division.
	 */
	public EpgAdapter(Context context, AdapterView<ListAdapter> parent, int columns,  ImageCallback loader, View.OnClickListener clickListener ) {
		this.context = context;
		this.loader = loader;
		this.columns = columns;
		this.parentView = parent;
		this.clickListener = clickListener;
	}

	public void setItemStyle(int itemLayout, int separatorColor) {
		this.itemLayout = itemLayout;
		this.separatorColor = separatorColor;
	}

	public void setLayoutMetrics(int separatorHeight, int imageHeight,int imagePadding, int listPadding, int imageBackground, int listBackground) {
		this.separatorHeight = separatorHeight;
		this.imageHeight = imageHeight;
		this.imagePadding = imagePadding;
		this.listPadding = listPadding;
		this.imageBackground = imageBackground;
		this.listBackground = listBackground;
	}

	public void setData(JSONArray array) {
		data = array == null ? new JSONArray() : array;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.length();
	}

	@Override
	public Object getItem(int position) {
		// opt returns null for an out-of-range position instead of throwing.
		return data.opt( position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so the same id can refer to a different item after setData.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EpgViewHolder holder;
		if (convertView == null){
			holder = new EpgViewHolder(this);
			holder.thumbnail = new ImageView(context);
			holder.thumbnail.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageHeight));
			holder.thumbnail.setPadding(0, imagePadding, 0, imagePadding);
			holder.thumbnail.setBackgroundResource(imageBackground);
			holder.thumbnail.setOnClickListener(clickListener);

			LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			holder.itemList = new ListView(context);
			holder.itemList.setLayoutParams(listParams);
			holder.itemList.setSelector(new ColorDrawable(Color.TRANSPARENT));
			holder.itemList.setCacheColorHint(Color.TRANSPARENT);
			holder.itemList.setDivider(null);
			holder.itemList.setBackgroundResource(listBackground);

			// a single column gets margins, several columns get inner padding
			if (columns == 1)
				listParams.setMargins(listPadding, 0, listPadding, 0);
			else				
				holder.itemList.setPadding(listPadding, 0, listPadding, 0);
			View separator = new View(context);
			separator.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, separatorHeight));
			separator.setBackgroundColor(separatorColor);

			RelativeLayout thumbContainer = new RelativeLayout(context);
			thumbContainer.addView(holder.thumbnail);
			thumbContainer.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, imageHeight));
			thumbContainer.setBackgroundResource(listBackground);

			LinearLayout wrapper = new LinearLayout(context);
			convertView = wrapper;
			
			wrapper.setOrientation(LinearLayout.VERTICAL);			
			// each column takes an equal share of the parent list's width
			wrapper.setLayoutParams(new LayoutParams(parentView.getMeasuredWidth()/columns, parentView.getMeasuredHeight()));			
			wrapper.setTag(holder);
			wrapper.addView(thumbContainer);
			wrapper.addView(separator);
			wrapper.addView(holder.itemList);

			Log.i("EpgAdapter","creating #"+position+" with height="+parentView.getMeasuredHeight() + " width="+parentView.getMeasuredWidth());
		}
		else {
			Log.i("EpgAdapter","recycling #"+position);
		}

		// The holder is read back from the tag, which covers both the freshly built view and a
		// recycled one.
		holder = (EpgViewHolder)convertView.getTag();

		JSONObject item = JsonUtils.getObjectAt( data, position);

		JSONArray items= JsonUtils.getArray(item,"items");
		// The JSON entries are copied into a list of strings because ArrayAdapter needs a List;
		// optString turns each entry into text.
		ArrayList<String>  l = new ArrayList<String>();
		for (int i=0 ; i< items.length(); i++) 
			l.add( items.optString(i));
		ArrayAdapter<String> a = new ArrayAdapter<String>(context, itemLayout, l); 
		holder.itemList.setAdapter(a);

		// The item object is stored on the thumbnail so the click listener can read which item was
		// tapped from the clicked view's tag.
		holder.thumbnail.setTag(item);
		ImageLoader.displayOne(holder.thumbnail, item.optString("thumbnail"), 0, true, loader);
		return convertView;
	}

}
