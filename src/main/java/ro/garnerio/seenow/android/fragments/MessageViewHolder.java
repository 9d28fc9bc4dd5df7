/*
 * Per-row holder for the message list: the row's cached child views plus the JSON item currently
 * bound to that row.
 */
package ro.garnerio.seenow.android.fragments;

import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONObject;

class MessageViewHolder
{
	public TextView titleView;
	public TextView dateView;
	public TextView bodyView;
	public ImageView disclosureView;
	public JSONObject item;
}
