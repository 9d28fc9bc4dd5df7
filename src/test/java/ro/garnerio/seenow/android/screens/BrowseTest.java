/*
 * Opens catalogue pages on a RootActivity by navigating with a view type and a server path. The
 * grid is read through the current page view of the ViewPager's BasePagerAdapter. titles lists the
 * visible cell titles, cell finds a cell by its title, and findTagged collects live TV cells by
 * their JSONObject tags. Tests wait on these until the expected titles or counts appear, then tap
 * cells, filters and tabs. Finally they check the resulting fragment, the titles, or the player
 * intent.
 */
package ro.garnerio.seenow.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.R;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.fragments.MovieDetailsFragment;
import ro.garnerio.seenow.android.fragments.VirtualListFragment;
import ro.garnerio.seenow.android.home.BasePagerAdapter;
import ro.garnerio.seenow.api.model.Option;

/** Browsing: the catalogue grids, the watch list, search, filters, live TV and premium tabs. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends ServerTestBase {

	/** The shown cells' titles of the grid's current page. */
	static List<String> titles(RootActivity root) {
		List<String> found = new ArrayList<>();
		ViewPager pager = (ViewPager) root.getCurrentFragment().findChildView(ViewIds.movies_viewpager_items);
		// An empty list comes back while the pager or its adapter is missing, so this can be
		// polled before the grid is built.
		if (pager != null && pager.getAdapter() != null) {
			collect(((BasePagerAdapter) pager.getAdapter()).getCurrentView(), found);
		}
		return found;
	}

	private static void collect(View view, List<String> found) {
		// A hidden view ends the walk, so titles inside hidden cells are not counted.
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A title view is taken whole and not searched further; any other group is walked child by
		// child.
		if (view.getId() == ViewIds.viewpager_item_title) {
			found.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	/**
	 * Matches any TextView whose text equals the title, visible or not. With no match, get(0)
	 * throws, and a missing pager throws as well.
	 */
	static View cell(RootActivity root, String title) {
		ViewPager pager = (ViewPager) root.getCurrentFragment().findChildView(ViewIds.movies_viewpager_items);
		List<View> matches = new ArrayList<>();
		find(((BasePagerAdapter) pager.getAdapter()).getCurrentView(), title, matches);
		// The title's parent is taken as the cell, since it holds the cell's other views, such as
		// the watch list's remove button.
		return (View) matches.get(0).getParent();
	}

	private static void find(View view, String title, List<View> matches) {
		if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
			matches.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				find(((ViewGroup) view).getChildAt(i), title, matches);
			}
		}
	}

	static RootActivity openGrid(int viewType, String page, int firstPageCells) throws Exception {
		final RootActivity root = openApp();
		root.navigate(viewType, server.getBase() + page);
		// Waits for exactly firstPageCells titles: openGrid(1, "/list/movies", 8) returns once the
		// first page shows eight films.
		waitFor(() -> root.getCurrentFragment() instanceof VirtualListFragment && titles(root).size() == firstPageCells);
		return root;
	}

	@Test
	public void moviesShowInPagesAndACellOpensItsItem() throws Exception {
		final RootActivity root = openGrid(1, "/list/movies", 8);
		ViewPager pager = (ViewPager) root.getCurrentFragment().findChildView(ViewIds.movies_viewpager_items);
		// There are two pages, and the first starts at Film 1.
		assertEquals(2, ((BasePagerAdapter) pager.getAdapter()).getPageCount());
		assertEquals("Film 1", titles(root).get(0));
		// The page asks for an interstitial ad: the ad service's config cannot be had, so none
		// shows and the grid stays.
		assertNull(shadowOf(root).peekNextStartedActivity());
		cell(root, "Film 3").performClick();
		waitFor(() -> root.getCurrentFragment() instanceof MovieDetailsFragment);
	}

	/** Logs the user in and opens the watch list, which shows the given number of films. */
	private static RootActivity openWatchList(String email, String password, int films) throws Exception {
		final RootActivity root = openApp();
		logIn(root, email, password);
		// The watch list is opened only after the login is done.
		waitFor(AppGlobal::isLoggedIn);
		root.navigate(6, server.getBase() + "/list/watchlist");
		waitFor(() -> root.getCurrentFragment() instanceof VirtualListFragment && titles(root).size() == films);
		return root;
	}

	@Test
	public void watchListRemovesAnItemThenClearsAllForItsUserAlone() throws Exception {
		RootActivity root = openWatchList("ana@example.com", "secret1", 3);
		// Removing Film 1 from the three films leaves Film 2 and Film 3.
		cell(root, "Film 1").findViewById(ViewIds.viewpager_item_remove).performClick();
		waitFor(() -> titles(root).equals(java.util.Arrays.asList("Film 2", "Film 3")));
		// The title bar's right button clears the list.
		root.getCurrentFragment().findChildView(ViewIds.title_bar_right_button).performClick();
		final ViewPager pager = (ViewPager) root.getCurrentFragment().findChildView(ViewIds.movies_viewpager_items);
		// The wait needs the adapter's response to report itemsCount 0 and no titles shown. The -1
		// default keeps a missing key from passing.
		waitFor(() -> ((BasePagerAdapter) pager.getAdapter()).getResponse().optInt("itemsCount", -1) == 0 && titles(root).isEmpty());
		AccountTest.logOut(root);
		// Another user's list stays as it was.
		AccountTest.logOut(openWatchList("bob@example.com", "bobpass", 3));
	}

	@Test
	public void searchShowsTheMatchingTitles() throws Exception {
		final RootActivity root = openApp();
		// The lower-case query finds both titles containing Film 1, so Film 10 follows Film 1.
		root.checkUrlSuccess("film 1");
		waitFor(() -> root.getCurrentFragment() instanceof VirtualListFragment && titles(root).size() == 2);
		assertEquals(java.util.Arrays.asList("Film 1", "Film 10"), titles(root));
	}

	/** Opens the movies grid and, in its filter drawer, the group at the position. */
	private static ListView openFilterGroup(final RootActivity root, int group) throws Exception {
		waitFor(() -> root.findViewById(R.id.filter_img).getVisibility() == View.VISIBLE);
		ListView drawer = (ListView) root.findViewById(R.id.right_drawer_list);
		assertEquals(2, drawer.getAdapter().getCount()); // Genre, and Sort and view
		// The click passes a null view, with position and id both equal to the group index. The
		// same ListView then lists that group's options, and the caller clicks those on it.
		drawer.performItemClick(null, group, group);
		return drawer;
	}

	@Test
	public void filterDrawerAppliesTwoGenresAndKeepsThemMarked() throws Exception {
		final RootActivity root = openGrid(1, "/list/movies", 8);
		ListView drawer = openFilterGroup(root, 0);
		// The genre group lists three options; the first two are picked and the third is left off.
		assertEquals(3, drawer.getAdapter().getCount());
		drawer.performItemClick(null, 0, 0); // Drama
		drawer.performItemClick(null, 1, 1); // Comedy
		root.findViewById(R.id.filter_bottom_but).performClick();
		// Films 4 and 7 drop out once the two genres are applied.
		waitFor(() -> titles(root).equals(java.util.Arrays.asList("Film 1", "Film 2", "Film 3", "Film 5", "Film 6", "Film 8", "Film 9", "Film 10")));
		drawer = openFilterGroup(root, 0);
		// Reopening the group shows the first two options still selected; getSelected's values
		// compare as the strings true and false.
		assertEquals(java.util.Arrays.asList("true", "true", "false"), java.util.Arrays.asList(((Option) drawer.getAdapter().getItem(0)).getSelected(),
				((Option) drawer.getAdapter().getItem(1)).getSelected(), ((Option) drawer.getAdapter().getItem(2)).getSelected()));
	}

	@Test
	public void sortOptionOrdersTheGridByRating() throws Exception {
		final RootActivity root = openGrid(1, "/list/movies", 8);
		// Position 1 of the second group reorders the same eight films.
		openFilterGroup(root, 1).performItemClick(null, 1, 1); // By IMDb rating
		waitFor(() -> titles(root).equals(java.util.Arrays.asList("Film 7", "Film 3", "Film 6", "Film 2", "Film 10", "Film 9", "Film 5", "Film 1")));
	}

	@Test
	public void groupedViewListsTheGenresAndItsCellsOpenTheirFilms() throws Exception {
		final RootActivity root = openGrid(1, "/list/movies", 8);
		// Position 2 replaces the grid with a list of genre groups.
		openFilterGroup(root, 1).performItemClick(null, 2, 2); // In groups by genre
		final ListView groups = (ListView) root.findViewById(R.id.list_view_category_filter);
		// The wait needs three groups and at least one row cell tagged with JSON, not just the
		// adapter's count.
		waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 3 && findView(groups, v -> v.getTag() instanceof JSONObject) != null);
		assertEquals("Action", ((JSONObject) groups.getAdapter().getItem(0)).optString("title"));
		// The cell is picked by the title in its tag, and the details screen must then show Film 4
		// in mini_title.
		touch(findView(groups, v -> v.getTag() instanceof JSONObject && "Film 4".equals(((JSONObject) v.getTag()).optString("title"))));
		waitFor(() -> root.getCurrentFragment() instanceof MovieDetailsFragment
				&& "Film 4".equals(((TextView) root.getCurrentFragment().findChildView(ViewIds.mini_title)).getText().toString()));
	}

	@Test
	public void liveChannelPlaysWithTheStationList() throws Exception {
		final RootActivity root = openApp();
		// Live TV uses its own pager id, so titles() can't read it; cells are counted by their
		// JSON tags instead.
		root.navigate(3, server.getBase() + "/list/livetv");
		final List<View> cells = new ArrayList<>();
		waitFor(() -> {
			ViewPager pager = (ViewPager) root.getCurrentFragment().findChildView(ViewIds.livetv_viewpager_items);
			// The list is cleared on every poll so cells found in earlier tries don't add up.
			cells.clear();
			if (pager != null && pager.getAdapter() != null) {
				findTagged(((BasePagerAdapter) pager.getAdapter()).getCurrentView(), cells);
			}
			return cells.size() == 5;
		});
		// The second cell is played. Its intent must carry that channel's play page, the station
		// list flag, and the stations.
		cells.get(1).performClick();
		Intent player = shadowOf(root).getNextStartedActivity();
		assertEquals("ro.garnerio.android.player.GarneRioPlayer", player.getComponent().getClassName());
		assertEquals(server.getBase() + "/page/play-ch2", player.getStringExtra("playURL"));
		assertEquals(1, player.getIntExtra("useStationList", 0));
		// The four playable channels, not the info cell.
		JSONArray stations = new JSONArray(player.getStringExtra("stationLists")).getJSONObject(0).getJSONArray("items");
		assertEquals(4, stations.length());
	}

	@Test
	public void premiumTabsAndCategoryButtonsSwitchThePages() throws Exception {
		// viewType 11 with the premium page opens on a grid of eight films.
		final RootActivity root = openGrid(11, "/page/premium", 8);
		ViewGroup tabs = (ViewGroup) root.getCurrentFragment().findChildView(ViewIds.title_radio_selector);
		assertEquals("By genre", ((TextView) tabs.getChildAt(1)).getText().toString());
		// The second tab, By genre, shows five films; the second category button then narrows them
		// to Comedy's three.
		tabs.getChildAt(1).performClick();
		waitFor(() -> titles(root).equals(java.util.Arrays.asList("Film 1", "Film 3", "Film 6", "Film 8", "Film 10")));
		ViewGroup categories = (ViewGroup) root.getCurrentFragment().findChildView(ViewIds.premium_content_categories_button_holder_portrait);
		assertEquals("Comedy", ((TextView) categories.getChildAt(1)).getText().toString());
		categories.getChildAt(1).performClick();
		waitFor(() -> titles(root).equals(java.util.Arrays.asList("Film 2", "Film 5", "Film 9")));
	}

	private static void findTagged(View view, List<View> cells) {
		// A null current page view is skipped.
		if (view == null) {
			return;
		}
		// Visibility is checked only on tagged views. Untagged groups are searched even when
		// hidden, and a hidden tagged group is searched into for tagged children.
		if (view.getTag() instanceof JSONObject && view.getVisibility() == View.VISIBLE) {
			cells.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				findTagged(((ViewGroup) view).getChildAt(i), cells);
			}
		}
	}
}
