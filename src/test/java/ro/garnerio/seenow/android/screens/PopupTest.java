/*
 * Drives the popup that the menu's Welcome entry opens, under Robolectric against the shared test
 * server. openPopup taps the entry and waits until the popup holder is visible and has content,
 * and tapButton clicks a button found anywhere in the popup by its label. One test pages the
 * popup's three images and checks that the dot for the current page takes the brand color while
 * the others are gray. It also checks that an entry and the back key each hide the popup. The
 * other test checks that one link starts an outside activity with its URL and another navigates
 * inside the app.
 */
package ro.garnerio.seenow.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.R;
import ro.garnerio.seenow.android.fragments.TermsFragment;
import ro.garnerio.seenow.android.fragments.VirtualListFragment;

/** The popup over the main screen: a page of images with dots, entries and links, from the menu. */
@RunWith(RobolectricTestRunner.class)
public class PopupTest extends ServerTestBase {

	private static ViewGroup openPopup(RootActivity root) throws Exception {
		tapMenu(root, "Welcome");
		final ViewGroup holder = (ViewGroup) root.findViewById(R.id.popup_holder);
		// Waits for both visibility and at least one child, since the holder can be visible before
		// its content is attached.
		waitFor(() -> holder.getVisibility() == View.VISIBLE && holder.getChildCount() > 0);
		return holder;
	}

	private static void tapButton(ViewGroup popup, String text) {
		// Matches the full label, not a substring; when no button matches, findView returns null
		// and the click fails with NullPointerException.
		findView(popup, v -> v instanceof Button && text.equals(((Button) v).getText().toString())).performClick();
	}

	@Test
	public void popupPagesItsImagesAndClosesByItsEntryOrBack() throws Exception {
		final RootActivity root = openApp();
		ViewGroup popup = openPopup(root);
		ViewPager pager = (ViewPager) findView(popup, v -> v instanceof ViewPager);
		assertEquals(3, pager.getAdapter().getCount());
		// The dots row is taken as the pager's next sibling in the same parent, so a layout that
		// moves it breaks this lookup.
		ViewGroup dots = (ViewGroup) ((ViewGroup) pager.getParent()).getChildAt(((ViewGroup) pager.getParent()).indexOfChild(pager) + 1);
		assertEquals(3, dots.getChildCount());
		pager.setCurrentItem(1);
		// After paging to item 1, dot 1 takes the brand color and dot 0 returns to gray.
		assertEquals(AppGlobal.brandColor, ((TextView) dots.getChildAt(1)).getCurrentTextColor());
		assertEquals(Color.GRAY, ((TextView) dots.getChildAt(0)).getCurrentTextColor());
		// The entry with action 3 closes the popup and opens its screen.
		tapButton(popup, "See the films");
		assertEquals(View.GONE, popup.getVisibility());
		waitFor(() -> root.getCurrentFragment() instanceof VirtualListFragment);
		// Back closes the popup alone.
		openPopup(root);
		// Back with the popup open hides the popup but keeps the list screen that the entry opened
		// as the current screen.
		root.onBackPressed();
		assertEquals(View.GONE, popup.getVisibility());
		assertTrue(root.getCurrentFragment() instanceof VirtualListFragment);
	}

	@Test
	public void popupLinksOpenOutsideTheAppOrNavigateInIt() throws Exception {
		final RootActivity root = openApp();
		tapButton(openPopup(root), "Our site");
		assertEquals(server.getBase() + "/files/help-films.html", shadowOf(root).getNextStartedActivity().getDataString());
		tapButton(openPopup(root), "Terms");
		waitFor(() -> root.getCurrentFragment() instanceof TermsFragment);
	}
}
