/*
 * Runs account flows on a RootActivity opened through ServerTestBase. Tests drive views by their
 * ids, then check four things: AppGlobal's login state and PIN, the current fragment, and root's
 * popupMessage or popupTitle. The tests expect these accounts: ana logs in with secret1, bob's
 * password gets changed, cris has the PIN 4321, dora has no PIN yet, and eve starts with 1111.
 * Conditions that depend on later screen or server changes go through waitFor. Most tests that log
 * in end with logOut, leaving AppGlobal logged out.
 */
package ro.garnerio.seenow.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.R;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.account.ChangePasswordScreen;
import ro.garnerio.seenow.android.account.LoginScreen;
import ro.garnerio.seenow.android.account.PinChangeScreen;
import ro.garnerio.seenow.android.account.PinDisableScreen;
import ro.garnerio.seenow.android.account.RecoverFragment;
import ro.garnerio.seenow.android.fragments.HomeScreen;
import ro.garnerio.seenow.android.fragments.TermsFragment;

/** Account: login, logout, register, recovery, password change and the PIN gate. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {


	/** Logs out through the menu's entry, once the logged-in menu is there. */
	static void logOut(final RootActivity root) throws Exception {
		// Waiting for the Log out entry first keeps the tap from coming before the logged-in menu
		// exists. The last wait needs both AppGlobal's state and the menu to have switched back.
		waitFor(() -> menuIndex(root, "Log out") >= 0);
		tapMenu(root, "Log out");
		waitFor(() -> !AppGlobal.isLoggedIn() && menuIndex(root, "Log in") >= 0);
	}

	/** Taps the item and answers the PIN dialog with the PIN. */
	private static void enterPin(HomeScreen home, View item, String pin) {
		// onClick is called directly with the item view. The dialog taken next is whichever was
		// shown last, so this only works when the click opened the PIN dialog.
		home.onClick(item);
		Dialog gate = ShadowDialog.getLatestDialog();
		((EditText) gate.findViewById(R.id.dialog_pin_test_pin_edit)).setText(pin);
		gate.findViewById(R.id.dialog_pin_test_send_button).performClick();
	}

	@Test
	public void loginShowsTheAccountMenuAndLogoutTakesItAway() throws Exception {
		final RootActivity root = openApp();
		logIn(root, "ana@example.com", "secret1");
		assertTrue(AppGlobal.isLoggedIn());
		// Logging in swaps the menu entries: Log out appears and Log in goes.
		waitFor(() -> menuIndex(root, "Log out") >= 0);
		assertEquals(-1, menuIndex(root, "Log in"));

		logOut(root);
		// After logout the account entries are gone as well.
		assertEquals(-1, menuIndex(root, "My account"));
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		final RootActivity root = openApp();
		logIn(root, "ana@example.com", "wrong");
		assertFalse(AppGlobal.isLoggedIn());
		// The refusal comes in a shown dialog with the server's text in popupMessage, and the
		// login screen stays current.
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Wrong e-mail or password.", root.popupMessage);
		assertTrue(root.getCurrentFragment() instanceof LoginScreen);
	}

	@Test
	public void registerLogsTheNewUserIn() throws Exception {
		final RootActivity root = openLogin(openApp());
		// Login asks for the password once, register twice.
		assertFalse(root.getCurrentFragment().findChildView(ViewIds.login_pass_edit2).isShown());
		root.getCurrentFragment().findChildView(ViewIds.login_register_button).performClick();
		// The register screen is also a LoginScreen, so the wait also checks menuItemId to know
		// the screen has changed.
		waitFor(() -> root.getCurrentFragment() instanceof LoginScreen && root.getCurrentFragment().menuItemId == 9);
		LoginScreen register = (LoginScreen) root.getCurrentFragment();
		assertTrue(register.findChildView(ViewIds.login_pass_edit2).isShown());
		((EditText) register.findChildView(ViewIds.login_email_edit)).setText("dan@example.com");
		((EditText) register.findChildView(ViewIds.login_pass_edit)).setText("pass22");
		((EditText) register.findChildView(ViewIds.login_pass_edit2)).setText("pass22");
		((CheckBox) register.findChildView(ViewIds.login_main_check)).setChecked(true);
		register.findChildView(ViewIds.login_main_button).performClick();
		// There is no wait here: the login state must already be set when performClick returns.
		assertTrue(AppGlobal.isLoggedIn());
		logOut(root);
	}

	@Test
	public void facebookButtonHandsOverToTheSdksLogin() throws Exception {
		final RootActivity root = openLogin(openApp());
		View facebook = root.getCurrentFragment().findChildView(ViewIds.login_fb_login_button);
		assertTrue(facebook.isShown());
		facebook.performClick();
		// Only the start of the SDK's login activity is checked; Robolectric does not run that
		// activity here.
		assertEquals("com.facebook.LoginActivity", shadowOf(root).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recoverSendsTheMailAndReturnsToLogin() throws Exception {
		final RootActivity root = openLogin(openApp());
		root.getCurrentFragment().findChildView(ViewIds.login_recover_button).performClick();
		waitFor(() -> root.getCurrentFragment() instanceof RecoverFragment);
		((EditText) root.getCurrentFragment().findChildView(ViewIds.recover_email_edit)).setText("ana@example.com");
		root.getCurrentFragment().findChildView(ViewIds.recover_recover_button).performClick();
		// The confirmation is checked first, then the wait for the return to LoginScreen.
		assertEquals("A message with the steps to follow went to your e-mail.", root.popupMessage);
		waitFor(() -> root.getCurrentFragment() instanceof LoginScreen);
	}

	private static void changePassword(final RootActivity root, String current, String newPassword) throws Exception {
		// The password page is reached by navigating straight to its URL, not through the menu.
		root.navigate(21, server.getBase() + "/password");
		waitFor(() -> root.getCurrentFragment() instanceof ChangePasswordScreen);
		ChangePasswordScreen screen = (ChangePasswordScreen) root.getCurrentFragment();
		((EditText) screen.findChildView(ViewIds.change_password_current_password_edit)).setText(current);
		((EditText) screen.findChildView(ViewIds.change_password_new_password_edit)).setText(newPassword);
		((EditText) screen.findChildView(ViewIds.change_password_confirm_password_edit)).setText(newPassword);
		screen.findChildView(ViewIds.change_password_change_button).performClick();
	}

	@Test
	public void changePasswordChecksTheCurrentOneOnTheServer() throws Exception {
		final RootActivity root = openApp();
		logIn(root, "bob@example.com", "bobpass");
		changePassword(root, "bobpass", "bobnew");
		assertEquals("Your password is changed.", root.popupMessage);

		// The second try sends bobpass again, which no longer matches after the change to bobnew,
		// so the server refuses it.
		changePassword(root, "bobpass", "other1");
		assertEquals("The current password is not right.", root.popupMessage);

		logOut(root);
	}

	@Test
	public void pinGateOpensTheItemOnlyForTheRightPin() throws Exception {
		final RootActivity root = openApp();
		logIn(root, "cris@example.com", "crispass");
		// cris's PIN is already in AppGlobal right after login.
		assertEquals("4321", AppGlobal.getPin());
		waitFor(() -> root.getCurrentFragment() instanceof HomeScreen);
		HomeScreen home = (HomeScreen) root.getCurrentFragment();
		// A bare View with the item's JSON as its tag is passed to onClick as the tapped cell.
		View cell = new View(root);
		cell.setTag(new JSONObject().put("title", "Late films").put("viewType", 10)
				.put("url", server.getBase() + "/page/terms").put("requiresPIN", true));

		// A wrong PIN shows WRONG_PIN's text and leaves HomeScreen current. The right PIN then
		// opens the item's url, here the terms page.
		enterPin(home, cell, "1111");
		assertEquals(LocalizedString.WRONG_PIN.getText(), root.popupMessage);
		assertTrue(root.getCurrentFragment() instanceof HomeScreen);

		enterPin(home, cell, "4321");
		waitFor(() -> root.getCurrentFragment() instanceof TermsFragment);

		logOut(root);
	}

	@Test
	public void ageConfirmationGeneratesThePin() throws Exception {
		final RootActivity root = openApp();
		logIn(root, "dora@example.com", "dorapass");
		// dora has an empty PIN. Tapping a requiresPIN item brings the age warning dialog, and
		// confirming it stores a new four-digit PIN.
		assertEquals("", AppGlobal.getPin());
		waitFor(() -> root.getCurrentFragment() instanceof HomeScreen);
		View cell = new View(root);
		// This cell has no url, because the test stops at the dialog.
		cell.setTag(new JSONObject().put("title", "Late films").put("viewType", 10).put("requiresPIN", true));
		((HomeScreen) root.getCurrentFragment()).onClick(cell);
		Dialog warning = ShadowDialog.getLatestDialog();
		((CheckBox) warning.findViewById(R.id.dialog_pin_warning_age_check)).setChecked(true);
		warning.findViewById(R.id.dialog_pin_warning_send_button).performClick();
		assertTrue(AppGlobal.getPin().matches("[0-9]{4}"));

		logOut(root);
	}

	@Test
	public void pinIsChangedThenTurnedOffFromTheMenu() throws Exception {
		final RootActivity root = openApp();
		logIn(root, "eve@example.com", "evepass");
		// Both the stored 1111 and the Change PIN entry must be present before tapping.
		waitFor(() -> "1111".equals(AppGlobal.getPin()) && menuIndex(root, "Change PIN") >= 0);
		tapMenu(root, "Change PIN");
		waitFor(() -> root.getCurrentFragment() instanceof PinChangeScreen);
		PinChangeScreen change = (PinChangeScreen) root.getCurrentFragment();
		((EditText) change.findChildView(ViewIds.dialog_pin_change_old_pin_edit)).setText("1111");
		((EditText) change.findChildView(ViewIds.dialog_pin_change_new_pin_edit)).setText("2468");
		((EditText) change.findChildView(ViewIds.dialog_pin_change_new_pin_2_edit)).setText("2468");
		change.findChildView(ViewIds.dialog_pin_change_send_button).performClick();
		// The new PIN is typed twice. The wait ends when AppGlobal holds 2468 and the change
		// screen is no longer current.
		waitFor(() -> "2468".equals(AppGlobal.getPin()) && !(root.getCurrentFragment() instanceof PinChangeScreen));

		tapMenu(root, "Turn the PIN off");
		waitFor(() -> root.getCurrentFragment() instanceof PinDisableScreen);
		PinDisableScreen disable = (PinDisableScreen) root.getCurrentFragment();
		((EditText) disable.findChildView(ViewIds.dialog_pin_disable_pin_edit)).setText("2468");
		disable.findChildView(ViewIds.dialog_pin_disable_send_button).performClick();
		// Turning the PIN off leaves it null, unlike dora's empty string before her PIN was made.
		// The popup title is then PIN_OFF's text.
		waitFor(() -> AppGlobal.getPin() == null);
		assertEquals(LocalizedString.PIN_OFF.getText(), root.popupTitle);
		logOut(root);
	}

	@Test
	public void carrierLoginSignsTheSubscriberIn() throws Exception {
		final RootActivity root = openLogin(openApp());
		// The carrier button must be visible. Tapping it logs in without any e-mail or password
		// typed.
		View carrier = root.getCurrentFragment().findChildView(ViewIds.login_vf_button);
		assertEquals(View.VISIBLE, carrier.getVisibility());
		carrier.performClick();
		waitFor(() -> AppGlobal.isLoggedIn() && menuIndex(root, "Log out") >= 0);
		logOut(root);
	}
}
