/*
 * Drives three item screens against the test server and checks each by the intents it launches,
 * the views it shows and the server state it changes. The movie test logs in first, then taps
 * play, trailer, share and watch-list buttons, reading each launched intent right after its click.
 * The TV test finds cards by the type of their view tag, opens the guide and steps it one day
 * ahead. The help test opens one topic's page and checks that back hides it without leaving the
 * screen.
 */
package ro.garnerio.seenow.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.seenow.android.AppGlobal;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.fragments.EpgScreen;
import ro.garnerio.seenow.android.fragments.HelpScreen;
import ro.garnerio.seenow.android.fragments.MovieDetailsFragment;
import ro.garnerio.seenow.android.fragments.TvFragment;

import java.time.LocalDate;

/** Item pages: movie details, TV sections and the guide by day, help topics. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest extends ServerTestBase {

	@Test
	public void movieShowsItsInfoPlaysAddsToTheWatchListAndShares() throws Exception {
		// The test waits for the static AppGlobal.isLoggedIn before opening a second app instance,
		// so the movie page is opened by a logged-in user.
		logIn(openApp(), "ana@example.com", "secret1"); // the watch list is the user's
		waitFor(AppGlobal::isLoggedIn);
		final RootActivity root = openMovie(openApp(), "m4");
		MovieDetailsFragment movie = (MovieDetailsFragment) root.getCurrentFragment();
		assertEquals("Film 4", ((TextView) movie.findChildView(ViewIds.mini_title)).getText().toString());
		assertTrue(((TextView) movie.findChildView(ViewIds.imdb_label)).getText().toString().contains("IMDb"));

		// Robolectric's getNextStartedActivity removes intents from a queue in launch order, so
		// each click must be followed by its own read, or a later read returns an earlier intent.
		movie.findChildView(ViewIds.play_button).performClick();
		Intent player = shadowOf(root).getNextStartedActivity();
		assertEquals(server.getBase() + "/page/play-m4", player.getStringExtra("playURL"));
		// The default of true makes this fail when the extra is missing, so the intent must carry
		// isTrailer set to false.
		assertEquals(false, player.getBooleanExtra("isTrailer", true));

		movie.findChildView(ViewIds.see_trailer_button).performClick();
		Intent trailer = shadowOf(root).getNextStartedActivity();
		assertEquals(server.getBase() + "/page/trailer-m4", trailer.getStringExtra("playURL"));
		// The default of false means this passes only if the trailer intent sets isTrailer to
		// true.
		assertTrue(trailer.getBooleanExtra("isTrailer", false));

		movie.findChildView(ViewIds.social_twitter_button).performClick();
		assertEquals(server.getBase() + "/share/m4", shadowOf(root).getNextStartedActivity().getDataString());
		movie.findChildView(ViewIds.social_share_button).performClick();
		// The share button launches a chooser, and the movie's link is the text of the intent it
		// wraps under EXTRA_INTENT.
		Intent mail = shadowOf(root).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(server.getBase() + "/movie/m4", mail.getStringExtra(Intent.EXTRA_TEXT));

		movie.findChildView(ViewIds.favorites_button).performClick();
		// The app gives no local sign here, so the test reads the movie's JSON back from the
		// server until its watchlist flag is true.
		waitFor(() -> HttpHelper.fetchDirectJsonObject(server.getBase() + "/movie/m4", 5000).optBoolean("watchlist"));
	}

	/** The first view under the given one whose tag is of the type, or null. */
	private static View tagged(View view, Class<?> type) {
		// The TV test relies on playable cards carrying a JSONObject tag and titles that open the
		// guide carrying a String tag.
		return findView(view, v -> type.isInstance(v.getTag()));
	}

	@Test
	public void tvCardPlaysItsChannelAndItsTitleOpensTheGuideByDay() throws Exception {
		final RootActivity root = openApp();
		root.navigate(4, server.getBase() + "/page/tv");
		// Waiting for a tagged card as well as the fragment type covers the list filling only
		// after the page is fetched.
		waitFor(() -> root.getCurrentFragment() instanceof TvFragment
				&& tagged(root.getCurrentFragment().findChildView(ViewIds.tv_list), JSONObject.class) != null);
		View list = root.getCurrentFragment().findChildView(ViewIds.tv_list);
		tagged(list, JSONObject.class).performClick();
		assertEquals(server.getBase() + "/page/play-ch1", shadowOf(root).getNextStartedActivity().getStringExtra("playURL"));

		tagged(list, String.class).performClick();
		// A one-slot array lets the lambda, which may only capture effectively final locals, hand
		// out the guide view it found.
		final AdapterView<?>[] guide = new AdapterView<?>[1];
		waitFor(() -> root.getCurrentFragment() instanceof EpgScreen
				&& (guide[0] = (AdapterView<?>) root.getCurrentFragment().findChildView(ViewIds.epg_hlv)).getAdapter().getCount() == 4);
		final TextView date = (TextView) root.getCurrentFragment().findChildView(ViewIds.epg_date_label);
		// The label holds the date in the yyyy-MM-dd form that LocalDate.toString produces.
		assertEquals(LocalDate.now().toString(), date.getText().toString());
		// The first entry's first item ends with the upper-case enum name of the weekday, such as
		// MONDAY, a space, then the day of month.
		assertTrue(((JSONObject) guide[0].getAdapter().getItem(0)).getJSONArray("items").getString(0)
				.endsWith(LocalDate.now().getDayOfWeek() + " " + LocalDate.now().getDayOfMonth()));

		touch(root.getCurrentFragment().findChildView(ViewIds.epg_date_right_button));
		// The label changes only after the step has been applied, so the test waits on it before
		// reading the reloaded guide.
		waitFor(() -> date.getText().toString().equals(LocalDate.now().plusDays(1).toString()));
		assertTrue(((JSONObject) guide[0].getAdapter().getItem(0)).getJSONArray("items").getString(0)
				.endsWith(" " + LocalDate.now().plusDays(1).getDayOfMonth()));
		// After a single step forward the right button is disabled, so tomorrow is the furthest
		// day the guide reaches.
		assertEquals(false, root.getCurrentFragment().findChildView(ViewIds.epg_date_right_button).isEnabled());
	}

	@Test
	public void helpTopicOpensItsPageAndBackReturnsToTheTopics() throws Exception {
		final RootActivity root = openApp();
		root.navigate(16, server.getBase() + "/page/help");
		waitFor(() -> root.getCurrentFragment() instanceof HelpScreen
				&& ((ListView) root.getCurrentFragment().findChildView(ViewIds.help_list)).getAdapter().getCount() == 4);
		HelpScreen help = (HelpScreen) root.getCurrentFragment();
		ListView topics = (ListView) help.findChildView(ViewIds.help_list);
		// Position 1 is the second topic, whose page must be help-films.html.
		topics.performItemClick(null, 1, 1);
		WebView page = (WebView) help.findChildView(ViewIds.help_web_view);
		assertEquals(View.VISIBLE, page.getVisibility());
		assertEquals(server.getBase() + "/files/help-films.html", shadowOf(page).getLastLoadedUrl());

		// Back closes the open topic page rather than leaving the screen; the identity check
		// confirms that the same fragment instance is still current.
		root.onBackPressed();
		assertEquals(View.VISIBLE, topics.getVisibility());
		assertEquals(View.GONE, page.getVisibility());
		assertTrue(root.getCurrentFragment() == help);
	}
}
