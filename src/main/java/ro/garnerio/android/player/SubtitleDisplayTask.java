/*
 * Sets the subtitle view's text through Html.fromHtml so <br/> breaks render, makes the view
 * visible if it is not, and swallows any exception.
 */
package ro.garnerio.android.player;

import android.text.Html;
import android.view.View;

class SubtitleDisplayTask implements Runnable {
	final SubtitleController controller;
	private final String text;

	SubtitleDisplayTask(SubtitleController controller, String text) {
		this.controller = controller;
		this.text = text;
	}

	@Override
	public void run() {
		try {
			controller.subtitleView.setText(Html.fromHtml(text));
			if (controller.subtitleView.getVisibility() != View.VISIBLE) {
				controller.subtitleView.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {

		}
	}
}
