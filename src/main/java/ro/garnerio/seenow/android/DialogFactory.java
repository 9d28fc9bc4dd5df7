/*
 * Builds and refreshes the app's dialogs, keyed by integer id. createDialog makes the Dialog,
 * hides its title and attaches a DialogCancelListener, then either inflates a layout and wires
 * click listeners or swaps in an AlertDialog. prepareDialog then fills localized labels, clears
 * entry fields and copies the activity's popupTitle and popupMessage into the dialog built for the
 * same id. prepareDialog casts and looks up views without checks, so it must receive the dialog
 * createDialog returned for that id. Static PIN state set through setPinState is shown by the PIN
 * dialogs and read by PinTestClickListener to navigate after a correct entry.
 */
package ro.garnerio.seenow.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.screens.RootActivity;

public class DialogFactory {
	/**
	 * PIN shown in the titles of the PIN test and PIN warning dialogs; setPinState is the only
	 * place that assigns it.
	 */
	private static String pinCode;
	/**
	 * Navigation action and tag that PinTestClickListener passes to RootActivity.navigate after a
	 * matching PIN; package-private so that listener can read them.
	 */
	static int pinAction;
	static String pinTag;
	
    /**
     * Returns a new dialog for dialogId. The plain Dialog is configured first, with no title, a
     * hidden keyboard, an owner and a cancel listener. Ids 30, 33, 34, 99, 40, 98, 101 and 102
     * then replace it with an AlertDialog from a create helper, so the settings above apply only
     * to the ids that keep the plain Dialog. Unknown ids return the configured but empty plain
     * Dialog.
     */
    public static Dialog createDialog(int dialogId, RootActivity activity) {
    	AppLog.logDebug("GarneRio", "creating dialog with id: " + dialogId);
        Dialog dialog = new Dialog(activity);
        // soft keyboard prefs
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the soft keyboard closed when the dialog opens and pans the window instead of
        // resizing it when the keyboard appears.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialog.setOwnerActivity(activity);
        dialog.setOnCancelListener(new DialogCancelListener(dialogId, activity));
        switch (dialogId) {
        case 2:
        	setupPaymentsBlockedDialog(dialog, (Activity) activity);
        	break;
        case 3:
        	setupChangePasswordDialog(dialog, activity);
        	break;
        case 21:
        	setupRecoverDialog(dialog, activity);
        	break;
        case 30:
            dialog = createNoCreditDialog((Activity) activity);
            break;
        case 31: {
    		setupNotRentedDialog(dialog, activity);
        	break;
        }
        case 32: {
			setupAnonymousDialog(dialog, activity);
			break;
        }
        case 33:
            dialog = createMessageDialog(activity);
        	break;
        case 34:
        // Ids 34 and 99 share one notice dialog; prepareDialog gives 34 its insufficient-funds
        // text before the shared fill.
        case 99:
            dialog = createNoticeDialog(activity);
        	break;
        case 40: {
        	dialog = createBlankDialog(activity);
        	break;
        }
        case 60: {
			setupPinChangeDialog(dialog, activity);
			break;
        }

        case 61: {
			setupPinDisableDialog(dialog, activity);
			break;
        }
        case 62: {
        	setupPinTestDialog(dialog, activity);
        	break;
        }

        case 63: {

        	setupPinWarningDialog(dialog, activity);
        	break;
        }

        case 97: {
			setupResultMessageDialog(dialog, activity);
			break;
        }
        // Ids 98, 101 and 102 share one builder; 102 gets only an OK button, the others positive
        // and neutral buttons with listeners told the id.
        case 98:
        case 101:
        case 102:
            dialog = createCommFailureDialog(dialogId, activity);
        	break;
        default:
        }
        return dialog;
    }

	/**
	 * Yes/no alert whose buttons get listeners holding the activity; updateNoCreditDialog resets
	 * the same title, message and button texts when id 30 is prepared, so the two places must be
	 * kept in step.
	 */
	private static Dialog createNoCreditDialog(Activity activity) {
		AlertDialog.Builder adb = new AlertDialog.Builder(activity);
		adb.setTitle(LocalizedString.INSUFFICIENT_FUNDS.getText());
		adb.setMessage(LocalizedString.ASK_LOAD_ACCOUNT.getText());
		adb.setPositiveButton(LocalizedString.YES.getText(), new NoCreditBuyClickListener(activity));
		adb.setNegativeButton(LocalizedString.NO.getText(), new NoCreditCancelClickListener(activity)); 
		Dialog dialog = adb.create();
		return dialog;
	}
    
    /**
     * Error alert holding the activity's popupMessage as it is at creation; its neutral button
     * only dismisses. updateMessageDialog replaces the message on each prepare.
     */
    private static Dialog createMessageDialog(RootActivity activity) {
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);
        adb.setTitle(LocalizedString.ERROR.getText());
        adb.setIcon(DrawableResources.info_icon);
        adb.setMessage(activity.popupMessage);
        adb.setNeutralButton(LocalizedString.BACK.getText(), new DismissDialogClickListener());
        Dialog dialog = adb.create();
        return dialog;
    }

    /**
     * Refreshes the dialog built by createDialog for the same id before it is shown: it fills
     * localized texts, empties entry fields and copies the activity's popup fields. Views are
     * found by id and cast without checks, so a dialog from another id fails with a cast or null
     * pointer error. Unknown ids leave the dialog unchanged.
     */
    public static void prepareDialog(int dialogId, Dialog dialog, RootActivity activity) {
    	switch (dialogId) {
        case 2:
        	showPaymentsDetails(dialog, (Activity) activity);
            break;
        case 3:
        	fillChangePasswordFields(dialog, (Activity) activity);
        	break;
        case 21:
        	fillRecoverLabels(dialog, activity);
        	break;
        case 30: {
            updateNoCreditDialog(dialog, (Activity) activity);
            break;
        }
        case 31: {

    		fillNotRentedLabels(dialog, activity);
        	break;
        }
        case 32: {
			fillAnonymousLabels(dialog, activity);
			break;
        }
        case 33: {
            updateMessageDialog(dialog, activity);
        	break;
        }
        // No break here. Id 34 overwrites the activity's popupTitle and popupMessage with
        // insufficient-funds texts, then falls into the applyActivityMessage fill shared with 40
        // and 99.
        case 34:
        	activity.popupTitle = LocalizedString.INSUFFICIENT_FUNDS.getText();
			activity.popupMessage = LocalizedString.INSUFFICIENT_FUNDS_RECHARGE_RETRY.getText();
        case 40:
        case 99:
        	applyActivityMessage(dialog, activity);
        	break;

        case 60:
			fillPinChangeLabels(dialog, (Activity) activity);
			break;

        case 61:
			fillPinDisableLabels(dialog, (Activity) activity);
			break;

        case 62:
        	fillPinTestLabels(dialog, (Activity) activity);
        	break;

        case 63:
        	fillPinWarningLabels(dialog, activity);
        	break;

        case 97: {
			fillResultMessageLabels(dialog, activity);
			break;
        }
        case 98:
        case 101:
        case 102:
        	updateCommFailureDialog(dialog, dialogId, activity);
        	break;
        default:
        }

    }

	/**
	 * Follows createCommFailureDialog's button split: id 102 was built with only a neutral button,
	 * so only that button is relabelled for it.
	 */
	private static void updateCommFailureDialog(Dialog dialog, int dialogId, Activity activity) {
		AlertDialog ad = (AlertDialog) dialog;
		ad.setTitle(LocalizedString.ERROR.getText());
		ad.setMessage(LocalizedString.SERVER_COMMUNICATION_FAIL.getText());
		if (dialogId != 102) {
			ad.getButton(AlertDialog.BUTTON_POSITIVE).setText(LocalizedString.RECHARGE.getText());
			ad.getButton(AlertDialog.BUTTON_NEUTRAL).setText(LocalizedString.BACK.getText());
		} else {
			ad.getButton(AlertDialog.BUTTON_NEUTRAL).setText(LocalizedString.OK.getText());
		}
	}

	/**
	 * Inflates the blocked-payments layout when AppGlobal.paymentsEnabled is false.
	 * showPaymentsDetails later fills its details view under the same condition.
	 */
	private static void setupPaymentsBlockedDialog(Dialog dialog, Activity activity) {
		if (!AppGlobal.paymentsEnabled) {
			dialog.setContentView(R.layout.dialog_payments_blocked);
		} else {
			AppLog.logError("Payments", "Payments enabled but implementation missing");
		}
	}

	/**
	 * Inflates the password form and wires its button to ChangePasswordClickListener with this
	 * dialog. Hints, button text and the emptied fields come from fillChangePasswordFields on each
	 * prepare.
	 */
	private static void setupChangePasswordDialog(Dialog dialog, RootActivity activity) {
		dialog.setContentView(R.layout.dialog_change_password);
		Button b = (Button) dialog.findViewById(R.id.dialog_change_button);
		b.setOnClickListener(new ChangePasswordClickListener(dialog, activity));
	}

	/**
	 * Stores the PIN to display and the navigation target to use after a successful PIN test. Call
	 * it before dialogs 62 or 63 are prepared, since their titles read pinCode, and before the
	 * test's send button is pressed.
	 */
	public static void setPinState(String pinCode, int action, String tag) {
		DialogFactory.pinCode = pinCode;
		pinAction = action;
		pinTag = tag;
	}

	/**
	 * Records a "shown" analytics event each time the dialog is built, not each time it is shown.
	 * For ids other than 102, the positive button goes to RefreshDialogClickListener and the
	 * neutral one to ExitOrBuyClickListener, both given the id. For 102 the OK button has no
	 * listener, so pressing it only closes the alert.
	 */
	private static Dialog createCommFailureDialog(int dialogId, RootActivity activity) {
		AlertDialog.Builder adb = new AlertDialog.Builder(activity);
		adb.setTitle(LocalizedString.ERROR.getText());
		adb.setMessage(LocalizedString.SERVER_COMMUNICATION_FAIL.getText());
		AppGlobal.trackEvent(activity, "CommFailureDialog", "shown", "", 0L, "");

		if (dialogId != 102) {
			adb.setPositiveButton(LocalizedString.RECHARGE.getText(), new RefreshDialogClickListener(dialogId, activity));
			adb.setNeutralButton(LocalizedString.BACK.getText(), new ExitOrBuyClickListener(dialogId, activity));
		} else {
			adb.setNeutralButton(LocalizedString.OK.getText(), null);
		}
		AppLog.logDebug("GarneRio", "returning dialog #98");
		return adb.create();
	}

    /**
     * applyActivityMessage overwrites this title when id 40 is prepared, and this message too when
     * popupMessage is not null. The OK button only dismisses.
     */
    private static Dialog createBlankDialog(Activity activity) {
    	
		AlertDialog.Builder adb = new AlertDialog.Builder(activity);
		adb.setTitle("...");
		adb.setMessage("...");
		adb.setNeutralButton(LocalizedString.OK.getText(), new DismissDialogClickListener());
		return adb.create();
    }
    
    /**
     * Sets the hints, the error text and the button text. It then hides the mismatch message and
     * empties all three password fields, so a reopened dialog starts blank.
     */
    private static void fillChangePasswordFields(Dialog dialog, Activity activity) {
    	EditText et = (EditText) dialog.findViewById(R.id.dialog_change_new_pass);
    	et.setHint(LocalizedString.PASSWORD_NEW.getText());
		et = (EditText) dialog.findViewById(R.id.dialog_change_current_pass);
		et.setHint(LocalizedString.CURRENT_PASS.getText());
		et = (EditText) dialog.findViewById(R.id.dialog_change_confirm_pass);
		et.setHint(LocalizedString.RE_TYPE_PASSWORD.getText());
		TextView tv = (TextView) dialog.findViewById(R.id.dialog_change_error_message);
		tv.setText(LocalizedString.PASSWORD_NOT_MATCH.getText());
		Button b = (Button) dialog.findViewById(R.id.dialog_change_button);
		b.setText(LocalizedString.CHANGE_PASSWORD.getText());
		// INVISIBLE keeps the message's space in the layout, so the form does not shift when the
		// message becomes visible.
		dialog.findViewById(R.id.dialog_change_error_message).setVisibility(View.INVISIBLE);
		
		((EditText) dialog.findViewById(R.id.dialog_change_current_pass)).setText("");
		((EditText) dialog.findViewById(R.id.dialog_change_new_pass)).setText("");
		((EditText) dialog.findViewById(R.id.dialog_change_confirm_pass)).setText("");
    }

    /**
     * Pre-fills the email field with AppGlobal.getEmail() once, at creation. The send button's
     * ConfirmTextClickListener gets the field, the activity and the dialog. fillRecoverLabels sets
     * only labels, so the email text stays as the user left it.
     */
    private static void setupRecoverDialog(Dialog dialog, RootActivity activity) {
		dialog.setContentView(R.layout.dialog_recover);
		EditText et = (EditText) dialog.findViewById(R.id.dialog_recover_email_edit);
		et.setText(AppGlobal.getEmail());
		Button b = (Button) dialog.findViewById(R.id.dialog_recover_send_button);
		b.setOnClickListener(new ConfirmTextClickListener(et, activity, dialog));
    }
    
	/**
	 * Shared by ids 34 and 99; applyActivityMessage replaces this title and message on prepare.
	 */
	private static Dialog createNoticeDialog(Activity activity) {
		AlertDialog.Builder adb = new AlertDialog.Builder(activity);
		adb.setTitle("...");
		adb.setMessage("...");
		adb.setNeutralButton(LocalizedString.OK.getText(), new DismissDialogClickListener());
		return adb.create();
	}

    /**
     * Renders the GOOGLE_PAYMENT text as HTML into the details view from
     * setupPaymentsBlockedDialog's layout, under the same disabled-payments condition that
     * inflated it.
     */
    private static void showPaymentsDetails(Dialog dialog, Activity activity) {

		if (!AppGlobal.paymentsEnabled) {
			TextView tv = (TextView) dialog.findViewById(R.id.dialog_payments_blocked_details);
			tv.setText(Html.fromHtml(LocalizedString.GOOGLE_PAYMENT.getText()));
		} else {
			AppLog.logError("Payments", "Payments enabled but implementation missing");
		}
    }

    /**
     * Only the cancel button is wired here. The buy button's listener and the HTML message are set
     * in fillNotRentedLabels on each prepare.
     */
    private static void setupNotRentedDialog(Dialog dialog, RootActivity activity) {
		dialog.setContentView(R.layout.dialog_notrented);
		TextView tv = (TextView) dialog.findViewById(R.id.dialog_notrented_message);
		tv.setText("...");
		tv = (TextView) dialog.findViewById(R.id.dialog_notrented_cancel_button);
		tv.setOnClickListener(new NotRentedCancelClickListener(activity, dialog));
    }

	/**
	 * Resets the texts createNoCreditDialog used; the returned dialog is ignored by prepareDialog.
	 */
	private static Dialog updateNoCreditDialog(Dialog dialog, Activity activity) {
		AlertDialog ad = (AlertDialog) dialog;
		ad.setTitle(LocalizedString.INSUFFICIENT_FUNDS.getText());
		ad.setMessage(LocalizedString.ASK_LOAD_ACCOUNT.getText());
		ad.getButton(AlertDialog.BUTTON_POSITIVE).setText(LocalizedString.YES.getText());
		ad.getButton(AlertDialog.BUTTON_NEGATIVE).setText(LocalizedString.NO.getText());
		return ad;
	}

	/**
	 * Shows popupMessage as plain text and wires the button to ActionAfterDismissClickListener.
	 * fillAnonymousLabels rewrites the message and sets the login label on each prepare.
	 */
	private static void setupAnonymousDialog(Dialog dialog, RootActivity activity) {

		dialog.setContentView(R.layout.dialog_anonymous);
		TextView tv = (TextView) dialog.findViewById(R.id.dialog_anonymous_message);
		tv.setText(activity.popupMessage);
		Button b = (Button) dialog.findViewById(R.id.dialog_anonymous_button);
		b.setOnClickListener(new ActionAfterDismissClickListener(dialog, activity));
	}

	/**
	 * Labels get a trailing colon here, unlike the texts set once in setupPinChangeDialog, so the
	 * colon versions are what shows after a prepare. The three PIN fields are emptied so earlier
	 * entries do not persist.
	 */
	private static void fillPinChangeLabels(Dialog dialog, Activity activity) {
		
		((TextView) dialog.findViewById(R.id.dialog_pin_change_new_pin_label))
				.setText(LocalizedString.NEW_PIN.getText() + ":");
		((TextView) dialog.findViewById(R.id.dialog_pin_change_old_pin_label))
				.setText(LocalizedString.OLD_PIN.getText() + ":");
		((TextView) dialog.findViewById(R.id.change_pin_view))
				.setText(LocalizedString.CHANGE_PIN.getText());
		((TextView) dialog.findViewById(R.id.dialog_pin_change_new_pin_2_label))
				.setText(LocalizedString.REPEAT_NEW_PIN.getText() + ":");
		((Button) dialog.findViewById(R.id.dialog_pin_change_send_button))
				.setText(LocalizedString.SEND.getText());
		((EditText) dialog.findViewById(R.id.dialog_pin_change_old_pin_edit))
				.setText("");
		((EditText) dialog.findViewById(R.id.dialog_pin_change_new_pin_edit))
				.setText("");
		((EditText) dialog.findViewById(R.id.dialog_pin_change_new_pin_2_edit))
				.setText("");
	}

	/**
	 * Each PIN field takes digits shown masked and has a Done action key. The send button's
	 * listener receives the three fields directly and reads them without lookups.
	 */
	private static void setupPinChangeDialog(Dialog dialog, RootActivity activity) {
		dialog.setContentView(R.layout.dialog_pin_change);
		
		((TextView) dialog.findViewById(R.id.dialog_pin_change_new_pin_label))
				.setText(LocalizedString.NEW_PIN.getText());
		((TextView) dialog.findViewById(R.id.dialog_pin_change_old_pin_label))
				.setText(LocalizedString.OLD_PIN.getText());
		((TextView) dialog.findViewById(R.id.change_pin_view))
				.setText(LocalizedString.CHANGE_PIN.getText());
		((TextView) dialog.findViewById(R.id.dialog_pin_change_new_pin_2_label))
				.setText(LocalizedString.REPEAT_NEW_PIN.getText());

		final EditText oldPinEdit = (EditText) dialog
				.findViewById(R.id.dialog_pin_change_old_pin_edit);
		final EditText newPinEdit = (EditText) dialog
				.findViewById(R.id.dialog_pin_change_new_pin_edit);
		final EditText newPin2Edit = (EditText) dialog
				.findViewById(R.id.dialog_pin_change_new_pin_2_edit);

		oldPinEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		oldPinEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		newPinEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		newPinEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
		newPin2Edit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		newPin2Edit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

		Button b = (Button) dialog.findViewById(R.id.dialog_pin_change_send_button);
		b.setText(LocalizedString.SEND.getText());
		b.setOnClickListener(new PinChangeClickListener(dialog, oldPinEdit,
				newPinEdit, newPin2Edit, activity));
	}

	/**
	 * Sets the texts and empties the PIN field that PinDisableClickListener reads by id.
	 */
	private static void fillPinDisableLabels(Dialog dialog, Activity activity) {
		
		((TextView) dialog.findViewById(R.id.dialog_pin_disable_pin_label))
				.setText(LocalizedString.OLD_PIN.getText());
		((TextView) dialog.findViewById(R.id.deactivate_pin_view))
				.setText(LocalizedString.PIN_OFF.getText());
		((TextView) dialog.findViewById(R.id.dialog_pin_disable_footer_label))
				.setText(LocalizedString.REACTIVATES_PIN.getText());
		((Button) dialog.findViewById(R.id.dialog_pin_disable_send_button))
				.setText(LocalizedString.SEND.getText());
		((EditText) dialog.findViewById(R.id.dialog_pin_disable_pin_edit))
				.setText("");

	}

	/**
	 * Sets up the PIN field for masked digits. The click listener gets only the dialog and finds
	 * the field itself.
	 */
	private static void setupPinDisableDialog(Dialog dialog, RootActivity activity) {
		dialog.setContentView(R.layout.dialog_pin_disable);

		EditText disablePinEdit = (EditText) dialog
				.findViewById(R.id.dialog_pin_disable_pin_edit);
		disablePinEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		disablePinEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

		Button b = (Button) dialog.findViewById(R.id.dialog_pin_disable_send_button);
		b.setOnClickListener(new PinDisableClickListener(dialog, activity));
	}

	/**
	 * The title appends the static pinCode to the access-PIN text, so setPinState must run first;
	 * if pinCode is null, string concatenation makes the title end in "null".
	 */
	private static void fillPinTestLabels(Dialog dialog, Activity activity) {

		((TextView) dialog.findViewById(R.id.enter_pin_code_view))
				.setText(LocalizedString.ENTER_PIN.getText());
		((TextView) dialog.findViewById(R.id.dialog_pin_test_footer_label))
				.setText(LocalizedString.REGENERATE_PIN.getText());
		((TextView) dialog.findViewById(R.id.dialog_pin_test_title_label))
				.setText(LocalizedString.ACCESS_PIN.getText() + " " + pinCode);
		((Button) dialog.findViewById(R.id.dialog_pin_test_send_button))
				.setText(LocalizedString.SEND.getText());
		((EditText) dialog.findViewById(R.id.dialog_pin_test_pin_edit))
				.setText("");
	}

	/**
	 * Masked numeric PIN field, passed to PinTestClickListener, which compares its text with
	 * AppGlobal.getPin().
	 */
	private static void setupPinTestDialog(Dialog dialog, RootActivity activity) {
		dialog.setContentView(R.layout.dialog_pin_test);

		EditText pinEdit = (EditText) dialog
				.findViewById(R.id.dialog_pin_test_pin_edit);
		pinEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
		pinEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);

		Button b = (Button) dialog.findViewById(R.id.dialog_pin_test_send_button);
		b.setOnClickListener(new PinTestClickListener(dialog, pinEdit, activity));
	}

	/**
	 * Colors the alert and footer labels with AppGlobal.brandColor once, at creation.
	 * fillPinWarningLabels fills the texts, including pinCode in the title. The send button's
	 * listener reads the age check box.
	 */
	private static void setupPinWarningDialog(Dialog dialog, RootActivity activity) {
		dialog.setContentView(R.layout.dialog_pin_warning);

		((TextView) dialog.findViewById(R.id.dialog_pin_warning_alert_label))
				.setTextColor(AppGlobal.brandColor);
		((TextView) dialog.findViewById(R.id.dialog_pin_warning_footer_label))
				.setTextColor(AppGlobal.brandColor);

		Button b = (Button) dialog.findViewById(R.id.dialog_pin_warning_send_button);
		b.setOnClickListener(new PinWarningClickListener(dialog, activity));
	}

	/**
	 * fillResultMessageLabels overwrites this description whenever popupMessage is not null.
	 */
	private static void setupResultMessageDialog(Dialog dialog, RootActivity activity) {
		dialog.setContentView(R.layout.dialog_result_message);
		
		TextView tv = (TextView) dialog.findViewById(R.id.dialog_result_message_description);
		tv.setText("...");
	}

	private static void fillRecoverLabels(Dialog dialog, RootActivity activity) {
		
		((TextView) dialog.findViewById(R.id.dialog_recover_description))
				.setText(LocalizedString.PASSWORD_RECOVERY.getText());
		((TextView) dialog.findViewById(R.id.dialog_recover_email_label))
				.setText(LocalizedString.EMAIL.getText() + ":");
		((Button) dialog.findViewById(R.id.dialog_recover_send_button))
				.setText(LocalizedString.SEND.getText());
	}

	/**
	 * A new NotRentedContinueClickListener replaces the buy button's listener on every prepare.
	 * popupMessage is rendered as HTML; when it is null, the message set earlier stays.
	 */
	private static void fillNotRentedLabels(Dialog dialog, RootActivity activity) {

		TextView tv = (TextView) dialog.findViewById(R.id.dialog_notrented_buy_button);
		tv.setText(LocalizedString.BUY.getText());
		tv = (TextView) dialog.findViewById(R.id.dialog_notrented_cancel_button);
		tv.setText(LocalizedString.CANCEL.getText());
		if (activity.popupMessage != null) {
			tv = (TextView) dialog.findViewById(R.id.dialog_notrented_message);
			tv.setText(Html.fromHtml(activity.popupMessage));
		}
		dialog.findViewById(R.id.dialog_notrented_buy_button).setOnClickListener(new NotRentedContinueClickListener(activity, dialog));
	}

	private static void fillAnonymousLabels(Dialog dialog, RootActivity activity) {

		TextView tv = (TextView) dialog.findViewById(R.id.dialog_anonymous_message);
		tv.setText(activity.popupMessage);
		Button b = (Button) dialog.findViewById(R.id.dialog_anonymous_button);
		b.setText(LocalizedString.LOGIN.getText());
	}

	/**
	 * Setting the message after creation replaces the builder's text, so each showing reflects the
	 * current popupMessage.
	 */
	private static Dialog updateMessageDialog(Dialog dialog, RootActivity activity) {
		AlertDialog ad = (AlertDialog) dialog;
		ad.setTitle(LocalizedString.ERROR.getText());
		ad.setMessage(activity.popupMessage);
		ad.getButton(AlertDialog.BUTTON_NEUTRAL).setText(LocalizedString.BACK.getText());
		return ad;
	}

	/**
	 * Puts the static pinCode in the title, as fillPinTestLabels does, so setPinState must have
	 * run.
	 */
	private static void fillPinWarningLabels(Dialog dialog, RootActivity activity) {

		((TextView) dialog.findViewById(R.id.dialog_pin_warning_send_label)).setText(LocalizedString.TEXT_GENEREAZA.getText());
		((TextView) dialog.findViewById(R.id.must_enter_pin_view)).setText(LocalizedString.NECESAR_PIN.getText());
		((TextView) dialog.findViewById(R.id.dialog_pin_warning_age_check)).setText(LocalizedString.AGE_18.getText());
		((TextView) dialog.findViewById(R.id.dialog_pin_warning_title_label)).setText(LocalizedString.ACCESS_PIN.getText() + " " + pinCode);
		((TextView) dialog.findViewById(R.id.dialog_pin_warning_alert_label)).setText(LocalizedString.ADULT_CONTENT.getText());
		((TextView) dialog.findViewById(R.id.dialog_pin_warning_footer_label)).setText(LocalizedString.REGENERATE_PIN.getText());
		((Button) dialog.findViewById(R.id.dialog_pin_warning_send_button)).setText(LocalizedString.SEND.getText());
	}

	/**
	 * The close button gets a fresh DialogDismissClickListener on each prepare. popupMessage is
	 * rendered as HTML, and a null message keeps the previous description.
	 */
	private static void fillResultMessageLabels(Dialog dialog, RootActivity activity) {
		TextView b = (TextView) dialog.findViewById(R.id.dialog_result_message_close_button);
		b.setText(LocalizedString.OK.getText());
		if (activity.popupMessage != null) {
			TextView tv = (TextView) dialog.findViewById(R.id.dialog_result_message_description);
			tv.setText(Html.fromHtml(activity.popupMessage));
		}
		dialog.findViewById(R.id.dialog_result_message_close_button).setOnClickListener(new DialogDismissClickListener(dialog));
	}

	/**
	 * Acts only on AlertDialogs, which ids 34, 40 and 99 produce. A null popupTitle is replaced
	 * with an empty string in the activity itself, which clears the title. A null popupMessage
	 * leaves the previous message in place.
	 */
	private static void applyActivityMessage(Dialog dialog, RootActivity activity) {
		if (dialog instanceof AlertDialog) {
			AlertDialog ad = (AlertDialog) dialog;
			if (activity.popupTitle == null)
				activity.popupTitle = "";
			ad.setTitle(activity.popupTitle);
			if (activity.popupMessage != null)
				ad.setMessage(activity.popupMessage);
			ad.getButton(AlertDialog.BUTTON_NEUTRAL).setText(LocalizedString.OK.getText());
		}
	}
	
}
