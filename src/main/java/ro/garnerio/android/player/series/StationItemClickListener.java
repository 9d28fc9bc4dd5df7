/*
 * Forwards list item taps to StationListSection.onClick with the tapped view, whose position tag
 * picks the channel. It is installed only when remote keys are disabled.
 */
package ro.garnerio.android.player.series;

import android.view.View;
import android.widget.AdapterView;

class StationItemClickListener implements AdapterView.OnItemClickListener {
    final StationListSection section;

    StationItemClickListener(StationListSection section) {
        this.section = section;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        section.onClick(view);
    }
}
