/*
 * Fills item_right_menu_sort_list rows with one option each: its title in the label, and the check
 * image shown only when getSelected() reads "true" in any case.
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

/**
 * The filter drawer's second level: the options of one group, each marked when it is selected.
 */
public class FilterCategoryAdapter extends ArrayAdapter<Option> {

	public FilterCategoryAdapter(Context context, ItemGroup group) {
		// A null options list becomes an empty one, so the adapter shows no rows. Otherwise
		// ArrayAdapter keeps the group's own list, so adding or removing through the adapter
		// changes the group's options.
		super(context, LayoutIds.item_right_menu_sort_list, group.getOptions() == null ? new ArrayList<Option>() : group.getOptions());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(LayoutIds.item_right_menu_sort_list, parent, false);
		}
		Option option = getItem(position);
		((TextView) convertView.findViewById(ViewIds.label)).setText(option.getTitle());
		// INVISIBLE keeps the mark's space so the labels stay aligned. "TRUE" counts as selected;
		// null or "1" does not.
		convertView.findViewById(ViewIds.check_img).setVisibility("true".equalsIgnoreCase(option.getSelected()) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
