package ro.garnerio.seenow.android.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.api.model.ItemGroup;
import ro.garnerio.seenow.api.model.Option;

/**
 * The filter drawer's second level: the options of one group, each marked when it is selected.
 */
public class FilterCategoryAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final ArrayList<Option> options;

	public FilterCategoryAdapter(Context context, ItemGroup group) {
		inflater = LayoutInflater.from(context);
		options = group.getOptions() == null ? new ArrayList<Option>() : group.getOptions();
	}

	@Override
	public int getCount() {
		return options.size();
	}

	@Override
	public Option getItem(int position) {
		return options.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(LayoutIds.item_right_menu_sort_list, parent, false);
		}
		Option option = getItem(position);
		((TextView) convertView.findViewById(ViewIds.label)).setText(option.getTitle());
		convertView.findViewById(ViewIds.check_img).setVisibility("true".equalsIgnoreCase(option.getSelected()) ? View.VISIBLE : View.INVISIBLE);
		return convertView;
	}
}
