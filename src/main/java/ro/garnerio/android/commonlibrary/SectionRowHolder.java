/*
 * Holds one section row's title and horizontal thumbnail list for reuse.
 */
package ro.garnerio.android.commonlibrary;

import android.widget.TextView;

class SectionRowHolder {
	final SectionAdapter owner;
	
	SectionRowHolder(SectionAdapter owner) {
		this.owner = owner;
	}
	
	TextView title;
	HorizontalListView list;
}
