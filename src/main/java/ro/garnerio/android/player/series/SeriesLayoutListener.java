/*
 * Waits for layout passes until the header, the title reference and the container all report
 * positive measured sizes. It then stores those sizes on the selector, unregisters itself, marks
 * the layout ready and lets the selector size and place its panel.
 */
package ro.garnerio.android.player.series;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Defers the initialization of the selector until all parent elements have
 * been measured during the processing of the current frame
 * 
 */
class SeriesLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	private final View headerHider;
	final SeriesSelector selector;
	private final View sizeReference;
	private final View container;

	SeriesLayoutListener(SeriesSelector selector, View headerHider, View sizeReference, View container) {
		this.selector = selector;
		this.headerHider = headerHider;
		this.sizeReference = sizeReference;
		this.container = container;
	}

	@Override
	public void onGlobalLayout() {
		if ( !selector.layoutReady ) {

			selector.headerHeight = headerHider.getMeasuredHeight();
			selector.titleHeight = sizeReference.getMeasuredHeight();
			selector.containerWidth = container.getMeasuredWidth();
			selector.containerHeight = container.getMeasuredHeight();

			// A zero size means the view is not measured yet; the listener stays registered and
			// retries on the next pass.
			if ( selector.headerHeight > 0 && selector.titleHeight > 0 && selector.containerWidth > 0 && selector.containerHeight > 0 ) {

				// For example, a container 720 high, a header of 80 and a title of 40 leave 600.
				selector.availableHeight = selector.containerHeight - selector.headerHeight - selector.titleHeight;

				// cleanup
				sizeReference.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				// notify
				selector.layoutReady = true;

				// This runs last because prepareAnimations reads availableHeight, titleHeight and
				// containerWidth.
				selector.prepareAnimations();
			}
		}
	}
}
