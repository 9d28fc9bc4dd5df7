/*
 * List adapter for the help screen, built from a JSON array. Plain strings are disabled heading
 * rows, and JSON objects are clickable entries that show their title. Every row is a single
 * TextView that is reused when the list recycles it. On tablets it also drives the owning
 * HelpScreen's selection. setItems marks the first entry as pending, and getView fires the
 * screen's onItemClick when it draws that row, so the first topic opens without user input.
 */
package ro.garnerio.seenow.android.fragments;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;

class HelpAdapter extends BaseAdapter {

    private JSONArray items = new JSONArray();
    final HelpScreen owner;
    private int stringTextSize;
    private int itemTextSize;
    private int itemPaddingDp;
    private int itemTextColor;

    public HelpAdapter(HelpScreen owner, int stringTextSize, int itemTextSize, int itemPaddingDp, int itemTextColor) {
        super();
        this.owner = owner;
        this.stringTextSize = stringTextSize;
        this.itemTextSize = itemTextSize;
        this.itemPaddingDp = itemPaddingDp;
        this.itemTextColor = itemTextColor;
    }

    public void setItems(JSONArray items) {
        // Null becomes an empty array, so the rest of the adapter can read items without null
        // checks.
        this.items = items == null ? new JSONArray() : items;

        if (AppGlobal.isTablet) {
            for (int i = 0; i < this.items.length(); i++) {
                // Picks the first clickable entry to open on tablets. For example, ["General",
                // {...}, {...}] sets pendingPosition to 1.
                if (this.getItem(i) instanceof JSONObject) {

                    this.owner.pendingPosition = i;
                    break;
                }
            }
        }

        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return this.items.length();
    }

    @Override
    public Object getItem(int position) {
        return this.items.opt(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView rowView;
        if (convertView == null) {
            rowView = new TextView(this.owner.activity);
            rowView.setTextColor(this.itemTextColor);
            // Padding is given in dp and converted to pixels using the screen density.
            int scaledPaddingPX = (int) (this.itemPaddingDp * AppGlobal.getDensity());
            rowView.setPadding(0, scaledPaddingPX, 0, scaledPaddingPX);
        } else {
            rowView = (TextView) convertView;
        }
        Object item = this.getItem(position);
        if (item instanceof String) {
            rowView.setText((String) item);
            rowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.stringTextSize);
        } else if (item instanceof JSONObject) {
            rowView.setText(((JSONObject) item).optString("title"));
            rowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.itemTextSize);

            // Firing the click here hands onItemClick a real row view to highlight. The reset to
            // -1 comes first so that later redraws of this row do not open the topic again.
            if (position == this.owner.pendingPosition) {

                this.owner.pendingPosition = -1;
                this.owner.onItemClick(this.owner.helpList, rowView, position, this.getItemId(position));
            }

        } else {
            rowView.setText("");
            AppLog.logError(this.owner.logTag, "wrong type encounted.");
        }

        // Views are recycled, so the background has to be set on every bind. The selected row also
        // becomes selectedView, which lets a later click clear its highlight.
        if (AppGlobal.isTablet) {
            if (position != this.owner.selectedPosition) {
                rowView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            } else {
                this.owner.selectedView = rowView;
                rowView.setBackgroundColor(AppGlobal.brandColor);
            }
        }

        return rowView;
    }

    @Override
    public boolean isEnabled(int position) {
        // Only JSON object entries are clickable; heading strings are disabled.
        return this.getItem(position) instanceof JSONObject;
    }
}
