/*
 * Holds the views of one ItemRowAdapter row; it is stored as the row's tag so getView can refill a
 * recycled row without rebuilding it.
 */
package ro.garnerio.seenow.android.fragments;

import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder
{
	protected ItemViewHolder(ItemRowAdapter itemRowAdapter) {
		adapter = itemRowAdapter;
	}

	final ItemRowAdapter adapter;

	public ImageView deleteButton;
	public ImageView editButton;
	public TextView numberView;
	public TextView subtitleView;
	public TextView titleView;
}
