package ro.garnerio.seenow.android.screens;

import static org.junit.Assert.assertFalse;
import static ro.garnerio.seenow.android.screens.StartTest.openRoot;
import static ro.garnerio.seenow.android.screens.StartTest.startFrom;
import static ro.garnerio.seenow.android.screens.StartTest.waitFor;

import android.content.Intent;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.fragments.MessagesFragment;
import ro.garnerio.seenow.android.fragments.TermsFragment;
import ro.garnerio.seenow.server.StandInServer;

/** A tapped message is marked read on the server and opens its target; the list then reloads. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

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

	private static ListView list(RootActivity root) {
		return (ListView) root.getCurrentFragment().findChildView(ViewIds.messages_list);
	}

	@Test
	public void tapMarksReadOpensTargetAndReloads() throws Exception {
		final RootActivity root = openRoot(startFrom(new Intent(Intent.ACTION_MAIN)));
		root.navigate(20, server.getBase() + "/messages");
		waitFor(() -> root.getCurrentFragment() instanceof MessagesFragment && list(root).getChildCount() == 2);
		assertFalse(((JSONObject) list(root).getAdapter().getItem(0)).optBoolean("read"));

		list(root).getChildAt(0).performClick();
		waitFor(() -> root.getCurrentFragment() instanceof TermsFragment);
		root.onBackPressed();
		waitFor(() -> root.getCurrentFragment() instanceof MessagesFragment && list(root).getAdapter().getCount() == 2
				&& ((JSONObject) list(root).getAdapter().getItem(0)).optBoolean("read"));
	}
}
