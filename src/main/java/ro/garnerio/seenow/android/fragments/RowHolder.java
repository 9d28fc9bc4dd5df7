/*
 * Keeps a tablet row's title, scroller and card container on the row's tag, so recycled rows skip
 * rebuilding them.
 */
package ro.garnerio.seenow.android.fragments;

import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

class RowHolder {
    public TextView title;
    public HorizontalScrollView scroll;
    public LinearLayout row;

    final MyAccountAdapter owner;

    RowHolder(MyAccountAdapter owner) {
        this.owner = owner;
    }
}
