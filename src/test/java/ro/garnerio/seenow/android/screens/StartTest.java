/*
 * Checks how the app starts against the test server. The splash screen fetches the config and
 * passes on an intent for the main screen, the update screen or a screen a link names, and the
 * tests start that intent themselves. Other tests cover the home rows and their horizontal strip's
 * scrolling and keys, a menu entry followed by back, the dialog shown when the config cannot be
 * fetched, and the message dialog. The update test runs a second server with its own data and
 * stops it in a finally block, so it stops even when an assertion fails.
 */
package ro.garnerio.seenow.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;

import ro.garnerio.android.commonlibrary.HorizontalListView;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.fragments.HomeScreen;
import ro.garnerio.seenow.android.fragments.TermsFragment;
import ro.garnerio.seenow.server.StandInServer;

/** The start: splash, config from the server, then the main screen with its menu and screens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestBase {

	@Test
	public void startReachesTheMainScreenWithTheServersMenu() throws Exception {
		// startFrom returns the intent the splash passes on without starting it, so its target is
		// checked before openRoot starts it.
		Intent next = startFrom(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		assertEquals(RootActivity.class.getName(), next.getComponent().getClassName());
		RootActivity root = openRoot(next);
		assertTrue(root.getCurrentFragment() instanceof HomeScreen);
		// The home page's rows, the second a block with no items yet.
		final ListView rows = (ListView) root.getCurrentFragment().findChildView(ViewIds.home_category_list);
		// Expects two rows: the second is a block with no items yet but still takes a row.
		waitFor(() -> rows.getChildCount() == 2);
		// A section title, Home, Movies, Live TV, Radio, TV, Premium, Help, Terms, Language, Log in
		// and Welcome; the logged-in-only entries stay hidden.
		assertEquals(12, root.leftMenuAdapter.getCount());
		// The section title sits at index 0, so Terms lands at 8 and Log in at 10, and Welcome is
		// the twelfth entry at 11.
		assertEquals("Terms", root.leftMenuAdapter.getItem(8).title);
		assertEquals("Log in", root.leftMenuAdapter.getItem(10).title);
	}

	@Test
	public void homeRowScrollsToItsLastCellWholeAndTheLeftKeyBringsBackTheFirst() throws Exception {
		RootActivity root = openApp();
		final ListView rows = (ListView) root.getCurrentFragment().findChildView(ViewIds.home_category_list);
		waitFor(() -> rows.getChildCount() == 2);
		// A row's second child is its horizontal strip of cells.
		final HorizontalListView strip = (HorizontalListView) ((ViewGroup) rows.getChildAt(0)).getChildAt(1);
		for (int i = 0; i < 6; i++) {
			// Six scrolls of a third of the strip's width add up to two strip widths, and the
			// assertion below requires the strip to stop with its last cell flush at the edge.
			strip.scrollBy(strip.getWidth() / 3, 0);
		}
		// Six cells with spacing between them: the last one ends at the strip's right edge, also
		// once the page rebinds its rows and the strip is built again at its kept position.
		assertEquals(strip.getWidth(), strip.getChildAt(strip.getChildCount() - 1).getRight());
		((BaseAdapter) rows.getAdapter()).notifyDataSetChanged();
		// Runs the rebinding that notifyDataSetChanged posts, so the second assertion sees the
		// rebuilt strip.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(strip.getWidth(), strip.getChildAt(strip.getChildCount() - 1).getRight());
		// The first cell has scrolled out to the left; the key scrolls back to it.
		assertTrue(strip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
		assertEquals("Movies", ((JSONObject) strip.getChildAt(0).getTag()).getString("title"));
		assertTrue(strip.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT)));
		assertEquals("Channel 1", ((JSONObject) strip.getChildAt(0).getTag()).getString("title"));
	}

	@Test
	public void menuEntryOpensItsScreenAndBackReturns() throws Exception {
		final RootActivity root = openApp();
		ListView list = (ListView) root.findViewById(ro.garnerio.seenow.android.R.id.left_drawer_list);
		// Builds the view for menu entry 8 (Terms) through the adapter and clicks it, as a tap on
		// that row would.
		root.leftMenuAdapter.getView(8, null, list).performClick();
		waitFor(() -> root.getCurrentFragment() instanceof TermsFragment
				&& ((TextView) root.getCurrentFragment().findChildView(ViewIds.top_bar)).getText().length() > 0);
		assertEquals("Terms", ((TextView) root.getCurrentFragment().findChildView(ViewIds.top_bar)).getText().toString());
		root.onBackPressed();
		// Back pops the Terms screen and returns to the home screen.
		waitFor(() -> root.getCurrentFragment() instanceof HomeScreen);
	}

	@Test
	public void appLinkOpensTheScreenItNames() throws Exception {
		String page = server.getBase() + "/page/terms";
		// The link's path is the view type followed by the URL-encoded page, and the splash passes
		// the type on as EXTRA_VIEW_TYPE.
		Intent next = startFrom(new Intent(Intent.ACTION_VIEW, Uri.parse("seenow://10/" + URLEncoder.encode(page, "UTF-8"))));
		assertEquals(10, next.getIntExtra(RootActivity.EXTRA_VIEW_TYPE, 0));
		final RootActivity root = openRoot(next);
		waitFor(() -> root.getCurrentFragment() instanceof TermsFragment);
	}

	@Test
	public void newerMinimumVersionOpensTheUpdateScreen() throws Exception {
		StandInServer updating = new StandInServer(0, new File("src/test/resources/update"));
		try {
			// Points the saved config URL at the second server; pointAtServer sets it back before
			// the next test.
			setConfigUrl(updating.getBase() + "/config");
			Intent next = startFrom(new Intent(Intent.ACTION_MAIN));
			assertEquals(UpdateScreen.class.getName(), next.getComponent().getClassName());
			UpdateScreen update = start(UpdateScreen.class, next);
			assertEquals("A newer version is needed.", ((TextView) update.findViewById(ViewIds.update_message)).getText().toString());
			update.findViewById(ViewIds.update_button).performClick();
			// The update button opens the app file's URL in another activity.
			assertEquals(updating.getBase() + "/files/app.apk", shadowOf(update).getNextStartedActivity().getDataString());
		} finally {
			updating.stop();
		}
	}

	@Test
	public void unreachableServerOffersRetry() throws Exception {
		// Nothing is expected to listen on port 1 of localhost, so the config fetch fails.
		setConfigUrl("http://127.0.0.1:1/config");
		start(SplashScreen.class, new Intent(Intent.ACTION_MAIN));
		// The failure comes after the request, so the test waits for a dialog to appear.
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
	}

	@Test
	public void messageDialogShowsThroughDialogFactory() throws Exception {
		RootActivity root = openApp();
		// The check covers only the dialog's description text; the id 97 is just passed through.
		root.showMessage("Title", "Saved.", 97);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		TextView description = (TextView) dialog.findViewById(ro.garnerio.seenow.android.R.id.dialog_result_message_description);
		assertEquals("Saved.", description.getText().toString());
	}
}
