package ro.garnerio.android.commonlibrary.coverflow;

import android.view.View;

/**
 * Called each time an image has been requested for a view of the adapter.
 */
public interface ImageBindListener {
    /**
     * Called right after the image request is issued, not when the image arrives. In infinite mode
     * the position is already wrapped into the items range.
     */
    public void onBindImage(View view, int position, CoverFlowAdapter adapter);
}
