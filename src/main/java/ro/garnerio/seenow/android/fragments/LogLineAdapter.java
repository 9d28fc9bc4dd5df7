/*
 * Adapts log lines to plain TextView rows for the debug list, coloring each row by the log level
 * letter that sits before its first slash.
 */
package ro.garnerio.seenow.android.fragments;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

class LogLineAdapter extends BaseAdapter {
	ArrayList<String> lines;
	final DebugFragment owner;

	LogLineAdapter(DebugFragment owner) {
		this.owner = owner;
	}

	public int getCount() {
		//Lazily read the display density used for the row padding
		if (DebugFragment.fontScale == 0.0f) {
			Display display = owner.activity.getWindowManager().getDefaultDisplay();
			DisplayMetrics outMetrics = new DisplayMetrics();
			display.getMetrics(outMetrics);
			DebugFragment.fontScale = outMetrics.density;
		}
		return lines != null ? lines.size() : 0;
	}

	public Object getItem(int position) {
		return lines != null ? lines.get(position) : null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row;
		if (convertView == null) {
			row = new TextView(owner.activity);
			row.setBackgroundColor(Color.TRANSPARENT);
			// The bottom gap is 8 times the density read in getCount, which the list calls before
			// any getView, e.g. density 2 gives 16px.
			row.setPadding(0, 0, 0, (int) (DebugFragment.fontScale * 8.0f));
		} else {
			row = (TextView) convertView;
		}
		String line = (String) getItem(position);
		// The color is set on every call because recycled rows would otherwise keep the previous
		// line's color.
		int index = line.indexOf('/');
		// In "-v time" output the level letter sits just before the first slash, e.g. "E/Tag(123):
		// msg" turns light red; lines with no slash, or with a slash at the start, stay white.
		if (index != -1 && index > 0) {
			switch (line.charAt(index - 1)) {
			case 'i':
			case 'I':
				row.setTextColor(Color.rgb(128, 255, 128));
				break;
			case 'e':
			case 'E':
				row.setTextColor(Color.rgb(255, 128, 128));
				break;
			case 'w':
			case 'W':
				row.setTextColor(Color.rgb(255, 255, 128));
				break;
			case 'd':
			case 'D':
				row.setTextColor(Color.rgb(192, 192, 255));
				break;
			default:
				row.setTextColor(Color.WHITE);
				break;
			}
		} else {
			row.setTextColor(Color.WHITE);
		}
		row.setText((String) getItem(position));

		return row;
	}

}
