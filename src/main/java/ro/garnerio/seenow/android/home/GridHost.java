/*
 * Callbacks through which GridAdapter gets its grid, creates cell views and binds JSON items to
 * them.
 */
package ro.garnerio.seenow.android.home;

import android.view.View;
import android.widget.GridView;

import org.json.JSONObject;

public interface GridHost {
    GridView getGridView();

    View createView(int index);

    void onDataChanged();

    void updateItem(View itemView, int index);

    void bindItem(View itemView, int index, JSONObject data, boolean refreshAll);
}
