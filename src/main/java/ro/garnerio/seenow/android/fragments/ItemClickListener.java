/*
 * Forwards list item clicks to the parent fragment's handleFilterItemClick, with the adapter view
 * and the clicked position; the row view and the id are ignored.
 */
package ro.garnerio.seenow.android.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

class ItemClickListener implements OnItemClickListener {
    final VirtualListFragment parent;

    ItemClickListener(VirtualListFragment virtualListFragment) {
        super();
        this.parent = virtualListFragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.parent.handleFilterItemClick(adapterView, position);
    }
}
