/*
 * Layout listener that estimates whether the soft keyboard is open and stores the answer in the
 * activity's popupDismissed flag.
 */
package ro.garnerio.seenow.android.screens;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class KeyboardVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final RootActivity activity;
	private final View view;
	private final Rect r;

	KeyboardVisibilityListener(RootActivity activity, View view) {
		this.activity = activity;
		this.view = view;
		r = new Rect();
	}

	@Override
	public void onGlobalLayout() {
		view.getWindowVisibleDisplayFrame(r);
		int vertHeight = view.getRootView().getHeight();
		// This is the root height minus the visible frame height. For example, root 1920 with a
		// visible frame from 0 to 1100 gives 820, which exceeds 100, so the flag becomes true.
		int vs = vertHeight - (r.bottom - r.top);

		activity.popupDismissed = (vs > 100);
	}
}
