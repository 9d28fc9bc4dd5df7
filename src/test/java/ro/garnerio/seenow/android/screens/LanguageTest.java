package ro.garnerio.seenow.android.screens;

import static org.junit.Assert.assertEquals;
import static ro.garnerio.seenow.android.screens.StartTest.openRoot;
import static ro.garnerio.seenow.android.screens.StartTest.startFrom;
import static ro.garnerio.seenow.android.screens.StartTest.waitFor;

import android.content.Intent;
import android.widget.GridView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.fragments.HomeScreen;
import ro.garnerio.seenow.android.fragments.LanguageScreen;
import ro.garnerio.seenow.server.StandInServer;

/** Choosing a language loads its texts from the server and rebuilds the screens. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

	private static StandInServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new StandInServer(0, new File("stubs/data"));
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	@Before
	public void pointAtServer() {
		StartTest.setConfigUrl(server.getBase() + "/config");
	}

	@Test
	public void choosingEnglishLoadsItsTexts() throws Exception {
		final RootActivity root = openRoot(startFrom(new Intent(Intent.ACTION_MAIN)));
		root.navigate(17, server.getBase() + "/page/languages");
		waitFor(() -> root.getCurrentFragment() instanceof LanguageScreen
				&& ((GridView) root.getCurrentFragment().findChildView(ViewIds.lang_grid_view)).getChildCount() == 2);
		GridView grid = (GridView) root.getCurrentFragment().findChildView(ViewIds.lang_grid_view);
		grid.getChildAt(1).performClick();
		waitFor(() -> root.getCurrentFragment() instanceof HomeScreen && "Error".equals(LocalizedString.ERROR.getText()));
		assertEquals("en", AppGlobal.language);
	}
}
