package ro.garnerio.seenow.android.screens;

import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.fragments.TermsFragment;
import ro.garnerio.seenow.android.fragments.VirtualListFragment;
import ro.garnerio.seenow.android.home.BasePagerAdapter;

/** Browsing: the catalogue grids, the watch list, search, filters, live TV and premium tabs. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends ServerTestBase {

	/** The shown cells' titles of the grid's current page. */
	private static List<String> titles(RootActivity root) {
		List<String> found = new ArrayList<>();
		ViewPager pager = (ViewPager) root.getCurrentFragment().findChildView(ViewIds.movies_viewpager_items);
		if (pager != null && pager.getAdapter() != null) {
			collect(((BasePagerAdapter) pager.getAdapter()).getCurrentView(), found);
		}
		return found;
	}

	private static void collect(View view, List<String> found) {
		if (view == null || view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.getId() == ViewIds.viewpager_item_title) {
			found.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	private static View cell(RootActivity root, String title) {
		ViewPager pager = (ViewPager) root.getCurrentFragment().findChildView(ViewIds.movies_viewpager_items);
		List<View> matches = new ArrayList<>();
		find(((BasePagerAdapter) pager.getAdapter()).getCurrentView(), title, matches);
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

	private static RootActivity openGrid(int viewType, String page, int firstPageCells) throws Exception {
		final RootActivity root = openApp();
		root.navigate(viewType, server.getBase() + page);
		waitFor(() -> root.getCurrentFragment() instanceof VirtualListFragment && titles(root).size() == firstPageCells);
		return root;
	}

	@Test
	public void moviesShowInPagesAndACellOpensItsItem() throws Exception {
		final RootActivity root = openGrid(1, "/list/movies", 8);
		ViewPager pager = (ViewPager) root.getCurrentFragment().findChildView(ViewIds.movies_viewpager_items);
		assertEquals(2, ((BasePagerAdapter) pager.getAdapter()).getPageCount());
		assertEquals("Film 1", titles(root).get(0));
		cell(root, "Film 3").performClick();
		waitFor(() -> root.getCurrentFragment() instanceof TermsFragment);
	}
}
