/*
 * Fragment with a single PIN field and a send button that submits the PIN through
 * PinDisableClickListener. initDimensions sets the localized title, footer, hint and Done action,
 * then hands the field itself to the listener. loadData looks the field up again by id and empties
 * it.
 */
package ro.garnerio.seenow.android.account;

import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;

public class PinDisableScreen extends BaseFragment {

	@Override
	protected final void initDimensions() {

		super.initDimensions();

		firstResume = false;
		viewType = 1001;
		
		((TextView) findChildView(ViewIds.text_pin_deactivate)).setText(LocalizedString.PIN_OFF.getText());
		
		TextView footerText = (TextView) findChildView(ViewIds.dialog_pin_disable_footer_label);
		
		footerText.setText(LocalizedString.REACTIVATES_PIN.getText());
		
		

		// A local variable, not a member, so the listener gets the reference directly and loadData
		// has to find the field again by id.
		EditText pinEdit = (EditText) findChildView(ViewIds.dialog_pin_disable_pin_edit);

		pinEdit.setHint(LocalizedString.OLD_PIN.getText());
		pinEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);

		Button sendButton = (Button) findChildView(ViewIds.dialog_pin_disable_send_button);
		sendButton.setText(LocalizedString.SEND.getText());
		sendButton.setOnClickListener(new PinDisableClickListener(this, pinEdit));

	}

	@Override
	protected int getLayoutId() {

		return LayoutIds.screen_pin_disable;
	}

	@Override
	public void loadData() {

		super.loadData();

		EditText pinEdit = (EditText) findChildView(ViewIds.dialog_pin_disable_pin_edit);
		pinEdit.setText("");

	}

}
