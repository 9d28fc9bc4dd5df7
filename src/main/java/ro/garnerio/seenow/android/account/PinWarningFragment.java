/*
 * Shows a PIN warning screen for a named title. initDimensions fills the localized labels, colours
 * the alert and footer lines with the brand colour, and wires the send button to
 * PinWarningCheckListener, which forwards the age checkbox to the account service. The title name
 * comes from the fragment arguments under the key pinnedTitle.
 */
package ro.garnerio.seenow.android.account;

import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;

public class PinWarningFragment extends BaseFragment
{
	private String pinnedTitle; 
	
	@Override
	protected final void initDimensions()
	{	
		super.initDimensions();
		firstResume = false;
		this.viewType = 1003;
		
		Bundle args = getArguments();
		// Without arguments none of the labels are set and the send button gets no listener, so
		// the screen cannot submit.
		if (args!=null)
		{
			pinnedTitle =  args.getString("pinnedTitle");
			((TextView)findChildView(ViewIds.dialog_pin_warning_send_label)).setText(LocalizedString.TEXT_GENEREAZA.getText());
			((CheckBox)findChildView(ViewIds.dialog_pin_warning_age_check)).setText(LocalizedString.AGE_18.getText());
			((TextView)findChildView(ViewIds.dialog_pin_warning_alert_label_details)).setText(LocalizedString.NECESAR_PIN.getText());
			((TextView)findChildView(ViewIds.dialog_pin_warning_title_label)).setText(LocalizedString.ACCESS_PIN.getText() + " " + pinnedTitle);
			// The same TextView variable is reused for the alert label and then for the footer
			// label.
			TextView footerView = (TextView)findChildView(ViewIds.dialog_pin_warning_alert_label);
			footerView.setText(LocalizedString.ADULT_CONTENT.getText());
			footerView.setTextColor(AppGlobal.brandColor);
			footerView = (TextView)findChildView(ViewIds.dialog_pin_warning_footer_label);
			footerView.setText(LocalizedString.REGENERATE_PIN.getText());
			footerView.setTextColor(AppGlobal.brandColor);
			Button btn = ((Button)findChildView(ViewIds.dialog_pin_warning_send_button));
			btn.setText(LocalizedString.SEND.getText());
			btn.setOnClickListener(new PinWarningCheckListener(this));
		}
	}
	@Override
	protected int getLayoutId() {
		return LayoutIds.screen_pin_warning;
	}
	


}
