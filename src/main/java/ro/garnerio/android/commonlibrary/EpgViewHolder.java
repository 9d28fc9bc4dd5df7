/*
 * Holds the inner ListView and the thumbnail of one EpgAdapter column; it is stored as the
 * column's tag so recycled views skip rebuilding.
 */
package ro.garnerio.android.commonlibrary;

import android.widget.ImageView;
import android.widget.ListView;

class EpgViewHolder {

	public ListView itemList;
	public ImageView thumbnail;
	final EpgAdapter adapter;
	
	EpgViewHolder(EpgAdapter adapter) {
		this.adapter=adapter;
	}

}
