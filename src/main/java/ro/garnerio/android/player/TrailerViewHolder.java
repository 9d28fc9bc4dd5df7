/*
 * Keeps one trailer row's child views so TrailerAdapter can rebind a recycled row without looking
 * them up again.
 */
package ro.garnerio.android.player;

import android.widget.ImageView;
import android.widget.TextView;

class TrailerViewHolder {
	final TrailerAdapter adapter;
	ImageView icon;
	TextView title;
	TextView details;
	TextView iconLabel;

	TrailerViewHolder(TrailerAdapter adapter) {
		this.adapter = adapter;
	}
}
