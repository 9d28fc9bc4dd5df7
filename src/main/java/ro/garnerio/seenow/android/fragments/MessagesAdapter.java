/*
 * List adapter that shows a JSONArray of messages, one row per element, using the owning
 * MessagesFragment's inflater and padding. Each row is built once with a MessageViewHolder stored
 * as its tag and the shared click listener attached, then only rebound when reused. The click
 * handler later reads the holder's item back from the view's tag to learn which message was
 * tapped.
 */
package ro.garnerio.seenow.android.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.screens.RootActivity;

class MessagesAdapter extends BaseAdapter
{
	private JSONArray items = new JSONArray();
	/**
	 * Cached from items.length() in setItems and returned by getCount, so the row count changes
	 * only through setItems.
	 */
	private int count = 0;
	private View.OnClickListener itemClickListener;
	final MessagesFragment owner;
	
	MessagesAdapter(MessagesFragment owner, View.OnClickListener itemClickListener)
	{
		this.owner = owner;
		this.itemClickListener = itemClickListener;
	}

	public void setItems(JSONArray items)
	{
		// Null becomes an empty array, so the list shows zero rows instead of failing on length().
		if(items == null)
			items = new JSONArray();

		this.items = items;
		this.count = items.length();
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return count;
	}

	@Override
	public Object getItem(int position)
	{
		// opt returns null instead of throwing when position is outside the array.
		return items.opt(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View localView;
		MessageViewHolder holder;
		// New rows get their padding, holder and click listener only here; a recycled row already
		// carries them, so the else branch just recovers the holder.
		if(convertView == null)
		{			
			localView = owner.inflater.inflate(LayoutIds.item_message, parent, false);
			localView.setPadding(owner.horizontalPadding, owner.verticalPadding, owner.horizontalPadding, owner.verticalPadding);
			holder = new MessageViewHolder();
			holder.titleView = (TextView) localView.findViewById(ViewIds.message_item_title);
			holder.dateView = (TextView) localView.findViewById(ViewIds.message_item_date);
			holder.bodyView= (TextView) localView.findViewById(ViewIds.message_item_body);
			holder.disclosureView = (ImageView) localView.findViewById(ViewIds.message_item_disclosure);

			localView.setTag(holder);
			localView.setOnClickListener(itemClickListener);
		}
		else
		{
			localView = convertView;
			holder = (MessageViewHolder) localView.getTag();
		}

		JSONObject item = (JSONObject) getItem(position);
		if(item != null)
		{
			holder.titleView.setText(item.optString("title"));
			holder.dateView.setText(item.optString("date"));
			holder.bodyView.setText(item.optString("message"));

			// Storing the item on the holder is what lets the click handler find the message
			// behind a tapped row.
			holder.item = item;
			// The disclosure arrow is shown only for items that RootActivity reports as navigable.
			holder.disclosureView.setVisibility(RootActivity.isNavigableJson(holder.item) ? View.VISIBLE : View.GONE);
		} 
		else 
		{
			// A missing item blanks all three texts and hides the arrow, so a recycled row shows
			// none of its old text.
			holder.titleView.setText("");
			holder.dateView.setText("");
			holder.bodyView.setText("");

			holder.disclosureView.setVisibility(View.GONE);
		}

		return localView;
	}
}
