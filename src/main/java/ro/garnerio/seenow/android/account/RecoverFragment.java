/*
 * Sets up the password recovery screen with a brand-coloured subtitle, a localized email hint on
 * the input field, and a Send button. That button's RecoverClickListener reads the field and asks
 * the account service to send a recovery message. All setup happens in initDimensions; getLayoutId
 * supplies the layout these views are looked up in.
 */
package ro.garnerio.seenow.android.account;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;

public class RecoverFragment extends BaseFragment  
{	
	
	@Override
	protected final void initDimensions() 
    {	
		super.initDimensions();
		firstResume = false;
		TextView tv = (TextView)findChildView(ViewIds.recover_subtitle);
		tv.setText(LocalizedString.PASSWORD_RECOVERY.getText());
		tv.setTextColor(AppGlobal.brandColor);
		((EditText)findChildView(ViewIds.recover_email_edit)).setHint(LocalizedString.EMAIL.getText());
		Button btn = ((Button)findChildView(ViewIds.recover_recover_button));
		btn.setText(LocalizedString.SEND.getText());
		btn.setOnClickListener(new RecoverClickListener(this));
    }
	@Override
	protected int getLayoutId() {
		return LayoutIds.screen_recover;
	}
	

}
