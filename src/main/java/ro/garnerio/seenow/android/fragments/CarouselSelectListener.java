/*
 * Keeps the page indicator row in step with the carousel. On each selection it greys every
 * indicator, maps the carousel position onto an indicator index and colours that indicator with
 * the brand colour.
 */
package ro.garnerio.seenow.android.fragments;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import ro.garnerio.android.commonlibrary.coverflow.CoverFlowAdapter;
import ro.garnerio.seenow.android.AppGlobal;

class CarouselSelectListener implements AdapterView.OnItemSelectedListener {
    final HomeScreen home;

    CarouselSelectListener(HomeScreen home) {
        this.home = home;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // remove "selected" color (set to grey in the view)
        for (int i = 0; i < this.home.pageIndicators.length; i++) {
            this.home.pageIndicators[i].setTextColor(Color.GRAY);
        }

        // make position (carousel position) match one of the
        // page-indicators.
        position = this.home.pageIndicators.length == 0
                ? 0
                : position % this.home.pageIndicators.length;

        // correct position by the adapter's correction count
        final CoverFlowAdapter adapter = (CoverFlowAdapter) parent.getAdapter();
        int outOfRangeCount = adapter.getCorrectionCount();
        // Applies the same correction-count adjustment as HomeScreen.onBindImage. For example,
        // with 3 indicators and a correction of 1, position 2 becomes 1, while position 1 (not
        // greater than the count) stays as it is.
        if (outOfRangeCount > 0 && position > outOfRangeCount) {
            position -= outOfRangeCount;
        }

        // Before banners load there are no indicators, so index 0 would be out of range.
        if (this.home.pageIndicators.length > 0) {
            this.home.pageIndicators[position].setTextColor(AppGlobal.brandColor);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) { }
}
