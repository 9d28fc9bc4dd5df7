/*
 * Hides the controller's subtitle view when posted to the view's handler, and swallows any
 * exception thrown while doing so.
 */
package ro.garnerio.android.player;

import android.view.View;

class HideSubtitleTask implements Runnable {
	final SubtitleController controller;

	HideSubtitleTask(SubtitleController controller) {
		this.controller = controller;
	}

	@Override
	public void run() {
		try {
			controller.subtitleView.setVisibility(View.INVISIBLE);
		} catch (Exception e) {

		}
	}
}
