package ro.garnerio.seenow.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.android.player.AudioService;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.fragments.VirtualListFragment;
import ro.garnerio.seenow.android.home.BasePagerAdapter;

/**
 * Radio: a station tapped on the radio page plays through the audio service, with its
 * notification. Robolectric runs no service by itself, so the test starts the service the app
 * asks for and hands its binder to the app's bind, as the system would; it also tells the media
 * player shadow which streams exist.
 */
@RunWith(RobolectricTestRunner.class)
public class RadioTest extends ServerTestBase {

	private static void stations(View view, List<View> cells) {
		if (view.getTag() instanceof Integer) {
			cells.add(view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				stations(((ViewGroup) view).getChildAt(i), cells);
			}
		}
	}

	@Test
	public void stationPlaysWithItsNotificationAndNextMovesOn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Radio Two's entry carries other params, which open the query of its shoutcast URL.
		for (String id : new String[] {"r1.mp3", "r2.mp3?bitrate=64"}) {
			String stream = "http://127.0.0.1:" + Uri.parse(server.getBase()).getPort() + "/files/radio-" + id;
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(stream)), new ShadowMediaPlayer.MediaInfo(60000, 0));
		}
		ServiceController<AudioService> service = Robolectric.buildService(AudioService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.get().onBind(null));

		final RootActivity root = openApp();
		root.navigate(18, server.getBase() + "/list/radio");
		final List<View> cells = new ArrayList<>();
		waitFor(() -> {
			cells.clear();
			ViewPager pager = root.getCurrentFragment() instanceof VirtualListFragment
					? (ViewPager) root.getCurrentFragment().findChildView(ViewIds.radio_viewpager_items) : null;
			if (pager != null && pager.getAdapter() != null && ((BasePagerAdapter) pager.getAdapter()).getCurrentView() != null) {
				stations(((BasePagerAdapter) pager.getAdapter()).getCurrentView(), cells);
			}
			return cells.size() == 3;
		});
		cells.get(0).performClick();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AudioService.class.getName(), started.getComponent().getClassName());
		service.withIntent(started).startCommand(0, 1);
		waitFor(() -> "Radio One".equals(notificationText()));
		assertEquals(3818593, shadowOf(service.get()).getLastForegroundNotificationId());

		// The title bar's controls: previous, play/pause, next.
		ViewGroup controls = (ViewGroup) root.getCurrentFragment().findChildView(ViewIds.title_radio_selector);
		controls.getChildAt(2).performClick();
		waitFor(() -> "Radio Two".equals(notificationText()));

		// The play/pause media key stops the playing stream.
		root.onKeyDown(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		// A station whose entry has no live audio stream ends in the page's radio error.
		cells.get(2).performClick();
		waitFor(() -> LocalizedString.CONTENT_START.getText().equals(root.popupMessage));
		assertEquals(LocalizedString.RADIO_ERROR.getText(), root.popupTitle);
	}
}
