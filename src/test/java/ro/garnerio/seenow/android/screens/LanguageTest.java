package ro.garnerio.seenow.android.screens;

import static org.junit.Assert.assertEquals;

import android.widget.GridView;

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

	@Test
	public void choosingEnglishLoadsItsTexts() throws Exception {
		final RootActivity root = openApp();
		root.navigate(17, server.getBase() + "/page/languages");
		waitFor(() -> root.getCurrentFragment() instanceof LanguageScreen
				&& ((GridView) root.getCurrentFragment().findChildView(ViewIds.lang_grid_view)).getChildCount() == 2);
		GridView grid = (GridView) root.getCurrentFragment().findChildView(ViewIds.lang_grid_view);
		grid.getChildAt(1).performClick();
		waitFor(() -> root.getCurrentFragment() instanceof HomeScreen && "Error".equals(LocalizedString.ERROR.getText()));
		assertEquals("en", AppGlobal.language);
	}
}
