/*
 * Walks the user through associating a phone number in steps shown by this one fragment: number
 * entry, verification code entry, and success. The main button sends the field to a check URL
 * through HttpHelper. On a "success" response it replaces this screen with the next step via
 * navigate, passing the phone in the arguments; any other response shows the returned message or a
 * localized default. Static fields keep the step reached, the phone and two external URLs across
 * instances, and resetState returns them to the number step. onPause and onStart hide the soft
 * keyboard and bring it back.
 */
package ro.garnerio.seenow.android.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.AppLog;
import ro.garnerio.seenow.android.BaseFragment;
import ro.garnerio.seenow.android.ColorResources;
import ro.garnerio.seenow.android.DrawableResources;
import ro.garnerio.seenow.android.LayoutIds;
import ro.garnerio.seenow.android.TitleBarController;
import ro.garnerio.seenow.android.ViewIds;

// View types: 231 = phone entry, 232 = verification code entry, 233 = success.
public class VodafoneAssociatePhone extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {
	private TitleBarController titleHelper;
	private Button mainButton;
	private EditText phoneField;
	private TextView messageLabel, errorLabel, successExtraLabel, infoLabel;
	private boolean keyboardWasShown;

	/**
	 * Being static, the step reached and the phone outlive any one instance; the static block sets
	 * them before first use, and needsReload and getPhone expose them.
	 */
	private static int viewType2;
	private static String phone;
	/**
	 * The number step takes these from its arguments, the success step overwrites them only when
	 * its arguments carry the pending key, and the success button opens them when both are
	 * non-empty.
	 */
	private static String vodafoneExternalUrl, vodafonePendingUrl;

	static {
		resetState();
	}

	/**
	 * Shows an error only on the two entry steps and only for non-empty text, otherwise hides the
	 * label; the red tint is applied when the label first appears, and onFocusChange later removes
	 * both.
	 */
	private void showError(String errorText) {
		if (errorText != null && errorText.length() > 0
				&& (viewType == 231 || viewType == 232)) {
			if (errorLabel.getVisibility() != View.VISIBLE) {
				errorLabel.setVisibility(View.VISIBLE);
				phoneField.getBackground().setColorFilter(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP));
			}
			errorLabel.setText(errorText);

			//drop focus so that focusing the field again clears the error
			phoneField.clearFocus();
			phoneField.setOnFocusChangeListener(this);
		} else {
			errorLabel.setVisibility(View.GONE);
		}
	}

	/**
	 * Turns the info label into a clickable, focusable highlighted control or back into plain
	 * text; only the code step turns it on.
	 */
	private void setInfoLabelActive(boolean flag) {
		infoLabel.setClickable(flag);
		if (flag)
			infoLabel.setBackgroundResource(DrawableResources.bg_rounded_rect_clear_border);
		else
			infoLabel.setBackgroundDrawable(null);
		infoLabel.setTextColor(flag ? activity.getResources().getColor(ColorResources.seenow) : activity
				.getResources().getColor(ColorResources.text_color));
		infoLabel.setFocusable(flag);
	}

	public static int needsReload() {
		return viewType2;
	}

	public static String getPhone() {
		return phone;
	}

	public static void resetState() {
		viewType2 = 231;
		phone = "";
	}

	/**
	 * Sets the button, prompt and info texts for the current step, then toggles visibility: the
	 * field and info label hide on success, and the extra label shows only there.
	 */
	private void updateUiForViewType() {
		AppLog.logDebug(logTag, "setUIAspect for viewType = " + viewType + " args=" + getArguments());

		int messageColor = ColorResources.text_color;
		Bundle params;

		switch (viewType) {
		case 231:
			mainButton.setText(LocalizedString.SEND.getText());
			phoneField.setText("");
			messageLabel.setText(AppGlobal.withTrailingColon(LocalizedString.ENTER_NUMBER_VODAFONE.getText()));
			infoLabel.setText(LocalizedString.ACTIVATE_NUMBER.getText());
			params = getArguments();
			// With no arguments bundle both URLs become empty strings.
			vodafoneExternalUrl = params != null ? params.getString("vodafoneExternalURL") : "";
			vodafonePendingUrl = params != null ? params.getString("vodafonePendingURL") : "";
			break;
		case 232:
			mainButton.setText(LocalizedString.VALIDATE.getText());
			phoneField.setText("");
			// The prompt shows the phone that the number step passed to navigate.
			String phone = getArguments() == null ? "" : getArguments().getString("phone");
			messageLabel.setText(AppGlobal.withTrailingColon(LocalizedString.ENTER_SMS.getText()) + " " + phone);
			infoLabel.setText(LocalizedString.ENTER_NUMBER_CLICK.getText());
			break;
		case 233:
			mainButton.setText(LocalizedString.OK.getText());
			params = getArguments();
			// A payment started with the number associated already names its URLs here.
			if (params != null && params.containsKey("vodafonePendingURL")) {
				vodafoneExternalUrl = params.getString("vodafoneExternalURL");
				vodafonePendingUrl = params.getString("vodafonePendingURL");
			}
			messageLabel.setText(LocalizedString.SERVICE_NUMBER_1.getText()
					+ " "
					+ (getArguments() != null ? (getArguments().getString("phone") + " ") : "")
					+ LocalizedString.SERVICE_NUMBER_2.getText());

			messageColor = ColorResources.seenow;

			break;
		}
		successExtraLabel.setVisibility(viewType == 233 ? View.VISIBLE : View.GONE);

		phoneField.setVisibility(viewType == 233 ? View.GONE : View.VISIBLE);

		infoLabel.setVisibility(viewType == 233 ? View.GONE : View.VISIBLE);
		setInfoLabelActive(viewType == 232);
		messageLabel.setTextColor(getResources().getColor(messageColor));
	}

	/**
	 * Returns the server's JSON for the current step, or an empty object, which callers treat as
	 * failure, when the input fails the pattern, the error label is still shown, or the step is
	 * not an entry step.
	 */
	private JSONObject requestVerification() {
		// Validate user data.
		String field = phoneField.getText().toString();
		hideKeyboard(); //If we don't do this (or keep the field in focus) then the keyboard will remain visible

		//TODO: implement different formatting rules depending on viewType
		if (field != null && !field.isEmpty() && field.matches("^[0-9+]*$")) {
			// While the error is shown the same input is not resent; focusing the field clears the
			// error through onFocusChange.
			if (errorLabel.getVisibility() == View.VISIBLE) {
				AppLog.logDebug(logTag, "The field=" + field + " wasn't modified since last validation error, "
						+ "ignoring validate request.");
				return new JSONObject();
			} else {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				if (viewType == 231) {
					params.add(new BasicNameValuePair("phone", field));
					return HttpHelper.fetchJsonObject(AppGlobal.vodafoneCheckPhoneUrl, params);
				} else if (viewType == 232) {
					params.add(new BasicNameValuePair("code", field));
					return HttpHelper.fetchJsonObject(AppGlobal.vodafoneCheckCodeUrl, params);
				} else {
					AppLog.logError(logTag, "viewType mismatch. Check the code.");
					return new JSONObject();
				}
			}
		} else {
			AppLog.logDebug(logTag, "The field=" + field + " doesn't match the phone number pattern.");
			return new JSONObject();
		}
	}

	/**
	 * hideSoftInputFromWindow returns true only when it actually hid the keyboard, so the flag
	 * records whether the keyboard was open; with no input manager the flag keeps its old value.
	 */
	private void hideKeyboard(){
		AppLog.logDebug(logTag, "dismiss keyboard...");
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		//Only mark the keyboard as shown if we managed to close it, otherwise we have no reason to believe
		//we can bring it back by just focusing the widget
		if (imm != null)
			if (imm.hideSoftInputFromWindow(phoneField.getWindowToken(), 0))
				keyboardWasShown = true;
			else
				keyboardWasShown = false;
	}

	@Override
	protected void initDimensions() {
		super.initDimensions();

		Bundle params = getArguments();
		// The step comes from the "viewType" argument, or is the number step when the fragment has
		// no arguments.
		viewType = params != null ? params.getInt("viewType") : 231;

		firstResume = false;
		mainButton = (Button) findChildView(ViewIds.vodafone_main_button);
		phoneField = (EditText) findChildView(ViewIds.vodafone_edit);
		messageLabel = (TextView) findChildView(ViewIds.vodafone_message_label);
		errorLabel = (TextView) findChildView(ViewIds.vodafone_error_label);
		successExtraLabel = (TextView) findChildView(ViewIds.vodafone_success_extra_label);
		infoLabel = (TextView) findChildView(ViewIds.vodafone_info_label);
		mainButton.setOnClickListener(this);
		infoLabel.setOnClickListener(this);

		titleHelper = new TitleBarController(this, true, false);
		titleHelper.setTitle(LocalizedString.VODAFONE_NUMBER.getText());

		successExtraLabel.setText(LocalizedString.ASSOCIATION_SUCCESS_EXTRA.getText());

		// Phones get 40dp of side padding converted to pixels, e.g. 80px at density 2; tablets get
		// none but a 300dp-wide content column.
		int padding = AppGlobal.isTablet ? 0 : (int) (40.0f * AppGlobal.getDensity());
		rootView.setPadding(padding, 0, padding, 0);

		//Properly align the title
		titleHelper.setMargins(-rootView.getPaddingLeft(), -rootView.getPaddingRight());

		View contentHolder = findChildView(ViewIds.vodafone_content_holder);
		contentHolder.getLayoutParams().width = AppGlobal.isTablet ? (int) (300.0f * AppGlobal.getDensity())
				: ViewGroup.LayoutParams.MATCH_PARENT;

		int messageLabelSize = AppGlobal.isTablet ? 20 : 16;
		int otherTextSize = AppGlobal.isTablet ? 20 : 18;

		mainButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, otherTextSize);
		phoneField.setTextSize(TypedValue.COMPLEX_UNIT_SP, otherTextSize);
		messageLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, otherTextSize);
		errorLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageLabelSize);
		successExtraLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageLabelSize);
		infoLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, messageLabelSize);

		updateUiForViewType();
		if (viewType == 233)
			activity.onPhoneAssociated();
	}

	@Override
	public boolean requestFocusOnKey(int keyCode, KeyEvent event) {
		return handleKeyPress(keyCode, event, true, true, true, true);
	}

	@Override
	protected int getLayoutId() {
		return LayoutIds.screen_vodafone_associate_phone;
	}

	@Override
	public void onClick(View v) {
		boolean goBack = false;
		if (v == infoLabel) {
			// The info link acts only on the code step while the stored step has not reached
			// success; it resets the stored state and replaces this screen with the number step.
			if (viewType == 232 && viewType2 != 233) {
				viewType2 = 231;
				phone = "";
				goBack = true;
			} else {
				return;
			}
			if (goBack) {
				activity.getScreenStack().removeTop();
				activity.navigate(viewType2, "fake");
			}

			return;
		}
		//Otherwise our "main" button was clicked
		switch (viewType) {
		case 231: {
			JSONObject resp = requestVerification();
			// On success the entered phone is stored and passed in the arguments, and the current
			// screen is removed from the stack before navigating to the code step.
			if (resp.optBoolean("success")) {
				Bundle params = new Bundle();
				phone = phoneField.getText().toString();
				params.putString("phone", phone);
				activity.getScreenStack().removeTop();
				viewType2 = 232;
				activity.navigate(viewType2, "fake", params);
			} else {
				showError(resp.optString("message", LocalizedString.VALIDATE_NUMBER.getText()));
			}
			break;
		}
		case 232: {
			JSONObject resp = requestVerification();
			if (resp.optBoolean("success")) {
				Bundle params = new Bundle();
				// The phone carried over from the number step is stored and passed on to the
				// success step.
				phone = getArguments() != null ? getArguments().getString("phone") : "";
				params.putString("phone", phone);
				activity.getScreenStack().removeTop();
				viewType2 = 233;
				activity.navigate(viewType2, "fake", params);
			} else {
				showError(resp.optString("message", LocalizedString.INVALID_SMS_CODE.getText()));
			}
			break;
		}
		case 233:
			// Opens the external URL together with its pending URL when both are set, otherwise
			// goes home.
			if (!HttpHelper.isEmpty(vodafoneExternalUrl) && !HttpHelper.isEmpty(vodafonePendingUrl)) {
				activity.openExternalUrl(vodafoneExternalUrl, vodafonePendingUrl);
			} else {
				activity.goHome();
			}
			break;
		}
	}

	/**
	 * Registered only by showError: the first focus on the field hides the error, clears the tint
	 * and unregisters this listener.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus && v == phoneField) {
			errorLabel.setVisibility(View.GONE);
			phoneField.getBackground().setColorFilter(null);
			phoneField.setOnFocusChangeListener(null);
		}
	};

	@Override
	public void onPause() {
		// Hiding here records in keyboardWasShown whether the keyboard was open, which onStart
		// reads when the screen returns.
		super.onPause();
		//TODO: somehow detect if the system will hide the keyboard on onStop to put the appropriate keyboardWasShown state
		hideKeyboard();
	}

	@Override
	public void onStart() {
		super.onStart();
		if (keyboardWasShown) {
			//Bring the keyboard back if it was open when the user left this screen.
			AppLog.logDebug(logTag, " requesting focus for editField. Keyboard shoudl pop up");
			phoneField.requestFocus();
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null)
				imm.showSoftInput(phoneField, 0);
		}
	}
}
