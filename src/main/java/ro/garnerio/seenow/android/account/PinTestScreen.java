/*
 * Fragment that collects a PIN for an item described by its arguments: a title, a view type and a
 * URL, stored under pinnedTitle, pinnedViewType and pinnedUrl. initDimensions sets the texts and
 * gives the view type and URL to a PinTestClickListener on the send button. loadData clears the
 * PIN field.
 */
package ro.garnerio.seenow.android.account;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;

public class PinTestScreen extends BaseFragment {

	@Override
	protected final void initDimensions() {

		super.initDimensions();

		firstResume = false;
		viewType = 1002;

		Bundle arguments = getArguments();

		// With no arguments the method returns before any text or listener is set, so the send
		// button does nothing; viewType and firstResume are already set by then.
		if (arguments == null){
			return;
		}

		String title = arguments.getString("pinnedTitle");
		// A missing key gives 0 from getInt and null from getString, and a null title appears as
		// the word "null" after the ACCESS_PIN text.
		final int pinnedViewType = arguments
				.getInt("pinnedViewType");
		final String pinnedUrl = arguments
				.getString("pinnedUrl");

		EditText pinEdit = (EditText) findChildView(ViewIds.dialog_pin_test_pin_edit);
		pinEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

		TextView footerLabel = (TextView) findChildView(ViewIds.dialog_pin_test_footer_label);
		footerLabel.setText(LocalizedString.REGENERATE_PIN.getText());
		footerLabel.setTextColor(AppGlobal.brandColor);

		((TextView) findChildView(ViewIds.dialog_pin_test_title_label))
				.setText(LocalizedString.ACCESS_PIN.getText() + " " + title);

		((TextView) findChildView(ViewIds.dialog_pin_test_subtitle_label))
				.setText(LocalizedString.ENTER_PIN.getText());

		Button sendButton = (Button) findChildView(ViewIds.dialog_pin_test_send_button);
		sendButton.setText(LocalizedString.SEND.getText());
		sendButton.setOnClickListener(new PinTestClickListener(this,
				pinnedViewType, pinnedUrl));


	}

	@Override
	protected int getLayoutId() {

		return LayoutIds.screen_pin_test;
	}

	@Override
	public void loadData() {

		super.loadData();

		// clearing field
		((EditText) findChildView(ViewIds.dialog_pin_test_pin_edit)).setText("");

	}
}
