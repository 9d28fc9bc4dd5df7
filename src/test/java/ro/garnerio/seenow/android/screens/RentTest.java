/*
 * Drives rentals of priced movies against the shared test server. openMovieAs logs out any user an
 * earlier test left logged in, logs in the given account, waits for the login and opens the movie
 * page. openMovieLoggedIn does the same for one fixed account, and another test class calls it
 * too. playShowsDialog taps play and checks that a dialog with the given id shows and that no
 * activity starts. buyInDialog confirms the not-rented dialog and polls the server until it
 * reports the movie rented. The tests cover a logged-out user, low credit, an unavailable film, a
 * direct rent, a chosen period and a carrier-billed rent.
 */
package ro.garnerio.seenow.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.R;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.account.RentFragment;
import ro.garnerio.seenow.android.fragments.RentParams;
import ro.garnerio.seenow.android.fragments.VodafoneAssociatePhone;

/** Renting: a priced movie is rented from its page, directly, through the rent periods or on the carrier bill. */
@RunWith(RobolectricTestRunner.class)
public class RentTest extends ServerTestBase {

	static RootActivity openMovieLoggedIn(String id) throws Exception {
		// Static and package-visible, so TabletTest can open a movie as this same account.
		return openMovieAs("ana@example.com", "secret1", id);
	}

	/** Logs the user in (another test may have left someone else logged in) and opens the movie's page. */
	private static RootActivity openMovieAs(String email, String password, String id) throws Exception {
		final RootActivity root = openApp();
		// menuIndex returns -1 when no entry has the title, so the presence of the log-out entry
		// is the test for someone being logged in.
		if (menuIndex(root, "Log out") >= 0) {
			AccountTest.logOut(root);
		}
		logIn(root, email, password);
		// Waits on the global login flag because logIn only taps the button and returns before the
		// server answers.
		waitFor(AppGlobal::isLoggedIn);
		return openMovie(root, id);
	}

	/** Taps the page's play button: the dialog of the given id shows instead of the player. */
	private static void playShowsDialog(RootActivity root, int dialogId) {
		root.getCurrentFragment().findChildView(ViewIds.play_button).performClick();
		// getDialogById gives the dialog shown under that id; if a different dialog shows, this
		// fails with NullPointerException rather than an assertion message.
		assertTrue(shadowOf(root).getDialogById(dialogId).isShowing());
		// No started activity shows that the player did not open.
		assertNull(shadowOf(root).getNextStartedActivity());
	}

	@Test
	public void pricedFilmOffersLoginToALoggedOutUser() throws Exception {
		RootActivity root = openApp();
		if (menuIndex(root, "Log out") >= 0) {
			AccountTest.logOut(root);
		}
		playShowsDialog(openMovie(root, "m2"), 32);
		assertEquals("Log in to rent this film.", root.popupMessage);
	}

	@Test
	public void filmCostingMoreThanTheCreditAsksForCreditAndYesSaysWhereToTopUp() throws Exception {
		RootActivity root = openMovieAs("gil@example.com", "gilpass", "m2");
		playShowsDialog(root, 30);
		((AlertDialog) shadowOf(root).getDialogById(30)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through its handler
		// The positive answer leads to dialog id 2, whose details text must be visible and must
		// name the site for topping up.
		TextView details = (TextView) shadowOf(root).getDialogById(2).findViewById(R.id.dialog_payments_blocked_details);
		assertTrue(details.isShown() && details.getText().toString().contains("www.viewly.example"));
	}

	@Test
	public void filmNotAvailableSaysSo() throws Exception {
		RootActivity root = openMovieLoggedIn("m11");
		playShowsDialog(root, 33);
		assertEquals("This film is not available in your country.", root.popupMessage);
	}

	/** Answers the not-rented dialog with its buy button, then waits for the server to have the rental. */
	private static void buyInDialog(String id) throws Exception {
		Dialog notRented = ShadowDialog.getLatestDialog();
		notRented.findViewById(R.id.dialog_notrented_buy_button).performClick();
		// Polls the movie's JSON, with a 5000 ms timeout for each fetch, until its status reads
		// rented, because the buy click is answered asynchronously.
		waitFor(() -> "rented".equals(HttpHelper.fetchDirectJsonObject(server.getBase() + "/movie/" + id, 5000).optString("status")));
	}

	@Test
	public void movieIsRentedFromItsPageAndThenPlays() throws Exception {
		// Before the rent, the play page returns an empty object, so the stream URL checked at the
		// end proves that the rent unlocked it.
		assertEquals("{}", HttpHelper.fetchDirectStringDefault(server.getBase() + "/page/play-m2"));
		final RootActivity root = openMovieLoggedIn("m2");
		// On an unrented priced movie the title bar's right button starts the rent, and here it
		// brings up the not-rented dialog that buyInDialog answers.
		root.getCurrentFragment().findChildView(ViewIds.title_bar_right_button).performClick();
		buyInDialog("m2");
		// The page reloads: the rented movie shows its label instead of the button.
		waitFor(() -> "Rented".equals(((TextView) root.getCurrentFragment().findChildView(ViewIds.title_bar_right_label)).getText().toString())
				&& !root.getCurrentFragment().findChildView(ViewIds.title_bar_right_button).isShown());
		assertEquals(server.getBase() + "/files/play-m2.mp4",
				HttpHelper.fetchDirectJsonObjectDefault(server.getBase() + "/page/play-m2").optString("stream high url"));
	}

	@Test
	public void rentPeriodIsChosenOnTheRentScreen() throws Exception {
		final RootActivity root = openMovieLoggedIn("m5");
		root.getCurrentFragment().findChildView(ViewIds.title_bar_right_button).performClick();
		// Waits for at least two period rows, because the test picks the 30-day one by its URL.
		waitFor(() -> root.getCurrentFragment() instanceof RentFragment
				&& ((ViewGroup) root.getCurrentFragment().findChildView(ViewIds.rent_packages_holder)).getChildCount() >= 2);
		// The second period: 30 days.
		findView(root.getCurrentFragment().findChildView(ViewIds.rent_packages_holder),
				v -> v.getTag() instanceof RentParams && ((RentParams) v.getTag()).rentUrl.endsWith("30+days")).performClick();
		// The chosen period leads to the same not-rented dialog that a direct rent uses.
		buyInDialog("m5");
		// The account page text confirms that the chosen period reached the server.
		assertTrue(HttpHelper.fetchDirectStringDefault(server.getBase() + "/page/account").contains("Rented for 30 days"));
	}

	@Test
	public void carrierRentAssociatesThePhoneThenOpensThePaymentPage() throws Exception {
		final RootActivity root = openMovieLoggedIn("m6");
		root.getCurrentFragment().findChildView(ViewIds.title_bar_right_button).performClick();
		// Agrees to carrier billing, which opens the phone-association screen at menuItemId 231.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> root.getCurrentFragment() instanceof VodafoneAssociatePhone && root.getCurrentFragment().menuItemId == 231);
		((EditText) root.getCurrentFragment().findChildView(ViewIds.vodafone_edit)).setText("0712345678");
		root.getCurrentFragment().findChildView(ViewIds.vodafone_main_button).performClick();
		// The server holds a code for the number; sentCode reads it back so the test can type it
		// in as a user would.
		waitFor(() -> root.getCurrentFragment() instanceof VodafoneAssociatePhone && root.getCurrentFragment().menuItemId == 232);
		((EditText) root.getCurrentFragment().findChildView(ViewIds.vodafone_edit)).setText(server.sentCode("0712345678"));
		root.getCurrentFragment().findChildView(ViewIds.vodafone_main_button).performClick();
		waitFor(() -> root.getCurrentFragment() instanceof VodafoneAssociatePhone && root.getCurrentFragment().menuItemId == 233);

		// On the last step the main button opens the payment page in an outside activity.
		root.getCurrentFragment().findChildView(ViewIds.vodafone_main_button).performClick();
		assertEquals(server.getBase() + "/files/carrier-pay.html", shadowOf(root).getNextStartedActivity().getDataString());
		// Polls until the server records a payment for this account and movie.
		waitFor(() -> server.hasCarrierPayment("ana@example.com", "m6"));
		// Billed to the phone: the film plays.
		openMovie(root, "m6").getCurrentFragment().findChildView(ViewIds.play_button).performClick();
		// A started player activity, rather than a dialog, shows that the movie is now playable.
		assertEquals("ro.garnerio.android.player.GarneRioPlayer", shadowOf(root).getNextStartedActivity().getComponent().getClassName());
		// The menu's carrier entry names the associated number.
		waitFor(() -> root.leftMenuAdapter.containsId(233));
		tapMenu(root, "Carrier number");
		waitFor(() -> root.getCurrentFragment() instanceof VodafoneAssociatePhone && root.getCurrentFragment().menuItemId == 233);
		assertTrue(((TextView) root.getCurrentFragment().findChildView(ViewIds.vodafone_message_label)).getText().toString().contains(" 0712345678 "));
	}
}
