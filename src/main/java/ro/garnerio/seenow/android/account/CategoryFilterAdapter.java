/*
 * The constructor starts the download at once. Until onPostExecute stores the result, json and
 * groups are empty, so getCount is 0 and the list shows nothing. getView builds a row only when
 * none is recycled, with the title TextView as child 0 and a HorizontalListView as child 1. On
 * every bind it fills both from the group. Clicks in any strip go to onItemClick, which passes the
 * cell view on to itemClickListener.
 */
package ro.garnerio.seenow.android.account;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.HorizontalListView;
import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.image.ImageCallback;
import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.home.GridHost;
import ro.garnerio.seenow.android.home.ItemViewFactory;

/**
 * Filter results grouped by category ("itemsGrouped"): one row per group of the JSON at url, a
 * title over a strip of cells. The JSON loads off the UI thread; then the grid host, or else the
 * item view factory, is told that the data changed.
 */
public class CategoryFilterAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	/**
	 * doInBackground reads this field when it runs, so a change made before then changes what is
	 * fetched.
	 */
	public String url;
	final LayoutInflater inflater;
	final View.OnClickListener itemClickListener;
	final ImageCallback imageCallback;
	final int cellWidth;
	private final GridHost host;
	private final ItemViewFactory factory;
	private final int padding;
	/**
	 * Both start empty rather than null, so getJson and getCount work before the load ends.
	 */
	private JSONObject json = new JSONObject();
	private JSONArray groups = new JSONArray();

	/** Both callers build the rows the same way, so the flag they pass is not read. */
	public CategoryFilterAdapter(String url, Context context, View.OnClickListener itemClickListener, ImageCallback imageCallback,
			GridHost host, ItemViewFactory factory, boolean grouped, int cellWidth, int padding) {
		this.url = url;
		this.inflater = LayoutInflater.from(context);
		this.itemClickListener = itemClickListener;
		this.imageCallback = imageCallback;
		this.host = host;
		this.factory = factory;
		this.cellWidth = cellWidth;
		this.padding = padding;
		new AsyncTask<Void, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(Void... params) {
				// Runs on a worker thread, waiting up to AppGlobal.listsTimeout, which is 30000
				// unless the config sets it.
				return HttpHelper.fetchDirectJsonObject(CategoryFilterAdapter.this.url, AppGlobal.listsTimeout);
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				json = result;
				groups = JsonUtils.getArray(result, "items");
				// This list redraws first. The host is told when it is set; the factory is
				// refreshed only when there is no host; neither is told when both are null.
				notifyDataSetChanged();
				if (CategoryFilterAdapter.this.host != null) {
					CategoryFilterAdapter.this.host.onDataChanged();
				} else if (CategoryFilterAdapter.this.factory != null) {
					CategoryFilterAdapter.this.factory.refresh();
				}
			}
		}.execute();
	}

	/** The loaded JSON; empty until it arrives. */
	public JSONObject getJson() {
		return json;
	}

	@Override
	public int getCount() {
		return groups.length();
	}

	@Override
	public Object getItem(int position) {
		// optJSONObject gives null for an index out of range or for an entry that is not an
		// object.
		return groups.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable across reloads.
		return position;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup parent) {
		JSONObject group = JsonUtils.getObjectAt(groups, position);
		// Cells keep the 360:133 shape of the home strips.
		int cellHeight = cellWidth * 133 / 360;
		// The child order fixed here, title at 0 and strip at 1, is what the casts below rely on.
		if (rowView == null) {
			Context context = parent.getContext();
			LinearLayout row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			row.setPadding(padding, padding, padding, padding);
			row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			row.addView(new TextView(context));
			HorizontalListView strip = new HorizontalListView(context);
			// Each row view gets its own CellAdapter once. On reuse, setRows refills it with the
			// new group's items.
			strip.setAdapter(new CellAdapter(this));
			strip.setOnItemClickListener(this);
			// The hint covers a cell plus one gap, for example 300 + 10 = 310.
			strip.setChildWidthHint(cellWidth + padding);
			strip.itemSpacing = padding;
			row.addView(strip);
			rowView = row;
		}
		LinearLayout row = (LinearLayout) rowView;
		((TextView) row.getChildAt(0)).setText(group.optString("title"));
		HorizontalListView strip = (HorizontalListView) row.getChildAt(1);
		// The height is set on every bind. For example, cellWidth 300 gives 300 * 133 / 360 = 110
		// by integer division, and with padding 10 the strip is 120 high.
		strip.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cellHeight + padding));
		((CellAdapter) strip.getAdapter()).setRows(JsonUtils.getArray(group, "items"), cellHeight);
		return rowView;
	}

	@Override
	public void onItemClick(AdapterView<?> strip, View cell, int position, long id) {
		// Position and id are dropped, so the listener has to identify the item from the cell view
		// itself.
		itemClickListener.onClick(cell);
	}
}
