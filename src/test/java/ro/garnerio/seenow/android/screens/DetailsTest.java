package ro.garnerio.seenow.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.fragments.MovieDetailsFragment;

/** Item pages: movie details. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest extends ServerTestBase {

	private static RootActivity openMovie(String id) throws Exception {
		final RootActivity root = openApp();
		root.navigate(2, server.getBase() + "/movie/" + id);
		waitFor(() -> root.getCurrentFragment() instanceof MovieDetailsFragment
				&& ((TextView) root.getCurrentFragment().findChildView(ViewIds.mini_title)).getText().length() > 0);
		return root;
	}

	@Test
	public void movieShowsItsInfoPlaysAddsToTheWatchListAndShares() throws Exception {
		final RootActivity root = openMovie("m4");
		MovieDetailsFragment movie = (MovieDetailsFragment) root.getCurrentFragment();
		assertEquals("Film 4", ((TextView) movie.findChildView(ViewIds.mini_title)).getText().toString());
		assertTrue(((TextView) movie.findChildView(ViewIds.imdb_label)).getText().toString().contains("IMDb"));

		movie.findChildView(ViewIds.play_button).performClick();
		Intent player = shadowOf(root).getNextStartedActivity();
		assertEquals(server.getBase() + "/page/play-m4", player.getStringExtra("playURL"));
		assertEquals(false, player.getBooleanExtra("isTrailer", true));

		movie.findChildView(ViewIds.see_trailer_button).performClick();
		Intent trailer = shadowOf(root).getNextStartedActivity();
		assertEquals(server.getBase() + "/page/trailer-m4", trailer.getStringExtra("playURL"));
		assertTrue(trailer.getBooleanExtra("isTrailer", false));

		movie.findChildView(ViewIds.social_twitter_button).performClick();
		assertEquals(server.getBase() + "/share/m4", shadowOf(root).getNextStartedActivity().getDataString());

		movie.findChildView(ViewIds.favorites_button).performClick();
		waitFor(() -> HttpHelper.fetchDirectJsonObject(server.getBase() + "/movie/m4", 5000).optBoolean("watchlist"));
	}
}
