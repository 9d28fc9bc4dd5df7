/*
 * Selection listener that calls invalidate on every selected screen except the DeviceLimitScreen
 * it was created for, leaving that screen untouched.
 */
package ro.garnerio.seenow.android.fragments;

import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.screens.ItemSelectionListener;

class OtherScreenCloser	implements ItemSelectionListener {
	
	OtherScreenCloser(DeviceLimitScreen parentScreen) {
		this.screen = parentScreen;
	}

	final DeviceLimitScreen screen;

	@Override
	public void onItemSelected(BaseFragment screen) {
		// only self kept open
		if (screen != this.screen)
			screen.invalidate();
	}
}
