/*
 * Touch listener that returns true for every event, so the view it is attached to swallows all
 * touches and they go no further.
 */
package ro.garnerio.seenow.android.screens;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class TouchBlockListener implements View.OnTouchListener {

	final RootActivity activity;

	TouchBlockListener(RootActivity activity) {
		this.activity = activity;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consume and ignore the event
		return true;
	}
}
