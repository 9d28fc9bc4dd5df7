/*
 * Key listener that moves focus between a view and a button on any D-pad arrow press. It consumes
 * every key-down except center and enter.
 */
package ro.garnerio.seenow.android.screens;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

class DpadFocusListener implements View.OnKeyListener {

	final RootActivity activity;
	private final View view;
	private final ImageButton button;

	DpadFocusListener(RootActivity activity, View view, ImageButton button) {
		this.activity = activity;
		this.view = view;
		this.button = button;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean retval = false;
		// Enter and center are left to other handlers
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode != KeyEvent.KEYCODE_DPAD_CENTER
				&& keyCode != KeyEvent.KEYCODE_ENTER) {
			if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
					|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
					|| keyCode == KeyEvent.KEYCODE_DPAD_UP
					|| keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
				// Focus moves to the other member of the pair: from the view to the button,
				// otherwise back to the view.
				if (v == view) {
					button.requestFocus();
				} else {
					view.requestFocus();
				}
			}
			// Other key-downs are consumed here as well, even ones that are not arrows. Key-ups
			// and center or enter presses return false, so other handlers still see them.
			retval = true;
		}
		return retval;
	}
}
