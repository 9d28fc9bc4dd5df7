package ro.garnerio.seenow.android.fragments;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * View references kept in a language cell's tag, with the cell's position in the list.
 */
class LanguageViewHolder {
    public ImageView icon;
    public TextView title;
    /** Only tablet cells have the mark; on phones it stays null. */
    public ImageView selectionMark;
    public int position;

    final LanguageAdapter owner;

    LanguageViewHolder(LanguageAdapter owner) {
        this.owner = owner;
    }
}
