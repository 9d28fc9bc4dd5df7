/*
 * Receives toggle clicks, chosen quality indexes and requests for a quality list.
 */
package ro.garnerio.android.player.series;

public interface QualityPickerListener {
    void onToggleClicked();

    void onQualitySelected(int position);

    void onListRequested();
}
