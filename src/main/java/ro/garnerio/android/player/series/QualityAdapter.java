/*
 * Adapter over quality titles that hides the currently selected entry from the list. When selected
 * is set, getCount drops one row and skipSelected shifts every position at or after it by one.
 * With 4 titles and selected 1, rows 0, 1 and 2 show titles 0, 2 and 3. Formatted bold-italic
 * titles are built lazily and cached per index.
 */
package ro.garnerio.android.player.series;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ro.garnerio.seenow.android.LayoutIds;

class QualityAdapter extends ArrayAdapter {
    private final CharSequence[] formatted;
    /**
     * -1 means no entry is hidden; any other value is an index into the titles.
     */
    int selected = -1;

    QualityAdapter(Context context, CharSequence[] objects) {
        super(context, LayoutIds.list_item_quality, objects);
        formatted = new CharSequence[objects.length];
    }

    final int skipSelected(int position) {
        return selected != -1 && position >= selected ?
                position + 1 : position;
    }

    public CharSequence getFormatted(int position) {
        if (formatted[position] == null)
            formatted[position] = QualityPicker.boldText((CharSequence) super.getItem(position));
        return formatted[position];
    }

    @Override
    public int getCount() {
        return super.getCount() + (selected == -1 ? 0 : -1);
    }

    @Override
    public Object getItem(int position) {
        return getFormatted(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base getView receives the shifted index, which is how the selected title is skipped.
        return super.getView(skipSelected(position), convertView, parent);
    }
}
