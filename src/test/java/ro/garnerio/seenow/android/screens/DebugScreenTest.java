/*
 * Opens the debug screen by navigating RootActivity with 999 and DebugURL, and reads its log lines
 * from the debug_list adapter. It checks two things: the text filter over a set of held lines, and
 * that a stream override entered there reaches the player intent.
 */
package ro.garnerio.seenow.android.screens;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.fragments.DebugFragment;
import ro.garnerio.seenow.android.fragments.HomeScreen;

/** The debug screen: its log list, the filter, and the stream override the player gets. */
@RunWith(RobolectricTestRunner.class)
public class DebugScreenTest extends ServerTestBase {


	private static RootActivity openDebug() throws Exception {
		final RootActivity root = openApp();
		root.navigate(999, "DebugURL");
		waitFor(() -> root.getCurrentFragment() instanceof DebugFragment);
		return root;
	}

	private static ListAdapter lines(RootActivity root) {
		// The list's adapter is read on every call, so callers see the lines after any change.
		return ((ListView) root.getCurrentFragment().findChildView(ViewIds.debug_list)).getAdapter();
	}

	@Test
	public void withoutLogcatTheScreenShowsItsErrorAndTheFilterKeepsMatches() throws Exception {
		final RootActivity root = openDebug();
		// Here the log can't be read, so the list holds that single error line.
		waitFor(() -> lines(root).getCount() == 1 && "The log could not be read.".equals(lines(root).getItem(0)));

		// The lines the screen holds, filtered: runs of other lines fold into one "...".
		DebugFragment debug = (DebugFragment) root.getCurrentFragment();
		// filteredItems is private and reached by reflection, so renaming the field makes
		// getDeclaredField throw NoSuchFieldException.
		java.lang.reflect.Field held = DebugFragment.class.getDeclaredField("filteredItems");
		held.setAccessible(true);
		held.set(debug, new ArrayList<>(Arrays.asList("I/Player: start", "D/Net: get", "D/Net: done", "W/Player: stall")));
		((EditText) debug.findChildView(ViewIds.debug_filter)).setText("player");
		// The filter player matches Player regardless of case. Both Player lines stay, and the two
		// Net lines between them become one entry, three lines in all.
		waitFor(() -> lines(root).getCount() == 3);
		assertEquals(Arrays.asList("I/Player: start", "...", "W/Player: stall"),
				Arrays.asList(lines(root).getItem(0), lines(root).getItem(1), lines(root).getItem(2)));
	}

	@Test
	public void streamOverrideReachesThePlayer() throws Exception {
		final RootActivity root = openDebug();
		DebugFragment debug = (DebugFragment) root.getCurrentFragment();
		((CheckBox) debug.findChildView(ViewIds.debug_enable_override)).setChecked(true);
		((EditText) debug.findChildView(ViewIds.override_video_edit)).setText("http://127.0.0.1:9/test.m3u8");
		// The override is set and left in place when going home, with no separate save step.
		root.goHome();
		waitFor(() -> root.getCurrentFragment() instanceof HomeScreen);

		// The item's own playURL points at the server, yet the player intent must carry the
		// override URL as directURLHigh.
		root.playItem(new JSONObject().put("playURL", server.getBase() + "/play/1").put("title", "Film"), false);
		Intent player = shadowOf(root).getNextStartedActivity();
		assertEquals("ro.garnerio.android.player.GarneRioPlayer", player.getComponent().getClassName());
		assertEquals("http://127.0.0.1:9/test.m3u8", player.getStringExtra("directURLHigh"));
	}
}
