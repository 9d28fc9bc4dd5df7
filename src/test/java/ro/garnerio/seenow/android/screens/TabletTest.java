/*
 * Runs screens under a large landscape screen configuration, so the app lays itself out for a
 * tablet. Before and after each test, reflection clears AppGlobal's static instance field, so each
 * test learns the device class again from this configuration. The tests reuse helpers from
 * BrowseTest, RentTest and AccountTest. They check the tablet details page, the program guide's
 * layout and day arrows, the no-payments screen, a rent screen closed while loading, and the
 * recovery and password-change dialogs. The two tests that log in log out at the end, so the next
 * test starts logged out.
 */
package ro.garnerio.seenow.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.LocalDate;

import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.R;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.account.NoPaymentsScreen;
import ro.garnerio.seenow.android.fragments.EpgScreen;
import ro.garnerio.seenow.android.fragments.MovieDetailsFragment;
import ro.garnerio.seenow.android.rent.RentScreen;

/** The app on a tablet's screen: AppGlobal tells the device class from the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land-mdpi")
public class TabletTest extends ServerTestBase {

	/**
	 * AppGlobal learns the device class once a process, and the tests share one: each test here
	 * starts, and leaves the next test, as a new process would.
	 */
	@Before
	@After
	public void newProcess() throws Exception {
		// getDeclaredField throws if the field is renamed, so every test here would fail in setup.
		Field instance = AppGlobal.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The field is static, so set ignores its first argument and null is enough.
		instance.set(null, null);
	}

	@Test
	public void moviesGridOpensAndACellOpensTheTabletDetailsPage() throws Exception {
		final RootActivity root = BrowseTest.openGrid(1, "/list/movies", 8);
		// Confirms that the screen configuration made AppGlobal choose the tablet class.
		assertTrue(AppGlobal.isTablet);
		BrowseTest.cell(root, "Film 3").performClick();
		waitFor(() -> root.getCurrentFragment() instanceof MovieDetailsFragment
				&& ((TextView) root.getCurrentFragment().findChildView(ViewIds.mini_title)).getText().length() > 0);
		// A missing thumbnail frame shows that the tablet layout was inflated instead of the phone
		// one.
		assertNull(root.getCurrentFragment().findChildView(ViewIds.thumbnail_frame)); // the phone layout's
	}

	@Test
	public void guideBandCoversTheStripUnderTheChannelsAndTheDayArrowsTakeTouches() throws Exception {
		final RootActivity root = openApp();
		root.navigate(23, server.getBase() + "/page/epg");
		// A one-slot array lets the waiting lambda store the guide view, since a lambda can
		// capture only effectively final locals.
		final AdapterView<?>[] guide = new AdapterView<?>[1];
		waitFor(() -> root.getCurrentFragment() instanceof EpgScreen
				&& (guide[0] = (AdapterView<?>) root.getCurrentFragment().findChildView(ViewIds.epg_hlv)).getChildCount() > 0);
		Rect band = new Rect(), strip = new Rect();
		root.getCurrentFragment().findChildView(ViewIds.epg_separator).getGlobalVisibleRect(band);
		((ViewGroup) guide[0].getChildAt(0)).getChildAt(1).getGlobalVisibleRect(strip); // under the first channel's picture
		// Compares top and bottom as one string, so a failure shows both edges at once.
		assertEquals(strip.top + ".." + strip.bottom, band.top + ".." + band.bottom);

		final TextView date = (TextView) root.getCurrentFragment().findChildView(ViewIds.epg_date_label);
		assertTrue(date.isShown());
		// Uses touch rather than performClick, so the arrow has to accept a real touch at its
		// center; touch also advances the clock one second.
		touch(root.getCurrentFragment().findChildView(ViewIds.epg_date_right_button));
		// The label must read tomorrow's date in the form LocalDate.toString gives.
		waitFor(() -> date.getText().toString().equals(LocalDate.now().plusDays(1).toString()));
	}

	@Test
	public void noPaymentsScreenOpens() throws Exception {
		final RootActivity root = openApp();
		// The page argument here is a plain word, not a server URL.
		root.navigate(13, "nopayments");
		waitFor(() -> root.getCurrentFragment() instanceof NoPaymentsScreen
				&& ((TextView) root.getCurrentFragment().findChildView(ViewIds.nopayments_content_text)).getText().length() > 0);
	}

	@Test
	public void rentScreenClosedWhileItsPageLoadsTakesNoAnswer() throws Exception {
		final RootActivity root = RentTest.openMovieLoggedIn("m5");
		FragmentManager screens = root.getSupportFragmentManager();
		// navigate only queues the fragment transaction; running the pending transactions makes
		// the rent screen current while its page is still loading.
		root.navigate(105, server.getBase() + "/rent-options/m5");
		screens.executePendingTransactions(); // the rent screen starts loading its page
		assertTrue(root.getCurrentFragment() instanceof RentScreen);
		// Back arrives before the page does, and the wait below needs the details page back with
		// the work indicator hidden.
		root.onBackPressed();
		screens.executePendingTransactions(); // closed before the page came
		waitFor(() -> root.getCurrentFragment() instanceof MovieDetailsFragment && !root.workIndicator.isShown());
		// Logs out so the next test does not start logged in as this account.
		AccountTest.logOut(root);
	}

	@Test
	public void recoveryAndPasswordChangeRunInDialogs() throws Exception {
		final RootActivity root = openLogin(openApp());
		root.getCurrentFragment().findChildView(ViewIds.login_recover_button).performClick();
		Dialog recover = ShadowDialog.getLatestDialog();
		assertTrue(recover.findViewById(R.id.dialog_recover_email_edit).isShown());
		// Dismissed so that the password-change dialog becomes the latest dialog.
		recover.dismiss();

		logIn(root, "fay@example.com", "faypass");
		// Change password appears in the menu only once the login has completed, so its presence
		// serves as the wait condition.
		waitFor(() -> menuIndex(root, "Change password") >= 0);
		tapMenu(root, "Change password");
		Dialog change = ShadowDialog.getLatestDialog();
		((EditText) change.findViewById(R.id.dialog_change_current_pass)).setText("faypass");
		((EditText) change.findViewById(R.id.dialog_change_new_pass)).setText("faypass2");
		((EditText) change.findViewById(R.id.dialog_change_confirm_pass)).setText("faypass2");
		change.findViewById(R.id.dialog_change_button).performClick();
		// The server answers asynchronously, and success is read from the activity's popup
		// message.
		waitFor(() -> "Your password is changed.".equals(root.popupMessage));
		AccountTest.logOut(root);
	}
}
