package ro.garnerio.android.player.series;

import android.view.View;
import android.widget.AdapterView;

/**
 * Forwards clicks on the items of the episode list to the selector.
 */
class SeriesItemClickListener implements AdapterView.OnItemClickListener {
	
	final SeriesSelector selector;

	SeriesItemClickListener(SeriesSelector selector) {
		this.selector = selector;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Goes through the selector's onClick, where the view's position tag picks the episode.
		selector.onClick(view);
	}
}
