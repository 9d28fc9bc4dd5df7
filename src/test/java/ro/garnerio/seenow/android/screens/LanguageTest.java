/*
 * Switches the language twice through the language grid and checks that the new texts take effect:
 * LocalizedString.ERROR, AppGlobal.language and the login screen's check-box label. choose ends on
 * the home screen, and only then does keepLoggedInLabel open the login. English, at position 1, is
 * chosen before Romanian, at position 0, so the second choice shows that the texts are loaded
 * again and not just once.
 */
package ro.garnerio.seenow.android.screens;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.fragments.HomeScreen;
import ro.garnerio.seenow.android.fragments.LanguageScreen;

/** Choosing a language loads its texts from the server and rebuilds the screens. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest extends ServerTestBase {

	/** Chooses the language at the position of the list, and waits for the home screen. */
	private static void choose(final RootActivity root, int position) throws Exception {
		root.navigate(17, server.getBase() + "/page/languages");
		waitFor(() -> root.getCurrentFragment() instanceof LanguageScreen
				&& ((GridView) root.getCurrentFragment().findChildView(ViewIds.lang_grid_view)).getChildCount() == 2);
		GridView grid = (GridView) root.getCurrentFragment().findChildView(ViewIds.lang_grid_view);
		grid.getChildAt(position).performClick();
		waitFor(() -> root.getCurrentFragment() instanceof HomeScreen);
	}

	/** The label of the login screen's "remember me" box. */
	private static String keepLoggedInLabel(final RootActivity root) throws Exception {
		openLogin(root);
		return ((TextView) root.getCurrentFragment().findChildView(ViewIds.login_main_check)).getText().toString();
	}

	@Test
	public void englishThenRomanianLoadsEachOnesTexts() throws Exception {
		final RootActivity root = openApp();
		choose(root, 1);
		// The texts arrive from the server asynchronously, so the test waits on the string instead
		// of asserting it at once.
		waitFor(() -> "Error".equals(LocalizedString.ERROR.getText()));
		assertEquals("en", AppGlobal.language);
		// Each call opens the login screen afresh, so the label shows the texts in force at that
		// moment.
		assertEquals("Keep me logged in", keepLoggedInLabel(root));
		choose(root, 0);
		waitFor(() -> "Eroare".equals(LocalizedString.ERROR.getText()));
		assertEquals("Pastreaza-ma logat", keepLoggedInLabel(root));
	}
}
