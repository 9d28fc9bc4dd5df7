package ro.garnerio.seenow.android.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.drm.DrmManagerClient;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrivel.a.a.b_2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.android.player.AudioService;
import ro.garnerio.android.player.GarneRioPlayer;
import ro.garnerio.seenow.android.DrawableResources;
import ro.garnerio.seenow.android.R;
import ro.garnerio.seenow.android.ViewIds;

/**
 * The video player, opened as the app opens it. The shadows stand for the device: the media
 * player shadow is told which streams exist, and the test reports the video surface as created.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends ServerTestBase {

	private static DataSource stream(String url) {
		Application app = RuntimeEnvironment.getApplication();
		DataSource source = DataSource.toDataSource(app, Uri.parse(url));
		ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(600000, 0));
		return source;
	}

	/** Starts the player the app asked for and gives it its video surface. */
	private static GarneRioPlayer startPlayer(RootActivity root) {
		Intent open = shadowOf(root).getNextStartedActivity();
		GarneRioPlayer player = start(GarneRioPlayer.class, open);
		SurfaceView surface = (SurfaceView) player.findViewById(R.id.surface);
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		return player;
	}

	/** Opens the app and, as a tapped item would, the player on the page's play JSON. */
	private static GarneRioPlayer playPage(String page) throws Exception {
		RootActivity root = openApp();
		root.openItem(new JSONObject().put("playURL", server.getBase() + "/page/" + page), null);
		return startPlayer(root);
	}

	/** Opens a movie's details page, as its cell does, and taps play. */
	private static GarneRioPlayer playFromDetails(String id) throws Exception {
		final RootActivity root = openMovie(openApp(), id);
		root.getCurrentFragment().findChildView(ViewIds.play_button).performClick();
		return startPlayer(root);
	}

	/** A finger's tap on a list's cell at a position; the list takes taps as gestures on the screen. */
	private static void tap(View list, int position) {
		touch(findView(list, v -> Integer.valueOf(position).equals(v.getTag())));
	}

	private static void waitPlaying(GarneRioPlayer player) throws Exception {
		waitFor(() -> shadowOf(player.videoPlayer).getState() == ShadowMediaPlayer.State.STARTED);
	}

	/** Lets the film run, a tenth of a second a step, until its subtitles show the text. */
	private static TextView waitForSubtitle(GarneRioPlayer player, String text) throws Exception {
		TextView subtitles = (TextView) player.findViewById(R.id.player_subtitles);
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return subtitles.getText().toString().equals(text);
		});
		return subtitles;
	}

	/** Waits until the player plays the given stream. */
	private static void waitPlaying(GarneRioPlayer player, DataSource stream) throws Exception {
		waitFor(() -> stream.equals(shadowOf(player.videoPlayer).getDataSource())
				&& shadowOf(player.videoPlayer).getState() == ShadowMediaPlayer.State.STARTED);
	}

	/** The stream the server stand-in's balancer names for a channel, before its query's tail. */
	private static String channelStream(String channel) {
		return "http://127.0.0.1:" + Uri.parse(server.getBase()).getPort() + "/tv/main/" + channel + "/playlist.m3u8?publisher=0";
	}

	@Test
	public void movieStreamPlaysFromTheDetailsPage() throws Exception {
		DataSource movie = stream(server.getBase() + "/files/play-m4.mp4");
		final GarneRioPlayer player = playFromDetails("m4");
		// The ad slot at the start ends without an ad, so the movie itself plays; no cast device is
		// found, so the cast button stays hidden.
		waitPlaying(player);
		assertEquals(movie, shadowOf(player.videoPlayer).getDataSource());
		assertFalse(player.findViewById(R.id.chromecast_button).isShown());
		// Its subtitles show the cue of the position.
		TextView subtitles = waitForSubtitle(player, "The story of film 4 begins.");
		float size = subtitles.getTextSize();
		player.findViewById(R.id.button_font_down).performClick();
		assertTrue(subtitles.getTextSize() < size);
		player.findViewById(R.id.button_font_up).performClick();
		assertEquals(size, subtitles.getTextSize(), 0.01f);
		// The first tap on the play button pauses, and the button shows play.
		ImageButton play = (ImageButton) player.findViewById(R.id.button_play);
		play.performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player.videoPlayer).getState());
		assertNotEquals(DrawableResources.pause, shadowOf(play.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void subtitleCueWithABadTimingLineIsSkippedForTheNextOne() throws Exception {
		stream(server.getBase() + "/files/play-m3.mp4");
		final GarneRioPlayer player = playPage("play-m3");
		waitForSubtitle(player, "The story of film 3 begins.");
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE) // images are decoded for real: no file, no atlas
	public void draggingTheSeekBarShowsTheThumbnailOfThePosition() throws Exception {
		stream(server.getBase() + "/files/play-m4.mp4");
		final GarneRioPlayer player = playPage("play-m4");
		waitPlaying(player);
		final SeekBar seek = (SeekBar) player.findViewById(R.id.seekbar_clock);
		waitFor(() -> seek.getMax() == 600000);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(seek).getOnSeekBarChangeListener();
		// A drag's end tells the thumbnails the bar's length; the next drag shows them.
		drag.onStartTrackingTouch(seek);
		drag.onStopTrackingTouch(seek);
		drag.onStartTrackingTouch(seek);
		// 510 s is past the 100 five-second thumbnails of the first atlas: the second one loads.
		drag.onProgressChanged(seek, 510000, true);
		// The atlas arrives and is kept in the files; the next thumbnail of the drag shows from it.
		waitFor(() -> new File(player.getFilesDir(), "atlas1.jpg").length() > 0);
		drag.onProgressChanged(seek, 515000, true);
		android.graphics.Bitmap shown = ((BitmapDrawable) player.findViewById(R.id.seekbar_tooltip).getBackground()).getBitmap();
		assertEquals(80, shown.getWidth());
		assertEquals(0xCC6633, shown.getPixel(40, 20) & 0xFFFFFF, 0x080808);
	}

	@Test
	public void episodeChosenInTheSeriesSelectorPlays() throws Exception {
		stream(server.getBase() + "/files/play-m9.mp4");
		DataSource episode = stream(server.getBase() + "/files/play-m9s2e1.mp4");
		final GarneRioPlayer player = playFromDetails("m9");
		waitPlaying(player);
		View ear = player.findViewById(R.id.season_ear);
		TextView season = (TextView) ear.findViewById(R.id.season_title);
		assertEquals("Season 1", season.getText().toString());
		ear.findViewById(R.id.button_right).performClick();
		assertEquals("Season 2", season.getText().toString());
		// The handle slides the episodes in.
		player.findViewById(R.id.episodes_title_container).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View episodes = findView(ear.getRootView(), v -> v instanceof AdapterView && v.getId() == R.id.list_view);
		tap(episodes, 0);
		waitPlaying(player, episode);
	}

	@Test
	public void trailerStripPlaysTheTrailerItMovesTo() throws Exception {
		stream(server.getBase() + "/files/play-m10.mp4");
		DataSource trailer = stream(server.getBase() + "/files/trailer-m4.mp4");
		final GarneRioPlayer player = playFromDetails("m10");
		waitPlaying(player);
		player.findViewById(R.id.trailer_right_arrow).performClick();
		waitPlaying(player, trailer);
	}

	/** A device whose DRM framework has no Widevine engine: the player takes the DRM client. */
	@Implements(DrmManagerClient.class)
	public static class DrmFrameworkWithoutWidevine {
		@Implementation
		protected void __constructor__(Context context) {
		}

		@Implementation
		protected String[] getAvailableDrmEngines() {
			return new String[0];
		}
	}

	@Test
	@Config(shadows = DrmFrameworkWithoutWidevine.class)
	public void drmStreamPlaysThroughTheDrmClientWhoseLicenceIsRefused() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		DataSource direct = DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(server.getBase() + "/files/play-m1.wvm"));
		GarneRioPlayer player = playPage("play-m1");
		waitPlaying(player);
		// The player gets the DRM client's loopback proxy, not the stream itself.
		assertNotEquals(direct, shadowOf(player.videoPlayer).getDataSource());
		// The proxy asks for the asset's licence, which is refused: the client stops playback and
		// tells the app's listener (Stopped).
		waitFor(() -> ShadowLog.getLogsForTag("WvUtil").stream().anyMatch(log -> log.msg.equals("WVEvent " + b_2.Stopped.ordinal())));
		// A clear film after it plays its own stream, not through the DRM client.
		DataSource clear = stream(server.getBase() + "/files/play-m3.mp4");
		waitPlaying(playPage("play-m3"), clear);
	}

	@Test
	public void qualityChosenInTheListPlaysItsStreamAndIsKept() throws Exception {
		stream(server.getBase() + "/files/play-m7-SD.mp4");
		DataSource hd = stream(server.getBase() + "/files/play-m7-HD.mp4");
		final GarneRioPlayer player = playPage("play-m7");
		waitPlaying(player);
		TextView toggle = (TextView) player.findViewById(R.id.togglebutton_highdef);
		assertEquals("SD", toggle.getText().toString());
		toggle.performClick();
		ListView qualities = (ListView) player.findViewById(R.id.video_quality_list_view);
		assertEquals(1, qualities.getAdapter().getCount()); // the other quality
		qualities.performItemClick(null, 0, 0);
		waitPlaying(player, hd);
		assertEquals("HD", player.getSharedPreferences("MDPlayerPreferences", 0).getString("videoQualityTitle", ""));
	}

	@Test
	public void movieBehindThePbxPlaysTheStreamItsPageNames() throws Exception {
		DataSource movie = stream(server.getBase() + "/files/play-m8.mp4");
		GarneRioPlayer player = playPage("play-m8");
		waitPlaying(player);
		assertEquals(movie, shadowOf(player.videoPlayer).getDataSource());
	}

	@Test
	public void trailerPlaysAfterItsPreRollFindsNoAd() throws Exception {
		DataSource trailer = stream(server.getBase() + "/files/trailer-m4.mp4");
		RootActivity root = openApp();
		root.playItem(new JSONObject().put("trailer playURL", server.getBase() + "/page/trailer-m4").put("title", "Film 4"), true);
		GarneRioPlayer player = startPlayer(root);
		waitPlaying(player);
		assertEquals(trailer, shadowOf(player.videoPlayer).getDataSource());
		assertEquals(android.view.View.GONE, player.findViewById(R.id.adUiContainer).getVisibility());
	}

	@Test
	public void liveChannelPlaysTheStreamTheBalancerNames() throws Exception {
		DataSource live = stream(channelStream("ch1") + "&provider=std");
		GarneRioPlayer player = playPage("play-ch1");
		waitPlaying(player);
		assertEquals(live, shadowOf(player.videoPlayer).getDataSource());
	}

	@Test
	public void nextAndATappedStationMoveAlongTheLiveStationList() throws Exception {
		DataSource firstStream = stream(channelStream("ch1") + "&provider=std");
		DataSource second = stream(channelStream("ch2") + "&provider=std");
		RootActivity root = openApp();
		JSONObject first = new JSONObject().put("title", "Channel 1").put("playURL", server.getBase() + "/page/play-ch1");
		JSONObject next = new JSONObject().put("title", "Channel 2").put("playURL", server.getBase() + "/page/play-ch2");
		RootActivity.setStationList(new JSONArray().put(new JSONObject().put("title", "Live").put("items", new JSONArray().put(first).put(next))));
		root.openItem(new JSONObject(first.toString()).put("useStationList", 1), null);
		final GarneRioPlayer player = startPlayer(root);
		waitPlaying(player);
		player.findViewById(R.id.button_next).performClick();
		waitPlaying(player, second);
		View strip = findView(player.getWindow().getDecorView(), v -> v instanceof AdapterView && v.getId() == R.id.list_view);
		tap(strip, 0);
		waitPlaying(player, firstStream);
	}

	@Test
	public void carModePlaysTheChannelsSoundThroughTheAudioService() throws Exception {
		stream(channelStream("ch1") + "&provider=std");
		Application app = RuntimeEnvironment.getApplication();
		ServiceController<AudioService> service = Robolectric.buildService(AudioService.class).create();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.get().onBind(null));
		DataSource sound = stream("http://127.0.0.1:" + Uri.parse(server.getBase()).getPort() + "/files/ch1-audio.mp3");
		RootActivity root = openApp();
		JSONObject channel = new JSONObject().put("title", "Channel 1").put("playURL", server.getBase() + "/page/play-ch1");
		RootActivity.setStationList(new JSONArray().put(new JSONObject().put("title", "Live").put("items", new JSONArray().put(channel))));
		root.openItem(new JSONObject(channel.toString()).put("useStationList", 1), null);
		final GarneRioPlayer player = startPlayer(root);
		waitPlaying(player);
		player.findViewById(R.id.live_audio_text_view).performClick();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AudioService.class.getName(), started.getComponent().getClassName());
		service.withIntent(started).startCommand(0, 1);
		waitFor(() -> "Channel 1".equals(notificationText()));
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player.videoPlayer).getState());
	}

	@Test
	public void channelBehindTheAuthenticatedBalancerPlaysWithItsToken() throws Exception {
		String clip = channelStream("ch3") + "&token=";
		// The balancer's token is the time in seconds, so the device knows whatever stream comes.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		long from = System.currentTimeMillis() / 1000;
		GarneRioPlayer player = playPage("play-ch3");
		waitPlaying(player);
		boolean tokened = false;
		for (long token = from; token <= System.currentTimeMillis() / 1000; token++) {
			tokened |= stream(clip + token + "&provider=std").equals(shadowOf(player.videoPlayer).getDataSource());
		}
		assertTrue(tokened);
	}

	@Test
	public void channelProtectedForAnotherCountryIsNotAvailable() throws Exception {
		GarneRioPlayer player = playPage("play-ch4");
		// The player shows its dialogs a second after it decides.
		waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing();
		});
		assertEquals(LocalizedString.CONTENT_AVAILABLE.getText(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player.videoPlayer).getState());
	}
}
