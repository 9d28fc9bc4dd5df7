/*
 * Each row shows a group's title in the label and the titles of its selected options, joined by ",
 * ", in the categories text. An option counts as selected when getSelected() equals "true",
 * ignoring case.
 */
package ro.garnerio.seenow.android.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.api.model.ItemGroup;
import ro.garnerio.seenow.api.model.Option;
import ro.garnerio.seenow.api.model.ResetResponse;

/**
 * The filter drawer's first level: one row per filter group, with the titles of its selected
 * options under the group title.
 */
public class FilterListAdapter extends ArrayAdapter<ItemGroup> {

	public FilterListAdapter(Context context, ResetResponse response) {
		// A null response, or one whose items are null, gives an empty list and so no rows.
		super(context, LayoutIds.item_right_menu_filter_list,
				(response == null || response.getItems() == null) ? new ArrayList<ItemGroup>() : response.getItems());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(LayoutIds.item_right_menu_filter_list, parent, false);
		}
		ItemGroup group = getItem(position);
		StringBuilder selected = new StringBuilder();
		// A group whose options are null shows an empty categories line.
		if (group.getOptions() != null) {
			for (Option option : group.getOptions()) {
				if ("true".equalsIgnoreCase(option.getSelected())) {
					// The separator goes only before the second and later titles. With A and B
					// selected the text reads "A, B"; with none selected it is empty, so a reused
					// row keeps no stale text.
					selected.append(selected.length() == 0 ? "" : ", ").append(option.getTitle());
				}
			}
		}
		((TextView) convertView.findViewById(ViewIds.label)).setText(group.getTitle());
		((TextView) convertView.findViewById(ViewIds.categories)).setText(selected);
		return convertView;
	}
}
