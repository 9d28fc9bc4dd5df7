package ro.garnerio.seenow.android.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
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
import ro.garnerio.seenow.android.fragments.MovieDetailsFragment;
import ro.garnerio.seenow.android.fragments.RentParams;
import ro.garnerio.seenow.android.fragments.VodafoneAssociatePhone;

/** Renting: a priced movie is rented from its page, directly, through the rent periods or on the carrier bill. */
@RunWith(RobolectricTestRunner.class)
public class RentTest extends ServerTestBase {

	static RootActivity openMovieLoggedIn(String id) throws Exception {
		final RootActivity root = openApp();
		if (menuIndex(root, "Log in") >= 0) { // the server may still have the login of another test
			logIn(root, "ana@example.com", "secret1");
		}
		waitFor(AppGlobal::isLoggedIn);
		root.navigate(2, server.getBase() + "/movie/" + id);
		waitFor(() -> root.getCurrentFragment() instanceof MovieDetailsFragment
				&& root.getCurrentFragment().findChildView(ViewIds.title_bar_right_button).isShown());
		return root;
	}

	/** Answers the not-rented dialog with its buy button, then waits for the server to have the rental. */
	private static void buyInDialog(String id) throws Exception {
		Dialog notRented = ShadowDialog.getLatestDialog();
		notRented.findViewById(R.id.dialog_notrented_buy_button).performClick();
		waitFor(() -> "rented".equals(HttpHelper.fetchDirectJsonObject(server.getBase() + "/movie/" + id, 5000).optString("status")));
	}

	@Test
	public void movieIsRentedFromItsPageAndThenPlays() throws Exception {
		assertEquals("{}", HttpHelper.fetchDirectStringDefault(server.getBase() + "/page/play-m2"));
		final RootActivity root = openMovieLoggedIn("m2");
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
		waitFor(() -> root.getCurrentFragment() instanceof RentFragment
				&& ((ViewGroup) root.getCurrentFragment().findChildView(ViewIds.rent_packages_holder)).getChildCount() >= 2);
		rentButton(root.getCurrentFragment().findChildView(ViewIds.rent_packages_holder)).performClick();
		buyInDialog("m5");
	}

	@Test
	public void carrierRentAssociatesThePhoneThenOpensThePaymentPage() throws Exception {
		final RootActivity root = openMovieLoggedIn("m6");
		root.getCurrentFragment().findChildView(ViewIds.title_bar_right_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> root.getCurrentFragment() instanceof VodafoneAssociatePhone && root.getCurrentFragment().menuItemId == 231);
		((EditText) root.getCurrentFragment().findChildView(ViewIds.vodafone_edit)).setText("0712345678");
		root.getCurrentFragment().findChildView(ViewIds.vodafone_main_button).performClick();
		waitFor(() -> root.getCurrentFragment() instanceof VodafoneAssociatePhone && root.getCurrentFragment().menuItemId == 232);
		((EditText) root.getCurrentFragment().findChildView(ViewIds.vodafone_edit)).setText(server.sentCode("0712345678"));
		root.getCurrentFragment().findChildView(ViewIds.vodafone_main_button).performClick();
		waitFor(() -> root.getCurrentFragment() instanceof VodafoneAssociatePhone && root.getCurrentFragment().menuItemId == 233);

		root.getCurrentFragment().findChildView(ViewIds.vodafone_main_button).performClick();
		assertEquals(server.getBase() + "/files/carrier-pay.html", shadowOf(root).getNextStartedActivity().getDataString());
		waitFor(() -> server.hasCarrierPayment("ana@example.com", "m6"));
	}

	private static View rentButton(View view) {
		return findView(view, v -> v.getTag() instanceof RentParams);
	}
}
