/*
 * Fragment that acts as either a login form or a registration form, chosen by viewType: 14 gives
 * login and any other value gives registration. initDimensions does all the setup in one pass. It
 * scales text, heights and margins for tablet or phone, shows the optional external login buttons
 * when their URLs are set, and adds RelativeLayout rules so the checkbox, buttons and extra fields
 * stack differently for each mode and device. onClick is the single handler for every button and
 * dispatches on view id to navigation, the account service's login or register, or the external
 * login flows.
 */
package ro.garnerio.seenow.android.account;

import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.screens.RootActivity;

public class LoginScreen extends BaseFragment implements OnClickListener {

	private EditText emailEdit;
	private EditText passwordEdit;
	private EditText passwordEdit2;
	/**
	 * In login mode this is labelled as a keep-logged-in option. In registration its text is
	 * blank, but its checked state is still passed to register.
	 */
	private CheckBox mainCheck;

	@Override
	protected final void initDimensions() {

		super.initDimensions();
		firstResume = false;

		emailEdit = (EditText) findChildView(ViewIds.login_email_edit);
		mainCheck = (CheckBox) findChildView(ViewIds.login_main_check);
		// Adds 4 density-independent pixels of left padding between the box and its text; at
		// density 2.0 that is 8 extra pixels.
		mainCheck.setPadding(mainCheck.getPaddingLeft()
				+ (int) (4 * AppGlobal.getDensity()),
				mainCheck.getPaddingTop(), mainCheck.getPaddingRight(),
				mainCheck.getPaddingBottom());
		passwordEdit = (EditText) findChildView(ViewIds.login_pass_edit);
		passwordEdit2 = (EditText) findChildView(ViewIds.login_pass_edit2);

		mainCheck
				.setText((viewType == 14) ? LocalizedString.KEEP_LOG_IN
						.getText() : "");

		// Same test as the checkbox label above; every later mode branch reads isLogin, except the
		// phone-login layout check and onClick, which test viewType again.
		boolean isLogin;
		if (viewType == 14)
			isLogin = true;
		else
			isLogin = false;

		// Sizes are in sp, 18 on tablets and 14 on phones, and are applied to every text view
		// below so the form follows the user's font scale.
		int textSize = AppGlobal.isTablet ? 18 : 14;

		Button mainButton = (Button) findChildView(ViewIds.login_main_button);
		mainButton
				.setText(isLogin ? LocalizedString.LOGIN.getText()
						: LocalizedString.REGISTER.getText());
		mainButton.setOnClickListener(this);

		double scaleX = app.screenFactorX;

		// The two sizes scale differently. verticalMargin uses app.screenFactorY: on a phone with
		// factor 1.5 it is (int)(10 * 1.5) = 15 px. internalHeight uses display density: on a
		// phone at density 2.0 it is (int)(42 * 2.0) = 84 px.
		final int verticalMargin = (int) ((AppGlobal.isTablet ? 20 : 10) * app.screenFactorY);
		final int internalHeight = (int) ((AppGlobal.isTablet ? 48 : 42) * activity
				.getResources().getDisplayMetrics().density);

		emailEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		passwordEdit2.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		mainCheck.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		mainButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

		// The external login views are only touched when their URL is non-empty; only then are
		// they made visible, labelled and routed to onClick.
		if (!TextUtils.isEmpty(AppGlobal.fbLoginUrl)) {

			TextView orLabel = (TextView) findChildView(ViewIds.facebook_or_label);
			orLabel.setVisibility(View.VISIBLE);
			orLabel.setText(LocalizedString.OR.getText());
			orLabel.setTextSize(textSize);

			TextView fbButton = (TextView) findChildView(ViewIds.login_fb_login_button);
			fbButton.setVisibility(View.VISIBLE);
			fbButton.setText(LocalizedString.LOGIN_FACEBOOK.getText());
			fbButton.setOnClickListener(this);
			RelativeLayout.LayoutParams fbButtonLP = (RelativeLayout.LayoutParams) fbButton
					.getLayoutParams();
			fbButtonLP.bottomMargin = verticalMargin;
			fbButtonLP.topMargin = verticalMargin;
			fbButtonLP.height = internalHeight;

			fbButton.setTextSize(textSize);
		}
		
		if (!TextUtils.isEmpty(AppGlobal.vodafoneLoginUrl)){
		
			TextView vlButton = (TextView) findChildView(ViewIds.login_vf_button);
			vlButton.setVisibility(View.VISIBLE);
			vlButton.setText(LocalizedString.LOGIN_VODAFONE.getText());
			vlButton.setOnClickListener(this);
			
			LayoutParams vlButtonLP = vlButton.getLayoutParams();
			vlButtonLP.height = internalHeight;
			
			vlButton.setTextSize(textSize);

		}

		// prefill the stored email
		emailEdit.setText(AppGlobal.getEmail());

		// force the same height for all edit text's and the main button
		LayoutParams emailEditLp = emailEdit.getLayoutParams();
		LayoutParams passwordEditLp = passwordEdit.getLayoutParams();
		LayoutParams passwordEdit2Lp = passwordEdit2.getLayoutParams();
		LayoutParams mainButtonLp = mainButton.getLayoutParams();

		mainButtonLp.height = internalHeight;
		passwordEdit2Lp.height = internalHeight;
		passwordEditLp.height = internalHeight;
		emailEditLp.height = internalHeight;

		RelativeLayout mainHolder = (RelativeLayout) findChildView(ViewIds.login_main_holder);
		// Side padding is 27 units scaled by screenFactorX, and on tablets the top padding is
		// doubled. A phone with both factors at 1.0 gets 27, 10, 27, 10; a tablet with both at 1.0
		// gets 27, 40, 27, 20.
		mainHolder.setPadding((int) (27 * scaleX), verticalMargin
				* (AppGlobal.isTablet ? 2 : 1), (int) (27 * scaleX),
				verticalMargin);

		// Width reference whose width, set further down, is copied to the main button and, on
		// phones, to the holder.
		View widthRefView = findChildView(ViewIds.login_width_ref);

		RelativeLayout.LayoutParams mainButtonRlp = (RelativeLayout.LayoutParams) mainButton
				.getLayoutParams();

		RelativeLayout.LayoutParams emailEditRlp = (RelativeLayout.LayoutParams) emailEdit
				.getLayoutParams();

		mainButtonRlp.bottomMargin = verticalMargin;
		emailEditRlp.bottomMargin = verticalMargin;

		mainButtonRlp.topMargin = verticalMargin;
		emailEditRlp.topMargin = verticalMargin;

		RelativeLayout.LayoutParams mainCheckRlp = (RelativeLayout.LayoutParams) mainCheck
				.getLayoutParams();

		// In login mode the button goes under the password field. The checkbox goes under the
		// button on tablets and under the password field on phones, where the phone-login branch
		// below then places it beside the button.
		if (isLogin) {
			
			mainCheckRlp.addRule(RelativeLayout.BELOW, AppGlobal.isTablet ? ViewIds.login_main_button : ViewIds.login_pass_edit);

			
			mainButtonRlp.addRule(RelativeLayout.BELOW, ViewIds.login_pass_edit);

			
			Button registerButton = (Button) findChildView(ViewIds.login_register_button);

			// Html.fromHtml renders three localized parts as one label, with the middle part
			// inside a font color span.
			registerButton
					.setText(Html
							.fromHtml(LocalizedString.NO_ACCOUNT_CLICK_1
									.getText()
									+ "<font color=\"#9c0059\"> "
									+ LocalizedString.NO_ACCOUNT_CLICK_2
											.getText()
									+ " </font>"
									+ LocalizedString.NO_ACCOUNT_CLICK_3
											.getText()));
			registerButton.setOnClickListener(this);

			registerButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

			registerButton.getLayoutParams().height = internalHeight;

			RelativeLayout.LayoutParams registerButtonRlp = (RelativeLayout.LayoutParams) registerButton
					.getLayoutParams();

			// On tablets the register link sits under the checkbox, on phones under the recover
			// link.
			registerButtonRlp.addRule(RelativeLayout.BELOW, AppGlobal.isTablet ? ViewIds.login_main_check : ViewIds.login_recover_button);

			registerButton.setVisibility(View.VISIBLE);

			Button recover = (Button) findChildView(ViewIds.login_recover_button);
			recover.setTextColor(AppGlobal.brandColor);
			recover.setText(LocalizedString.PASSWORD_RECOVERY.getText());
			recover.setOnClickListener(this);
			recover.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			recover.setVisibility(View.VISIBLE);

			final RelativeLayout.LayoutParams recoverRlp = (RelativeLayout.LayoutParams) recover.getLayoutParams();
			recoverRlp.height = internalHeight;

			// On tablets the recover link shares the checkbox's baseline, so the two sit on one
			// row.
			if(AppGlobal.isTablet)recoverRlp.addRule(RelativeLayout.ALIGN_BASELINE, ViewIds.login_main_check);

		} else {

			// In registration mode the checkbox goes under the repeat-password field and the main
			// button under the terms link; the terms link's own position comes from the layout.
			mainButtonRlp.addRule(RelativeLayout.BELOW, ViewIds.register_terms_button);
			mainCheckRlp.addRule(RelativeLayout.BELOW, ViewIds.login_pass_edit2);

			mainCheckRlp.topMargin = verticalMargin;
			mainButtonRlp.bottomMargin = verticalMargin;
			
			TextView registerTermsButton = (TextView) findChildView(ViewIds.register_terms_button);

			registerTermsButton
					.setText(Html
							.fromHtml(
									LocalizedString.THE_TERMS.getText()
									+ " <font color=\"#9c0059\">"
									+ LocalizedString.BUY_TERMS
											.getText()
											+ "</font>"
							));

			registerTermsButton.setOnClickListener(this);

			registerTermsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

			registerTermsButton.setVisibility(View.VISIBLE);
			
			// The repeat field is made visible only in registration mode, and its text becomes the
			// confirmation argument of register.
			passwordEdit2.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams password2Params = (RelativeLayout.LayoutParams) passwordEdit2.getLayoutParams();

			password2Params.topMargin = verticalMargin;
			
			if (AppGlobal.isTablet){
				TextView passwordRepeatLabel = (TextView) findChildView(ViewIds.login_pass_label2);
				
				passwordRepeatLabel.setVisibility(View.VISIBLE);
				
				passwordRepeatLabel.setText(LocalizedString.RE_TYPE_PASSWORD.getText() + ":");
				passwordRepeatLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			}

		}

		// This has to come after mainHolder.setPadding, because the phone width subtracts that
		// padding: a 1080 px wide phone with scaleX 1.0 gets 1080 - 27 - 27 = 1026. Tablets use
		// 300 scaled units instead.
		widthRefView.getLayoutParams().width = (AppGlobal.isTablet) ? (int) (300 * app.screenFactorX)
				: activity.getResources().getDisplayMetrics().widthPixels
						- mainHolder.getPaddingLeft()
						- mainHolder.getPaddingRight();

		// On a phone login screen the button wraps its text at the right edge, and the checkbox
		// fills the space to its left, aligned to the button's top and bottom. Every other case
		// gives the button the reference width and centres it.
		if (viewType == 14 && !AppGlobal.isTablet) {

			mainButtonRlp.width = LayoutParams.WRAP_CONTENT;
			mainButtonRlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mainCheckRlp.addRule(RelativeLayout.ALIGN_TOP,
					ViewIds.login_main_button);
			mainCheckRlp.addRule(RelativeLayout.ALIGN_BOTTOM,
					ViewIds.login_main_button);
			mainCheckRlp.addRule(RelativeLayout.LEFT_OF,
					ViewIds.login_main_button);

		} else {

			mainButtonRlp.width = widthRefView.getLayoutParams().width;
			mainButtonRlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		}

		// adjust container size & set email & pass label for tablet
		if (AppGlobal.isTablet) {
			
			mainHolder.getLayoutParams().width = (int) (650 * scaleX);
			final TextView emailLabel = (TextView) findChildView(ViewIds.login_email_label);
			final TextView passLabel = (TextView) findChildView(ViewIds.login_pass_label1);

			emailLabel.setVisibility(View.VISIBLE);
			passLabel.setVisibility(View.VISIBLE);
			
			emailLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			passLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);

			emailLabel.setText(LocalizedString.EMAIL.getText() + ":");
			passLabel.setText(LocalizedString.PASSWORD.getText() + ":");

		} else {
			// Phones get no separate labels, so the localized hints inside the fields take their
			// place.
			mainHolder.getLayoutParams().width = widthRefView.getLayoutParams().width;

			emailEdit.setHint(LocalizedString.EMAIL.getText());
			passwordEdit.setHint(LocalizedString.PASSWORD.getText());

			passwordEdit2.setHint(LocalizedString.RE_TYPE_PASSWORD.getText());
		}
	}

	@Override
	protected final int getLayoutId() {

		return LayoutIds.screen_login;
	}

	@Override
	public void onClick(View v) {

		// Assumes the host activity is a RootActivity; any other host makes this cast throw on the
		// first click.
		final RootActivity rootActivity = (RootActivity) getActivity();

		// Register and recover are handled first; every other id falls into the branch that reads
		// the checkbox state before dispatching.
		if (v.getId() == ViewIds.login_register_button)
			rootActivity.navigate(9, AppGlobal.userRegisterUrl);
		else if (v.getId() == ViewIds.login_recover_button) {
			// Tablets open dialog 21, while phones navigate to screen 15 with userRecoveryUrl.
			if (AppGlobal.isTablet)
				rootActivity.showDialog(21);
			else
				rootActivity.navigate(15,
						AppGlobal.userRecoveryUrl);
		} else {

			final boolean keepPass = mainCheck.isChecked();

			if (v.getId() == ViewIds.login_main_button) {

				if (viewType == 14) {

					// The email is trimmed but the password is not, so spaces in a password are
					// kept as typed.
					String email = emailEdit.getText().toString().trim();
					String password = passwordEdit.getText().toString();

					// The stored email is written to preferences only when it changed, and the
					// next initDimensions prefills it.
					if (!AppGlobal.getEmail().equals(email)) {
						AppGlobal.setEmail(email);
						AppGlobal.writePreferences(activity);
					}

					rootActivity.hideSoftKeyboard();

					rootActivity.getAccountService().login(email, password, keepPass);

				} else {
					String email = emailEdit.getText().toString().trim();
					String password = passwordEdit.getText().toString();
					String confirmPass = passwordEdit2.getText().toString();
					boolean keepLoggedIn = mainCheck.isChecked();

					// On success the login fragment, tagged with 14 and userLoginUrl, is shown.
					// The keyboard is hidden whether or not registration succeeded.
					boolean isSuccess = rootActivity.getAccountService().register(email, password, confirmPass, keepLoggedIn);

					if (isSuccess) {

						rootActivity.getNavigator().showFragment(
								activity.buildFragmentTag(14,
										AppGlobal.userLoginUrl),
								1);

					}

					rootActivity.hideSoftKeyboard();
				}
			}

			else if (v.getId() == ViewIds.login_fb_login_button) {

				rootActivity.setRememberMe(keepPass);

				// Disabling the button blocks repeat taps, and the view is passed to
				// rootActivity.setFacebookButtonToUnblock before the login flow starts.
				v.setEnabled(false);
				rootActivity.setFacebookButtonToUnblock(v);

				rootActivity.loginWithFacebook();

			}else if (v.getId() == ViewIds.login_vf_button){
				
				// Disabling blocks repeat taps while submitVerification runs; this class never
				// enables the button again.
				v.setEnabled(false);
				
				rootActivity.getAccountService().submitVerification();
				
			} else if (v.getId() == ViewIds.register_terms_button) {
				rootActivity.navigate(10,
						AppGlobal.registerTermsUrl);
			}
		}

	}

}
