/*
 * Fragment with a three-field PIN change form that submits through PinChangeClickListener.
 * initDimensions binds the fields and sets the localized texts and the Done keyboard action.
 * loadData clears the fields, so an earlier entry doesn't remain when the screen loads again.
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

public class PinChangeScreen extends BaseFragment {

	/**
	 * Package-private so PinChangeClickListener can read them; assigned in initDimensions, which
	 * has to run before loadData clears them.
	 */
	EditText oldPinEdit;
	EditText newPinEdit;
	EditText newPin2Edit;

	@Override
	protected void initDimensions() {

		super.initDimensions();

		firstResume = false;
		viewType = 1000;

		((TextView) findChildView(ViewIds.text_pin_change)).setText(LocalizedString.CHANGE_PIN.getText());
		
		oldPinEdit = (EditText) findChildView(ViewIds.dialog_pin_change_old_pin_edit);
		newPinEdit = (EditText) findChildView(ViewIds.dialog_pin_change_new_pin_edit);
		newPin2Edit = (EditText) findChildView(ViewIds.dialog_pin_change_new_pin_2_edit);

		oldPinEdit.setHint(LocalizedString.OLD_PIN.getText());
		newPinEdit.setHint(LocalizedString.NEW_PIN.getText());
		newPin2Edit.setHint(LocalizedString.REPEAT_NEW_PIN.getText());

		// IME_ACTION_DONE gives each keyboard a Done key. No editor action listener is set, so
		// Done does not submit; only the send button does.
		oldPinEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		newPinEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		newPin2Edit.setImeOptions(EditorInfo.IME_ACTION_DONE);

		Button sendButton = (Button) findChildView(ViewIds.dialog_pin_change_send_button);
		sendButton.setText(LocalizedString.SEND.getText());
		sendButton.setOnClickListener(new PinChangeClickListener(this));

	}

	@Override
	protected int getLayoutId() {

		return LayoutIds.screen_pin_change;
	}

	@Override
	public void loadData() {

		super.loadData();

		// clearing the fields
		oldPinEdit.setText("");
		newPinEdit.setText("");
		newPin2Edit.setText("");

	}
}
