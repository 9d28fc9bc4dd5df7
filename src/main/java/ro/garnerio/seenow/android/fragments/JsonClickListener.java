/*
 * Holds one JSON object fixed at construction and passes it to the parent fragment's setupFilters
 * on every click, whichever view was clicked.
 */
package ro.garnerio.seenow.android.fragments;

import android.view.View;
import android.view.View.OnClickListener;

import org.json.JSONObject;

class JsonClickListener implements OnClickListener {
    final VirtualListFragment parent;
    private final JSONObject json;

    JsonClickListener(VirtualListFragment virtualListFragment, JSONObject json) {
        super();
        this.parent = virtualListFragment;
        this.json = json;
    }

    @Override
    public void onClick(View view) {
        this.parent.setupFilters(this.json);
    }
}
