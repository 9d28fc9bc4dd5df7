/*
 * Plays video full screen from a play description passed in the launching intent, on a local media
 * player, a cast device or a live audio player. onCreate builds the views, the ClipResolver config
 * and the station list, then fetches recommendation data. resumePlayer and onWindowFocusChanged
 * lead to playObject, which rebuilds the config from the play JSON, picks a seek position and a
 * URI, may start a recommendation or ad break, and otherwise ends in startPlayerForCast. That
 * method either loads the media on the cast device or, once the surface is ready, calls
 * startVideoPlayback, which prepares the player asynchronously. Fields such as seekPosition,
 * seekPending, pendingPlayObject and the selected series and channel carry state between the
 * lifecycle, ad and cast callbacks.
 */
package ro.garnerio.android.player;

import ro.garnerio.seenow.android.ViewIds;

import ro.garnerio.seenow.android.DrawableResources;

import ro.garnerio.seenow.android.LayoutIds;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.MediaRouteButton;
import android.text.Html;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ads.recommendations.scheduler.AdManager;
import com.ads.recommendations.scheduler.RecommendationListener;
import com.ads.recommendations.scheduler.RecommendationSlot;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.AnalyticsTracker;
import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.OnIndexChangedListener;
import ro.garnerio.android.commonlibrary.TrackedActivity;
import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.android.commonlibrary.image.ImageCallback;
import ro.garnerio.android.commonlibrary.localization.LocalizedString;
import ro.garnerio.android.player.cast.CastCallbacks;
import ro.garnerio.android.player.cast.CastManager;
import ro.garnerio.android.player.series.ChannelSection;
import ro.garnerio.android.player.series.FadeAnimator;
import ro.garnerio.android.player.series.QualityPicker;
import ro.garnerio.android.player.series.QualityPickerListener;
import ro.garnerio.android.player.series.SeriesSelector;
import ro.garnerio.android.player.series.StationListSection;
import ro.garnerio.android.player.playlist.MiddleManServer;
import ro.garnerio.android.player.playlist.TsProxyServer;

public class GarneRioPlayer extends android.support.v4.app.FragmentActivity implements View.OnClickListener, RecommendationListener,
		ImageCallback, OnIndexChangedListener, CastCallbacks, NoisyListener, QualityPickerListener {
	private static final String TAG = "MDPlayer";

	// station list types
	private static final int STATION_LIST_NONE = 0;
	private static final int STATION_LIST_PROGRAM = 1;
	private static final int STATION_LIST_SERIES = 2;
	/**
	 * With STATION_LIST_PLAYER the items go to the player controls as trailers rather than into an
	 * overlay, and onCreate also marks the content as a trailer.
	 */
	private static final int STATION_LIST_PLAYER = 3;

	// recommendation modes
	private static final int MSR_NONE = -1;
	/**
	 * parseRecommendations returns MSR_AD when the data has a "what" list but no "when" list, and
	 * MSR_REC when it has both.
	 */
	private static final int MSR_AD = 0;
	private static final int MSR_REC = 1;

	// player types
	private static final int PLAYER_TYPE_LOCAL_MEDIA = 1;
	private static final int PLAYER_TYPE_CHROMECAST = 2;
	/**
	 * getPlayerType checks these in order: live audio that is playing first, then a connected cast
	 * session, then the local player.
	 */
	private static final int PLAYER_TYPE_LIVE_AUDIO = 3;

	// dialog ids
	private static final int DIALOG_ERROR = 0;
	private static final int DIALOG_INTERRUPTED = 1;
	private static final int DIALOG_NOT_AVAILABLE = 4;
	private static final int DIALOG_RESTRICTED = 5;
	private static final int DIALOG_MOBILE_DATA_WARNING = 6;
	/**
	 * onCreateDialog gives DIALOG_INTERRUPTED and DIALOG_PLAYBACK_FAILED the same message, and
	 * only the mobile data warning gets yes and no buttons instead of a neutral OK.
	 */
	private static final int DIALOG_PLAYBACK_FAILED = 7;

	/**
	 * Told about onStart, onRestart and onStop, but only when it is non-null.
	 */
	public static ActivityLifecycleListener remoteStateListener;

	public static PlayerErrorListener castCallbacks;

	/**
	 * Set by buildPlayUrl to the final play object only when the activity was started for a
	 * result; otherwise null.
	 */
	public static JSONObject callingResultObject;

	public static JSONObject pendingCastData;

	/**
	 * While false, onKeyDown passes every key straight to the framework.
	 */
	public static boolean remoteKeysEnabled = false;

	/**
	 * Applied to currentUri in startVideoPlayback just before the URI is loaded.
	 */
	static UriResolver urlResolver = new UriResolverImpl();

	/**
	 * Its seeking flag is what setPausedState writes as the playing state, and what the play
	 * button and togglePlayPause read.
	 */
	PlayerState playerState;

	/**
	 * Compared by reference in playObject to decide whether the content is new; setConnected
	 * queues it again as the pending object when a cast session drops.
	 */
	JSONObject lastPlayObject = null;

	public HarnessMediaPlayer videoPlayer;

	SurfaceView surfaceView;

	GarneRioPlayerListener playerCallback;

	MediaControlsListener controller;

	/**
	 * Its queued messages are cleared by sendPlayerMessage, onPause and a restart of
	 * recommendations, so at most the latest queued code survives.
	 */
	Handler handler = new PositionHandler(this);

	TextView clockText;

	TextView chromecastLabel;

	RelativeLayout restrictionView;
	ImageView restrictionImage;
	TextView restrictionLabel;

	TextView liveAudioText;

	View liveAudioShield;

	AudioPlayer liveAudioPlayer;

	CustomSeekbar clockSeekbar;

	TextView widescreenToggle;

	ProgressBar loadingBar;

	CastManager chromecastManager;

	ImageButton playButton;

	private ImageButton prevButton;

	private ImageButton nextButton;

	private ImageButton closeButton;

	/**
	 * Together with screenShortSide this scales layout sizes against an 800 by 480 base.
	 */
	int screenLongSide;
	/** Size of the video, and of the surface that shows it, in pixels. */
	int videoWidth, videoHeight, surfaceWidth, surfaceHeight;

	int screenShortSide;

	/**
	 * On a 1280 by 720 display widthScale is 1.6 and heightScale 1.5, so the cast placeholder
	 * becomes 480 by 333 pixels.
	 */
	double widthScale;

	double heightScale;

	boolean seekingFlag;

	/**
	 * onCreate sets enabled and available from the same intent extra; toggleControls shows the
	 * switch only when both are set.
	 */
	boolean wideScreenSwitchEnabled, wideScreenSwitchAvailable, wideScreenDefault;

	String errorMessage;

	/**
	 * Picked in onCreate from the running application extra and shown whenever the play button is
	 * not in its pause state.
	 */
	private int playIconRes;

	/**
	 * A StationListSection for program lists or a SeriesSelector for series lists; it stays null
	 * for the other list types.
	 */
	private ChannelSection overlayView;

	private QualityPicker overlayControls;

	private ClipResolver playerConfig;

	private SubtitleController controlsManager;

	private MiddleManServer preferredPlayer;

	private TsProxyServer streamProxy;

	private RestrictionController streamCheck;

	private TrackedActivity analyticsTracker;

	/**
	 * Loaded lazily by loadClockPosition; while it is null, reportSeekPosition saves nothing.
	 */
	private HashMap<String, ClockValue> clockPositions;

	private View controlsHolder;

	private RelativeLayout controlsHolderTop;

	private RelativeLayout controlsHolderBottom;

	private void sendPlayerMessage() {
		// Clearing first leaves one message queued; the code sent depends only on vodMode as read
		// from the recommendation data.
		handler.removeCallbacksAndMessages(null);
		if (vodMode)
			handler.sendEmptyMessage(100);
		else if (!vodMode)
			handler.sendEmptyMessage(101);
	}

	public void updatePlayButton(boolean isPlaying) {
		// The icon comes from the player state, not from the argument: pause while the video is
		// flagged playing and live audio is off, or while live audio is active and not stopped,
		// otherwise the play icon. Nothing changes while the controls are flagged hidden.
		if (controlsVisible) {
			boolean liveAudioActive = isLiveAudioActive();
			playButton.setImageResource(playerState.seeking && !liveAudioActive || liveAudioActive && !liveAudioPlayer.isStopped() ? DrawableResources.pause : playIconRes);
		}
	}

	private boolean isLive() {
		// True only when the config reports VOD, no TS proxy is in use and no ad plays; this gates
		// the clock, the seek bar, progress polling and the saved positions.
		return playerConfig.isVod() && !playerConfig.useTsProxy && !adPlaying;
	}

	private void resumePlayback() {
		// Live audio that is playing is forced off with its channel restored, which itself replays
		// the channel; otherwise playObject(null) plays any pending play object or restarts the
		// current one.
		if (liveAudioPlayer != null && liveAudioPlayer.isPlaying()) {
			toggleLiveAudio(true, true);
		} else {
			playObject(null);
		}
		if (isLive()) {
			controller.startProgressPolling();
		}
	}

	private void initPrevNextOverlay() {
		overlayView = new StationListSection(this);
		overlayView.inflate(getLayoutInflater());
		overlayView.bindItems(stationList);
		overlayView.attach((RelativeLayout) controlsHolder, controlsHolderTop, controlsHolderBottom);
		// The program overlay opens on the first channel, whatever channel is selected.
		overlayView.scrollToChannel(0);
	}

	private void initSeriesOverlay() {
		overlayView = new SeriesSelector(this, this);
		overlayView.inflate(getLayoutInflater());
		overlayView.bindItems(stationList);
		// Needs selectedSeries set beforehand, which readStationListArgs does through
		// setOverlaySelection before building the overlay.
		overlayView.scrollToChannel(selectedSeries);
		overlayView.attach((RelativeLayout) controlsHolder, controlsHolderTop, controlsHolderBottom);
	}

	private JSONArray getCurrentStationItems() {
		// Depends on selectedSeries pointing into stationList; both are set by the overlay
		// selection methods.
		JSONObject object = JsonUtils.getObjectAt(stationList, selectedSeries);
		return JsonUtils.getArray(object, "items");
	}

	private boolean isAtStartPosition() {
		// Needs recommendationTimer with at least one slot; true only when nothing has been played
		// yet and the first slot, cut to whole units, sits at time 0.
		return seekPosition == 0 && (int) ((RecommendationSlot) recommendationTimer.timeline.getSlots().get(0)).getTime() == 0;
	}

	private void prepareForPlayback() {
		// The TS proxy is given the real stream URL and currentUri is replaced by the local
		// address the proxy serves, so the player reads through the proxy.
		if (playerConfig.useTsProxy && streamProxy != null) {
			streamProxy.setUrl(currentUri.toString());
			currentUri = Uri.parse("http://127.0.0.1:1935/a.ts");
		}
		loadingBar.post(new ShowViewTask(this));
		// The selection moves to overlayTarget, which stopPlayer later adds to the dismissed set.
		overlayTarget = selectedOverlay;
		selectedOverlay = null;
		controlsHolder.post(new PlayerActionTask(this));
	}

	final void startVideoPlayback() {
		prepareForPlayback();
		// The car mode toggle text shows only for non-VOD content that has a live audio entry.
		liveAudioText.setVisibility(!playerConfig.isVod() && playerConfig.liveAudioEntry != null ? View.VISIBLE : View.GONE);
		try {
			// Any exception here, including an I/O failure in setDataSource, ends in the error
			// dialog a second later.
			HttpHelper.fetchStringDefault(playerConfig.willStartPlayingUrl);
			currentUri = urlResolver.resolve(currentUri);
			loadPlayerWithUri(currentUri);
		} catch (Exception e) {
			Log.e(TAG, "player exception: " + e.getMessage());
			showDialogAsync(DIALOG_ERROR);
		}
	}

	private void toggleControls() {
		// Acts on controlsVisible as it stands: when set, it fades the holder out and clears the
		// flag; when clear, it shows the holder, works out each control's visibility and starts
		// the three second auto-hide.
		if (controlsVisible) {
			if (controlsHolder.getVisibility() == View.VISIBLE) {
				FadeAnimator.fadeOut(controlsHolder);
			}
			controlsVisible = false;
		} else {
			controlsHolder.setVisibility(View.VISIBLE);
			FadeAnimator.fadeIn(controlsHolder);
			closeButton.setVisibility(View.VISIBLE);
			controlsManager.refresh();
			Log.d(TAG, "showControls, show prev/next=" + (stationListType == STATION_LIST_PROGRAM) + " stationType=" + stationListType + " liveAudio is paused="
					+ (liveAudioPlayer != null && liveAudioPlayer.isStopped()));
			boolean liveAudioActive = isLiveAudioActive();
			boolean chromecast = chromecastManager.isConnected();
			// finished, ad playing or time-limited content hides most controls
			boolean adOrRecMode = playerState.finished || adPlaying || playerConfig.timeLimit > 0;
			playButton.setImageResource(playerState.seeking && !liveAudioActive || liveAudioActive && !liveAudioPlayer.isStopped() ? DrawableResources.pause : playIconRes);
			// Prev and next show only for program lists with no live audio, ad, finished state or
			// time limit; the player list type instead shows or hides its own player controls.
			if (stationListType != STATION_LIST_PROGRAM || liveAudioActive || adOrRecMode) {
				if (stationListType == STATION_LIST_PLAYER) {
					controller.getPlayerControls().setVisible(!liveAudioActive && !adOrRecMode);
				}
				prevButton.setVisibility(View.INVISIBLE);
				nextButton.setVisibility(View.INVISIBLE);
			} else {
				prevButton.setVisibility(View.VISIBLE);
				nextButton.setVisibility(View.VISIBLE);
				prevButton.setEnabled(true);
				nextButton.setEnabled(true);
			}
			if (overlayView != null && overlayView.getView() != null) {
				overlayView.getView().setVisibility(adOrRecMode || liveAudioActive ? View.INVISIBLE : View.VISIBLE);
			}
			// Gives 1 when finished, in live audio or without a cast listener, else 2 while an ad
			// plays, else 0; for example an unfinished stream with a listener and no ad gives 0.
			int castButtonMode = playerState.finished || liveAudioActive || !chromecastManager.hasListener() ? 1 : adPlaying ? 2 : 0;
			chromecastManager.forceButtonVisibility(castButtonMode);
			liveAudioText.setVisibility(adOrRecMode || playerConfig.liveAudioEntry == null || chromecast ? View.GONE : View.VISIBLE);
			playButton.setVisibility(playerState.finished ? View.INVISIBLE : View.VISIBLE);
			boolean displayWS = !adOrRecMode && wideScreenSwitchEnabled && wideScreenSwitchAvailable && !chromecast && !liveAudioActive;
			widescreenToggle.setVisibility(displayWS ? View.VISIBLE : View.INVISIBLE);
			// The simple skin is used in ad or limit mode, when casting, in live audio, or when
			// neither HD nor any quality list is offered.
			boolean liveSkin = adOrRecMode || chromecast || liveAudioActive || (!playerConfig.isHdAvailable() && (playerConfig.getQualities() == null || playerConfig.getQualities().length() == 0));
			overlayControls.update(liveSkin, playerConfig.isHdEnabled(), playerConfig.getQualityIndex());
			int visibility = isLive() ? View.VISIBLE : View.INVISIBLE;
			clockText.setVisibility(visibility);
			clockSeekbar.setVisibility(visibility);
			// Local progress is polled; a cast session instead asks the remote device for a status
			// update.
			if (isLive()) {
				controller.startProgressPolling();
			} else if (chromecast) {
				chromecastManager.requestStatusUpdate();
			}
			controlsVisible = true;
			scheduleHideControls();
		}
		controlsHolder.bringToFront();
		controlsHolder.requestLayout();
	}

	private void loadClockPosition() {
		// Works only for content that passes isLive and has a low stream name, since saved
		// positions are keyed by that name.
		if (isLive() && !HttpHelper.isEmpty(playerConfig.lowStreamName)) {
			if (clockPositions == null) {
				SharedPreferences preferences = getSharedPreferences("MDPlayerPreferences", MODE_PRIVATE);

				String clocksJSON = "{}";
				// A preference stored under another type throws ClassCastException and leaves the
				// empty object.
				try {
					clocksJSON = preferences.getString("clocksJSON", "{}");
				} catch (ClassCastException cce) {
					cce.printStackTrace();
					Log.w(TAG, "Different preference data type was set for clocksJSON!");
				}

				JSONObject existingClocks;

				try {
					existingClocks = new JSONObject(clocksJSON.trim());
				} catch (JSONException e1) {
					e1.printStackTrace();
					existingClocks = new JSONObject(); // reset the data
					Log.w(TAG, "Preference JSON data could not be parsed!");
				}
				// The map is built once per activity; later calls only look up the current stream
				// name.
				clockPositions = new HashMap<String, ClockValue>();
				for (Iterator<String> iter = existingClocks.keys(); iter.hasNext();) {
					String key = iter.next();
					ClockValue currentClockValue = new ClockValue(JsonUtils.getObject(existingClocks, key));
					clockPositions.put(key, currentClockValue);
				}
			}
			if (clockPositions != null && clockPositions.containsKey(playerConfig.lowStreamName)) {
				// A saved value for the stream becomes the start position; a stream with nothing
				// saved starts at 0.
				seekPosition = clockPositions.get(playerConfig.lowStreamName).getClockValue(); // fetch saved value
			} else {
				seekPosition = 0; // the stream name was not in the cache
			}
		}
	}

	private void resetForHdChange() {
		// seekPending makes the next playObject keep the current seekPosition instead of choosing
		// a new one, so the stream restarts where it was at the new quality.
		seekingFlag = true;
		seekPending = true;
		if (playerConfig.isVod()) {
			Log.i(TAG, "[seekTo] clock before hd change: " + seekPosition);
			reportSeekPosition(playerConfig.announceSecOnStopUrl);
		}
		playObject(null);
	}

	final void showControlsOnly() {
		showControls();
		// Unlike plain showControls, this also hides the live audio shield and the cast label.
		liveAudioShield.setVisibility(View.GONE);
		chromecastLabel.setVisibility(View.GONE);
	}

	private void updateLiveAudioStateWithTimer() {
		hideControls();
		boolean liveAudioActive = isLiveAudioActive();
		liveAudioShield.setVisibility(liveAudioActive ? View.VISIBLE : View.GONE);
		// The cast label serves both cast and car mode, so it shows while either is active.
		chromecastLabel.setVisibility(chromecastManager.isConnected() || liveAudioActive ? View.VISIBLE : View.GONE);
	}

	private JSONObject buildPlayUrl(JSONObject playObject, boolean initForCast) {
		// When the play JSON holds the key, the JSON fetched from that URL replaces it; without
		// the key the object is used as given and the same reference comes back, which playObject
		// uses to spot a missing cast URL.
		String key = initForCast ? "chromecastPlayURL" : "playURL";
		if (playObject != null && playObject.optString(key).length() > 0) {
			playObject = HttpHelper.fetchJsonObjectDefault(playObject.optString(key));
		}
		callingResultObject = getCallingActivity() != null ? playObject : null;
		// The config is reset with mode 3 for casting and 2 for local playback.
		playerConfig.reset(playObject, initForCast ? 3 : 2);
		return playObject;
	}

	private IntPair findOverlayPosition(String highQualityStreamName, String playURL) {
		// Scans each series' items in order and returns the first series and item whose high
		// quality stream name or playURL equals a non-empty argument; null when the list is empty,
		// both arguments are empty or nothing matches.
		if (stationList == null || stationList.length() == 0) {
			return null; // no stations loaded
		}
		if (highQualityStreamName == null) {
			highQualityStreamName = "";
		}
		if (playURL == null) {
			playURL = "";
		}
		if (HttpHelper.isEmpty(highQualityStreamName) && HttpHelper.isEmpty(playURL)) {
			return null;
		}
		boolean found = false;
		int i = 0;
		int j = 0;
		if (playURL.length() > 0 || highQualityStreamName.length() > 0) {
			for (i = 0; i < stationList.length(); i++) { // for each station series
				JSONArray entries = JsonUtils.getArray(JsonUtils.getObjectAt(stationList, i), "items");
				for (j = 0; j < entries.length(); j++) { // for each station
					JSONObject channelEntry = JsonUtils.getObjectAt(entries, j);
					if ((highQualityStreamName.length() > 0 && highQualityStreamName.equals(channelEntry.optString("high quality stream name")))
							|| (playURL.length() > 0 && playURL.equals(channelEntry.optString("playURL")))) {
						found = true;
						break;
					}
				}
				// The outer break keeps i on the matching series; a match at series 1, item 2
				// returns the pair (1, 2).
				if (found) {
					break;
				}
			}
		}
		return found ? new IntPair(i, j) : null;
	}

	void setOverlaySelection(int seriesIndex, int channelIndex, boolean initial) {
		if (getStationListType() == STATION_LIST_NONE) {
			Log.w(TAG, "cannot set overlay selection. OverlayType = NONE");
		} else {
			Log.d(TAG, "setOverlaySelection=" + seriesIndex + " " + channelIndex);
			// When the indices are unchanged, pendingOverlay keeps its earlier value.
			if (this.selectedSeries == seriesIndex && this.selectedChannel == channelIndex) {
				Log.d(TAG, "setOverlaySelection: the ids didn't changed, so do not update 'em");
			} else {
				// The first selection made from the intent records no previous pair.
				pendingOverlay = initial ? null : new IntPair(this.selectedSeries, this.selectedChannel);
				this.selectedSeries = seriesIndex;
				this.selectedChannel = channelIndex;
				Log.i(TAG, "channel ids changed to " + this.selectedSeries + " " + this.selectedChannel);
			}
			// Set even when nothing changed, so the next prepareForPlayback has a target to pass
			// on.
			selectedOverlay = new IntPair(seriesIndex, channelIndex);
			if (!initial) {
				if (stationListType == STATION_LIST_PROGRAM) {
					overlayView.scrollToChannel(0);
				} else if (stationListType == STATION_LIST_SERIES) {
					overlayView.scrollToChannel(this.selectedSeries);
				}
			}
			JSONObject entry = JsonUtils.getObjectAt(getCurrentStationItems(), channelIndex);
			String subtitle = "";
			String image;
			String title;
			// Program lists use title, falling back to the selected stream URL when it is empty,
			// and logo; series lists use caption, with the series title as subtitle, and
			// thumbnail; other types use title and thumbnail.
			if (getStationListType() == STATION_LIST_PROGRAM) {
				String entryTitle = entry.optString("title");
				title = entryTitle.length() == 0 ? playerConfig.getSelectedStreamUrl() : entryTitle;
				image = entry.optString("logo");
			} else if (getStationListType() == STATION_LIST_SERIES) {
				title = entry.optString("caption");
				subtitle = JsonUtils.getObjectAt(stationList, this.selectedSeries).optString("title");
				image = entry.optString("thumbnail");
			} else {
				image = entry.optString("thumbnail");
				title = entry.optString("title");
				subtitle = "";
			}
			playerConfig.setMetadata(image, title, subtitle, this.selectedSeries, this.selectedChannel, entry.optString("carModelogo"));
			// Keeps the audio player's live item in step with the new channel when car mode has
			// been used.
			if (liveAudioPlayer != null) {
				liveAudioPlayer.setLiveItem(this.selectedChannel, playerConfig.liveAudioEntry);
			}
		}
	}

	private void readStationListArgs(Bundle extras) {
		stationListType = extras.getInt("useStationList", 0);
		Log.i(TAG, "station list type: " + stationListType);
		if (stationListType != STATION_LIST_NONE) {
			stationList = HttpHelper.parseJsonArray(extras.getString("stationLists"));
			String playURL = (pendingPlayObject != null) ? pendingPlayObject.optString("playURL") : "";
			IntPair foundAt = findOverlayPosition(pendingPlayObject != null ? pendingPlayObject.optString("high quality stream name") : "", playURL);
			// Content that is not in the list drops to no station list, so no overlay is built for
			// it.
			if (foundAt == null) {
				stationListType = STATION_LIST_NONE;
				Log.i(TAG, "station list not found.");
			} else {
				setOverlaySelection(foundAt.first, foundAt.second, true);
				if (stationListType == STATION_LIST_PROGRAM) {
					initPrevNextOverlay();
				} else if (stationListType == STATION_LIST_SERIES) {
					initSeriesOverlay();
				} else if (stationListType == STATION_LIST_PLAYER) {
					controller.getPlayerControls().setTrailers(getCurrentStationItems(), selectedChannel);
				}
			}
		} else {
			stationList = null;
		}
	}

	private void startRecommendations(JSONObject customPlayObject) {
		// Each call creates a fresh AdManager; only MSR_REC mode schedules the parsed slots.
		recommendationsStarted = true;
		recommendationTimer = new AdManager(this);
		recommendationTimer.init();
		recommendationMode = parseRecommendations(customPlayObject);
		if (recommendationMode == MSR_REC) {
			recommendationTimer.schedule(recommendationWhat, recommendationWhen, this);
		}
	}

	private int parseRecommendations(JSONObject recommendations) {
		// isVOD and startSec are read here; startSec later sets the start position in playObject.
		vodMode = recommendations.optBoolean("isVOD");
		startSec = recommendations.optInt("startSec");

		if (recommendations != null) {
			JSONObject recl = recommendations.optJSONObject("recl");
			if (recl != null) {
				JSONObject mob = recl.optJSONObject("mob");
				if (mob != null) {
					JSONArray when = mob.optJSONArray("when");
					JSONArray what = mob.optJSONArray("what");

					int firstPlayTimeWait = mob.optInt("firstPlayTimeWait");
					// Writes into recommendationTimer, so the timer must exist before parsing.
					recommendationTimer.firstPlayTimeWait = firstPlayTimeWait;

					if (what != null) {
						recommendationWhat = new ArrayList<String>();

						for (int i = 0; i < what.length(); i++) {
							try {
								recommendationWhat.add(what.get(i).toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						if (when != null) {
							recommendationWhen = new ArrayList<String>();

							// live streams store the gaps between consecutive times
							for (int i = 0; i < when.length(); i++) {
								try {
									if (!vodMode && i > 0) {
										// Live times [10, 70, 130] become "10", "60.0", "60.0";
										// VOD times are kept as given.
										recommendationWhen.add(String.valueOf(Double.parseDouble(when.get(i).toString()) - Double.parseDouble(when.get(i - 1).toString())));
									} else {
										recommendationWhen.add(when.get(i).toString());
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

							return MSR_REC;
						}
						return MSR_AD;
					}
				}
			}
		}
		return MSR_NONE;
	}

	void playStationAt(int channelIndex) {
		// Does nothing when that channel of the current series is already selected.
		setOverlaySelectionOnly(selectedSeries, channelIndex);
	}

	/**
	 * Both stay -1 until the first overlay selection is made.
	 */
	private int selectedChannel = -1;
	int selectedSeries = -1;

	/**
	 * Filled from the intent in onCreate and on a cast disconnect; playObject takes it once, and
	 * it wins over the object passed in.
	 */
	JSONObject pendingPlayObject;

	private void startRecommendationsFromUrl(String url) {
		// Same as startRecommendations, but the data is fetched from the URL; onCreate calls it
		// with the pending play object's playURL.
		recommendationsStarted = true;
		recommendationTimer = new AdManager(this);
		recommendationTimer.init();

		recommendationMode = parseRecommendationsOnline(url);
		if (recommendationMode == MSR_REC) {
			recommendationTimer.schedule(recommendationWhat, recommendationWhen, this);
		}
	}

	private ArrayList<String> recommendationWhat;
	private ArrayList<String> recommendationWhen;
	private int recommendationMode;
	private boolean vodMode;
	private String lowQualityStreamName;
	private int startSec;
	private boolean recommendationsStarted;

	private int parseRecommendationsOnline(String url) {
		JSONObject recommendations = HttpHelper.fetchJsonObjectDefault(url);
		vodMode = recommendations.optBoolean("isVOD");
		startSec = recommendations.optInt("startSec");
		// Kept so playObject can tell when later content has a different stream and restart
		// recommendations.
		lowQualityStreamName = recommendations.optString("low quality stream name");
		if (recommendations != null) {
			JSONObject recl = recommendations.optJSONObject("recl");
			if (recl != null) {
				JSONObject mob = recl.optJSONObject("mob");
				if (mob != null) {
					JSONArray when = mob.optJSONArray("when");
					JSONArray what = mob.optJSONArray("what");
					int firstPlayTimeWait = mob.optInt("firstPlayTimeWait");
					recommendationTimer.firstPlayTimeWait = firstPlayTimeWait;
					if (what != null) {
						recommendationWhat = new ArrayList<String>();
						for (int i = 0; i < what.length(); i++) {
							try {
								recommendationWhat.add(what.get(i).toString());
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						if (when != null) {
							recommendationWhen = new ArrayList<String>();
							for (int i = 0; i < when.length(); i++) {
								try {
									if (!vodMode && i > 0) {
										recommendationWhen.add(String.valueOf(Double.parseDouble(when.get(i).toString()) - Double.parseDouble(when.get(i - 1).toString())));
									} else {
										recommendationWhen.add(when.get(i).toString());
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							return MSR_REC;
						}
						return MSR_AD;
					}
				}
			}
		}
		return MSR_NONE;
	}

	private void startPlayerForCast(boolean isConnectedAtTheMoment) {
		// Checks run in this order: geo block, missing URI, server not allowed, restriction; a
		// restricted stream leaves here without showing a dialog.
		if (playerConfig.isGeoBlocked()) {
			showDialogAsync(DIALOG_NOT_AVAILABLE);
		} else if (currentUri == null) {
			showDialogAsync(DIALOG_ERROR);
		} else if (!streamCheck.checkServerAllowed()) {
			showDialogAsync(DIALOG_RESTRICTED);
		} else if (!streamCheck.isRestricted()) {
			setLoading(true);
			if (isConnectedAtTheMoment) {
				// The placeholder is built only when the label lacks a top drawable; car mode
				// clears the drawables, so it is rebuilt after that.
				if (chromecastLabel.getCompoundDrawables()[1] == null) {
					Drawable d = getResources().getDrawable(DrawableResources.chromecast_placeholder);
					d.setBounds(0, 0, (int) (300.0 * widthScale), (int) (222.0 * heightScale));
					chromecastLabel.setCompoundDrawables(null, d, null, null);
				}
				chromecastLabel.setVisibility(View.VISIBLE);
				chromecastLabel.setText(chromecastManager.getAppStatus());
				surfaceView.setVisibility(View.GONE);
				// The local player is stopped before the media goes to the cast device, which
				// starts at the current seekPosition.
				stopPlayer("whereToPlay(toCromecast)");
				prepareForPlayback();
				chromecastManager.loadMedia(currentUri.toString(), playerConfig, seekPosition);
				setLoading(false);
			} else {
				controlsManager.disable();
				chromecastLabel.setVisibility(View.GONE);
				// Without a ready surface nothing starts here.
				if (!playerState.surfaceReady) {
					Log.i("MDPlayerchromecast", "decided to use the local player, but the surface is not ready yet. Will come back here later");
				} else {
					Log.i("MDPlayerchromecast", "decided to use the local player.");
					// Off wifi, with a warning text configured, the user must confirm in the
					// mobile data dialog before playback starts.
					if (!HttpHelper.isWifiConnected(this) && HttpHelper.isNotEmpty(playerConfig.warning3g)) {
						showDialogAsync(DIALOG_MOBILE_DATA_WARNING);
					} else {
						startVideoPlayback();
					}
				}
			}
		}
	}

	private boolean isLowQualityChanged(String newQualityStream) {
		// Compares, ignoring case, with the name from the last recommendation fetch; a null stored
		// name counts as changed.
		return !newQualityStream.equalsIgnoreCase(lowQualityStreamName);
	}

	private IntPair selectedOverlay;

	private IntPair overlayTarget;

	private boolean isTrailer;

	private final boolean flagAG = false, flagAI = false;

	private void stopPlayer(String message) {
		// Stop and reset failures are logged and do not stop the clean-up below.
		Log.d(TAG, "### stop ### reason=" + message);
		if (videoPlayer != null) {
			Log.d(TAG, "### stopping player ###");
			try {
				videoPlayer.stop();
				videoPlayer.reset();
			} catch (Exception e) {
				Log.d(TAG, "Stop Player Exception: " + e.getMessage());
				e.printStackTrace();
			}
			Log.d(TAG, "### stopped player ###");
		}
		controlsManager.reset();
		if (streamCheck != null) {
			streamCheck.cancelTimers();
		}
		// The overlay that was playing is recorded once in dismissedOverlays, which is created
		// with room for 5 on first use.
		if (overlayTarget != null) {
			if (dismissedOverlays == null) {
				dismissedOverlays = new HashSet<IntPair>(5);
			}
			if (!dismissedOverlays.contains(overlayTarget)) {
				dismissedOverlays.add(overlayTarget);
			}
			overlayTarget = null;
		}
	}

	/**
	 * Null until the first stop with an overlay target, so getOverlaySet can return null.
	 */
	private Set<IntPair> dismissedOverlays;

	@Override
	public void onToggleClicked() {
		scheduleHideControls();
	}

	public boolean isPlaybackLocked() {
		return playerConfig.requiresPin;
	}

	@Override
	public void notifyStopped() {
		chromecastLabel.setText(LocalizedString.RECONNECT_CHROMECAST.getText());
	}

	AdsController adsController;

	VideoAdPlayer adPlayer;

	public VideoAdPlayer getVideoAdPlayer() {
		// One instance is created on first request and reused.
		if (adPlayer == null) {
			adPlayer = new AdVideoPlayer(this);
		}
		return adPlayer;
	}

	public ViewGroup getAdUiContainer() {
		Log.i("MDPlayerIMA", "getAdUiContainer called");
		return (ViewGroup) findViewById(ViewIds.adUiContainer);
	}

	private ContentProgressProvider contentProgressProvider;

	public ContentProgressProvider getContentProgressProvider() {
		if (contentProgressProvider == null) {
			contentProgressProvider = new ContentProgress(this);
		}
		return contentProgressProvider;
	}

	boolean pausedForAd;
	/**
	 * Holds -1 when the player was not prepared as the ad began.
	 */
	int positionBeforeAd;

	public void pauseContentForAd() {
		// The position is read only from a prepared player; -1 otherwise.
		positionBeforeAd = playerState.prepared ? videoPlayer.getCurrentPosition() : -1;
		Log.i("MDPlayerIMA", "pauseContentForAdPlayback " + positionBeforeAd + " " + playerState.prepared + " " + playerState.buffering);

		if (playerState.seeking) {
			// Remembers that content was playing when the ad took over.
			pausedForAd = true;
		}
		pauseForAd();
	}

	public void resumeContentAfterAd() {
		// VOD resumes at the saved position and unprepared content at 0; other content keeps
		// seekPosition. For example a saved 45000 on VOD sets seekPosition to 45000 with
		// seekPending set.
		adPlaying = false;
		if (positionBeforeAd != -1 && playerConfig.isVod()) {
			seekPosition = positionBeforeAd;
			seekPending = true;
		}
		if (positionBeforeAd == -1) {
			seekPosition = 0;
			seekPending = true;
		}
		updateLiveAudioStateWithTimer();
		// Playback restarts only when the player was not buffering; errored records the buffering
		// state.
		playerState.errored = playerState.buffering;
		if (!playerState.errored) {
			try {
				startPlayerForCast(chromecastManager.isConnected());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void resetPositionAfterAd() {
		// Same position rules as resumeContentAfterAd, without restarting playback.
		if (positionBeforeAd != -1 && playerConfig.isVod()) {
			seekPosition = positionBeforeAd;
			seekPending = true;
		}
		if (positionBeforeAd == -1) {
			seekPosition = 0;
			seekPending = true;
		}
		updateLiveAudioStateWithTimer();
	}

	public void restartAfterCast() {
		if (positionBeforeAd != -1 && playerConfig.isVod()) {
			seekPosition = positionBeforeAd;
			seekPending = true;
		}
		if (positionBeforeAd == -1) {
			seekPosition = 0;
			seekPending = true;
		}
		updateLiveAudioStateWithTimer();
		// Unlike resumeContentAfterAd, this restarts playback without checking buffering.
		startPlayerForCast(chromecastManager.isConnected());
	}

	AdManager recommendationTimer;

	public boolean isAdPlaying() {
		return adPlaying;
	}

	@Override
	public void onAdCancelled() {
		// A cancelled slot gives the content back, as a finished one does.
		resumeContentAfterAd();
		setLoading(false);
	}

	@Override
	public void onIndexChanged(int direction) {
		Log.w(TAG, "arrowNavigation direction=" + direction);
		hideControls();
	}

	public void setOverlaySelectionOnly(int pageIndex, int itemIndex) {
		if (this.selectedSeries == pageIndex && this.selectedChannel == itemIndex) {
			Log.w(TAG, "cannot play channel #" + itemIndex + " from #" + pageIndex + " series. Already playing.");
		} else {
			// Prev and next stay disabled until toggleControls re-enables them for program lists.
			prevButton.setEnabled(false);
			nextButton.setEnabled(false);

			// The previous pair is kept in pendingOverlay, which toggleLiveAudio reads to see
			// whether the channel moved.
			pendingOverlay = new IntPair(this.selectedSeries, this.selectedChannel);
			this.selectedSeries = pageIndex;
			this.selectedChannel = itemIndex;
			Log.i(TAG, "channel ids changed to " + this.selectedSeries + " " + this.selectedChannel);

			JSONArray items = getCurrentStationItems();
			JSONObject entry = JsonUtils.getObjectAt(items, itemIndex);
			Log.i(TAG, "entry: " + entry);
			// playObject calls setOverlaySelection, which then finds the indices unchanged and
			// only refreshes the metadata.
			playObject(entry);
		}
	}

	@Override
	public void onProgress(long max, long progress) {
		// Both values are cast to int before reaching the controls.
		controller.updateProgress((int) progress, (int) max);
	}

	void setCurrentUri(Uri currentUri) {
		this.currentUri = currentUri;
	}

	@Override
	public void onDualImageReady(View v1, View v2, View v3, View v4, String urlA, String urlB, int position, Drawable imageA, Drawable imageB, boolean showA, boolean showB) {
	}

	@Override
	public void onImageReady(View v1, View v2, View v3, String url, int idx, Drawable image, boolean singleWidth) {
	}

	@Override
	public void onSingleImageReady(View view, String url, int position, Drawable image, boolean displayFromCache) {
		// Images served from cache are ignored; positions 1, 3, 4 and 5 go straight into their
		// ImageView, and zero or negative positions are tooltip atlas tiles for the seek controls.
		if (!displayFromCache) {
			if (position != 1 && position != 3 && position != 4 && position != 5) {
				if (position <= 0) {
					// treat as atlas
					Log.d("Tooltip", " received image from url=" + url);
					controller.getSeekControls().cacheAtlas(image, position, this);
				} else {
					Log.w(TAG, "received unuseful image. Check the code.");
				}
			} else if (view instanceof ImageView) {
				((ImageView) view).setImageDrawable(image);
			}
		}
	}

	/**
	 * Milliseconds: startSec and the current second are multiplied by 1000 before being stored
	 * here.
	 */
	int seekPosition;

	/**
	 * When set, the next playObject clears it and keeps seekPosition instead of choosing a start
	 * position.
	 */
	boolean seekPending;

	int reservedFlagG, reservedFlagH, reservedFlagI, reservedFlagJ;

	/**
	 * One-shot: playObject consumes it for source type 2 and then uses alternateUri.
	 */
	boolean useAlternateUri;

	private Uri alternateUri;

	private Uri currentUri;

	void playObject(JSONObject playObject) {
		boolean initForCast = chromecastManager.isConnected();
		boolean alreadySet;
		// A pending play object replaces the argument and is consumed; alreadySet then skips the
		// position report below.
		if (pendingPlayObject != null) {
			playObject = pendingPlayObject;
			pendingPlayObject = null;
			alreadySet = true;
		} else {
			alreadySet = false;
		}
		if (playObject != null) {
			chromecastManager.setListener(this);
			initForCast = chromecastManager.isConnected();
			Log.i(TAG, "recompute playURL, to chromecast=" + initForCast);
			// Reference comparison: passing the same object again gives no new content notice and
			// no ad request.
			recomputeUrl = (playObject != lastPlayObject);
			if (recomputeUrl && playerListener != null) {
				playerListener.onNewContent();
			}
			if (playerConfig.isVod() && !alreadySet) {
				reportSeekPosition(playerConfig.announceSecOnStopUrl);
			}
			lastPlayObject = playObject;
			playObject = buildPlayUrl(playObject, initForCast);
			// Time-limited content, or content with no cast URL fetched, goes back to local
			// playback and drops the cast listener.
			if (playerConfig.timeLimit > 0 || lastPlayObject == playObject) {
				if (initForCast) {
					final String reason = playerConfig.timeLimit > 0 ? "a time limit detected" : "playURLChromecast is missing";
					Log.w(TAG, reason + ", cannot afford to sendToChromecast, reverting to the local player...");
					playObject = buildPlayUrl(playObject, false);
					chromecastManager.setListener((CastCallbacks) null);
					initForCast = false;
				}
			}
			streamCheck.recordStartTime();
			controller.getSeekControls().reset(playObject.optString("prefix"), 800, 400, 5, 80, 40, clockSeekbar);
			// A stream whose play JSON names its DRM server plays through the DRM client, which
			// stays off on an emulator and for a stream without one. It is set up once for each
			// server; onDestroy ends it.
			String server = playObject.optString("WVDRMServer");
			// Whether the DRM client is used follows from whether the play JSON names a server.
			WidevineUtil.setDeviceInfo(server.length() > 0, playerConfig.deviceId, this);
			if (server.length() > 0 && !server.equals(drmServer)) {
				drmServer = server;
				WidevineUtil.setDrmServer(server, playObject.optString("WVPortalKey"));
				WidevineUtil.initialize(this);
			}
			overlayControls.populate(this, playerConfig.getQualities(), playerConfig.getQualityIndex());
			setOverlaySelection(selectedSeries, selectedChannel, false);
			float density = getResources().getDisplayMetrics().density;
			// The bottom bar is 102 dp high for content that passes isLive and 68 dp otherwise; at
			// density 2.0 that is 204 or 136 pixels.
			controlsHolderBottom.getLayoutParams().height = (int) ((isLive() ? 102 : 68) * density);
		} else {
			Log.i(TAG, "don't recompute the playURL");
		}
		Log.i("MDPlayerChromecast", "### play ### isResumed=" + playerState.resumed + " isSurfaceReady=" + playerState.surfaceReady + " send to chromecast=" + initForCast);
		// are we going to START playing?
		if (playerState.resumed && playerState.surfaceReady || initForCast) {
			if (playerState.seeking && videoPlayer.isPlaying()) {
				stopPlayer("startStream");
			}
			playerState.prepared = false;
			playerState.videoReady = false;
			// Start position order: a pending seek is kept, time-limited content starts at 0, a
			// server start second with an announce URL starts there (90 gives 90000), and
			// otherwise the saved clock position is used.
			if (playerConfig.isVod() && !isTrailer) {
				clockSeekbar.setEnabled(!(playerConfig.timeLimit > 0) || !playerConfig.limitInSeconds);
				if (seekPending) {
					seekPending = false;
				} else if (playerConfig.timeLimit > 0) {
					seekPosition = 0;
				} else if (playerConfig.startSec > 0 && HttpHelper.isNotEmpty(playerConfig.announceSecOnStopUrl)) {
					Log.d(TAG, "the server wants to start(seek) from: " + playerConfig.startSec + " from " + playerConfig.announceSecOnStopUrl);
					seekPosition = playerConfig.startSec * 1000;
				} else {
					loadClockPosition();
				}
			} else if (isTrailer && !seekPending) {
				seekPosition = 0;
			} else if (seekPending) {
				seekPending = false;
			}
			if (initForCast) {
				// Casting uses the default clip URI; local playback uses the alternate URI once
				// for source type 2, else the current clip URI.
				currentUri = playerConfig.getDefaultClipUri();
			} else if (playerConfig.sourceType == 2 && useAlternateUri) {
				useAlternateUri = false;
				currentUri = alternateUri;
			} else {
				currentUri = playerConfig.getCurrentClipUri();
			}
			// Recommendations restart when none exist yet or the low quality stream name changed,
			// and seekPosition is then reset to startSec times 1000, overriding the choice above.
			if (recommendationTimer == null || (playObject != null && isLowQualityChanged(playerConfig.getBaseJson().optString("low quality stream name")))) {
				handler.removeCallbacksAndMessages(null);
				startRecommendations(playerConfig.getBaseJson());
				seekPosition = startSec * 1000;
				lowQualityStreamName = playerConfig.getBaseJson().optString("low quality stream name");
				if (recommendationTimer != null && recommendationMode == MSR_REC) {
					recommendationTimer.resume();
				}
			}
			// At the very start of a REC schedule, content is paused and the timer starts at once
			// instead of playback.
			if (recommendationMode == MSR_REC && isAtStartPosition() && recommendationsStarted) {
				setLoading(true);
				showControls();
				pauseContentForAd();
				recommendationsStarted = false;
				recommendationTimer.startImmediately = true;
				recommendationTimer.start();
				recomputeUrl = false;
			} else {
				if (recommendationMode == MSR_REC) {
					recommendationTimer.startImmediately = false;
					recomputeUrl = false;
				} else if (recomputeUrl) {
					recomputeUrl = false;
					// New content with an ad tag requests ads and returns here without starting
					// playback.
					if (!HttpHelper.isEmpty(playerConfig.adTagUrl)) {
						adsController.requestAds(playerConfig.adTagUrl);
						return;
					}
				}
				startPlayerForCast(initForCast);
			}
		} else {
			surfaceView.setVisibility(View.VISIBLE);
		}
	}

	boolean recomputeUrl;

	/**
	 * Written by resumePlayer and pausePlayer.
	 */
	volatile boolean paused;

	/**
	 * Set in onPause; resumePlayer then waits for window focus before starting playback.
	 */
	boolean waitingForFocus;

	private RestrictionController getRestrictionController() {
		return streamCheck;
	}

	private int stationListType;

	private JSONArray stationList;
	/** The DRM server the DRM client was set up for; "" until a stream names one. */
	private String drmServer = "";

	public void setPlayerListener(ContentCompleteListener listener) {
		playerListener = listener;
	}

	ContentCompleteListener playerListener;

	@Override
	public void onStateChanged(boolean connected, int remotePlayerState) {
		// The paused state follows the connection only while the cast device is the active player.
		if (getPlayerType() == PLAYER_TYPE_CHROMECAST) {
			setPausedState(connected);
		} else {
			Log.w(TAG, "wrong player type; exptected the Chromecast");
		}
		switch (remotePlayerState) {
			// Remote state 1 runs the local completion callback with no player; state 4 shows the
			// interrupted dialog.
			case 1:
				Log.i("MDPlayerchromecast", "artificial onCompletion called");
				playerCallback.onCompletion(null);
				break;
			case 4:
				errorMessage = LocalizedString.INTERRUPTED_CONTENT.getText();
				showDialogAsync(DIALOG_INTERRUPTED);
				break;
			default:
				break;
		}
	}

	/**
	 * Switches the live audio (car) mode on or off.
	 */
	void toggleLiveAudio(boolean forceOff, boolean restoreChannel) {
		// Turns on when no audio plays and no force-off is asked; a call with neither flag, as the
		// on-screen toggle makes, is a natural toggle.
		boolean enable = !(liveAudioPlayer != null && liveAudioPlayer.isPlaying() || forceOff);
		boolean isNatural = !restoreChannel && !forceOff;
		// Reasons pile up, and any non-empty reason cancels the toggle; a connected cast session
		// or VOD content blocks it in both directions.
		String blockReason = "";
		if (chromecastManager.isConnected()) {
			blockReason = "Chromecast is ON";
		}
		if (playerConfig.isVod()) {
			blockReason = blockReason + " current state is not live";
		}
		if (enable) {
			if (liveAudioPlayer != null && liveAudioPlayer.isPlaying()) {
				blockReason = blockReason + "enabling, but the audioPlayer is preparing (?!)";
			}
		} else if (!enable && videoPlayer.isPreparing()) {
			blockReason = blockReason + "The video player is already preparing";
		}
		long timeDiff = System.nanoTime() / 1000000L - lastToggleTime;
		// Natural toggles are debounced: one 700 ms after the last natural toggle is blocked.
		if (isNatural && timeDiff < 1000L) {
			blockReason = blockReason + " toggling too fast, time limit not reached: " + timeDiff;
		}
		if (blockReason.length() > 0) {
			Log.w(TAG, "cannot toggle audio " + (enable ? "on" : "off") + " because=" + blockReason);
		} else {
			if (isNatural) {
				lastToggleTime = System.nanoTime() / 1000000L;
			}
			setLoading(true);
			Log.d(TAG, "toggling car mode " + (enable ? "on" : "off") + " isNatural=" + isNatural + " timeDiff=" + timeDiff);
			if (enable) {
				chromecastLabel.setCompoundDrawables(null, null, null, null);
				chromecastLabel.setText(LocalizedString.CAR_MODE_MESSAGE.getText());
				// The first enable builds the playlist from the series items, using the live audio
				// entry at the selected channel and playURL, carModelogo and title for the others.
				if (liveAudioPlayer == null) {
					liveAudioPlayer = new AudioPlayer(new PlayerActivityProvider(this), true);
					liveAudioPlayer.setListener(new AudioListenerImpl(this));
					AudioPlayer.userAgent = playerConfig.userAgent;
					AudioPlayer.referrer = playerConfig.referrer;
					JSONArray playlist = new JSONArray();
					JSONArray items = getCurrentStationItems();
					for (int i = 0; i < items.length(); i++) {
						if (i == selectedChannel) {
							playlist.put(playerConfig.liveAudioEntry);
						} else {
							JSONObject entry = JsonUtils.getObjectAt(items, i);
							JSONObject audioItem = new JSONObject();
							try {
								audioItem.put("playURL", entry.optString("playURL"));
								audioItem.put("image", entry.optString("carModelogo"));
								audioItem.put("title", entry.optString("title"));
							} catch (JSONException e) {
								Log.e(TAG, "cannot prepare audio play item. Reason: " + e.getMessage());
							}
							playlist.put(audioItem);
						}
					}
					// With no items, the live entry alone is played as channel 0.
					if (items.length() == 0 && playerConfig.liveAudioEntry != null) {
						playlist.put(playerConfig.liveAudioEntry);
						selectedChannel = 0;
					}
					liveAudioPlayer.setPlaylist(playlist);
				} else {
					liveAudioPlayer.setLiveItem(selectedChannel, playerConfig.liveAudioEntry);
				}
				videoPlayer.stop();
				liveAudioPlayer.playItem(selectedChannel);
			} else {
				if (restoreChannel) {
					// Restoring selects the channel the audio service ended on and replays it as
					// video.
					setOverlaySelection(getSeriesId(), AudioService.currentIndex, false);
					playObject(JsonUtils.getObjectAt(getCurrentStationItems(), selectedChannel));
				} else if (videoPlayer != null) {
					if (liveAudioPlayer != null && !liveAudioPlayer.isStopped()) {
						// If the channel moved while in car mode, the new channel is replayed;
						// otherwise the last URI is reloaded.
						if (pendingOverlay != null && liveAudioPlayer.getPlayingState() != pendingOverlay.second) {
							playObject(JsonUtils.getObjectAt(getCurrentStationItems(), selectedChannel));
						} else {
							try {
								Log.i(TAG, "(RE)loadPlayerWithURL");
								loadPlayerWithUri(currentUri);
							} catch (Exception e) {
								Log.e(TAG, "error encounted while switching back from player, reason=" + e.getMessage());
								showDialog(DIALOG_INTERRUPTED);
							}
						}
					} else {
						Log.i(TAG, "toggling live audio mode OFF, leaving the video player paused");
					}
				}
				if (liveAudioPlayer != null) {
					liveAudioPlayer.stop();
				}
			}
			if (liveAudioPlayer != null) {
				// The audio player is kept alive only while car mode is on.
				liveAudioPlayer.setKeepAlive(enable);
			}
			liveAudioText.setText(new StringBuilder().append(LocalizedString.CAR_MODE_PREFIX).append(" ")
					.append(enable ? LocalizedString.ON.getText() : LocalizedString.OFF.getText()).toString());
			chromecastLabel.setVisibility(enable ? View.VISIBLE : View.GONE);
			liveAudioShield.setVisibility(enable ? View.VISIBLE : View.GONE);
		}
	}

	void showDialogAsync(int id) {
		setLoading(false);
		Log.d(TAG, "show dialog async: " + id);
		// The dialog shows a second later, posted on the controls holder, and the loading bar is
		// hidden first.
		controlsHolder.postDelayed(new ShowDialogTask(this, id), 1000L);
	}

	void setAlternateUri(Uri alternateUri) {
		this.alternateUri = alternateUri;
	}

	void checkTimeLimit(String reason) {
		// Whole seconds: with a 120 s limit, a position of 119.95 s gives 119 and playback
		// continues, while 120 s gives 0 and the activity finishes with result 2.
		int currentSec = videoPlayer.getCurrentPosition() / 1000;
		Log.v("MDPlayerRestriction", "checkTimeLimit  currentSec=" + currentSec + " reason=" + reason);
		if (!isAdPlaying() && playerConfig.timeLimit > 0) {
			if (playerConfig.timeLimit - currentSec <= 0.1) {
				Log.v("MDPlayerRestriction", "Going back. time limit exceeded with=" + (playerConfig.timeLimit - currentSec));
				setResult(2);
				finish();
			} else {
				// The position is kept so restriction checks continue from the current second.
				seekPosition = currentSec * 1000;
				streamCheck.onPlayPauseToggled(playerState.seeking);
			}
		}
	}

	void setPausedState(boolean isPlaying) {
		// The flag is written as the playing state, and the button gets the opposite value.
		playerState.seeking = isPlaying;
		updatePlayButton(!isPlaying);
	}

	@Override
	public void onQualitySelected(int index) {
		playerConfig.setQualityIndex(index);
		// The new quality index is stored before the restart so the replay uses it.
		resetForHdChange();
	}

	void loadPlayerWithUri(Uri uri) throws IOException {
		// The display is detached before the reset and attached again after the new source;
		// prepareAsync returns at once, and preparation goes on through the player callback.
		videoPlayer.setDisplay(null);
		videoPlayer.reset();
		videoPlayer.setDataSource(this, uri);
		videoPlayer.setDisplay(surfaceView.getHolder());
		videoPlayer.prepareAsync();
		if (recommendationTimer != null && recommendationMode == MSR_REC) {
			sendPlayerMessage();
		}
	}

	void reportSeekPosition(String announceUrl) {
		long position = seekPosition;
		// Positions within five minutes of the seek bar's end are reported as 1000 ms; with a max
		// of 3600000, a position of 3400000 becomes 1000.
		if (300000L + position > clockSeekbar.getMax()) {
			Log.d(TAG, "reset reported position, because less than 5 minutes near end.");
			position = 1000L;
		}
		if (isLive() && !isTrailer && announceUrl != null && announceUrl.length() > 0) {
			// The server receives the position in whole seconds as a query parameter.
			long positionSec = position / 1000L;
			Log.d(TAG, "reporting seek position to the server=" + positionSec + " to " + announceUrl + " response="
					+ HttpHelper.fetchStringDefault(announceUrl + "?position=" + positionSec));
		}
		if (isLive() && !HttpHelper.isEmpty(playerConfig.lowStreamName) && clockPositions != null && !isTrailer) {
			ClockValue clockValue = new ClockValue((int) position);
			// keep at most 20 saved positions, dropping the oldest one
			if (!clockPositions.containsKey(playerConfig.lowStreamName) && clockPositions.size() >= 20) {
				// The entry with the smallest last-changed stamp is evicted before a new name is
				// added to a full map.
				long oldest = Long.MAX_VALUE;
				String oldestKey = null;
				for (String key : clockPositions.keySet()) {
					if (oldest > clockPositions.get(key).getLastChangedTs()) {
						oldest = clockPositions.get(key).getLastChangedTs();
						oldestKey = key;
					}
				}
				if (oldestKey != null) {
					clockPositions.remove(oldestKey);
				}
			}
			clockPositions.put(playerConfig.lowStreamName, clockValue);
			JSONObject clocks;
			try {
				clocks = new JSONObject();
				for (String key : clockPositions.keySet()) {
					clocks.put(key, clockPositions.get(key).toJson());
				}
			} catch (JSONException e) {
				e.printStackTrace();
				clocks = new JSONObject();
			}
			// The whole map is written back under one preference key on every report.
			String clocksJSON = clocks.toString();
			SharedPreferences.Editor editor = getSharedPreferences("MDPlayerPreferences", MODE_PRIVATE).edit();
			editor.putString("clocksJSON", clocksJSON);
			editor.commit();
		}
	}

	void setWideScreenText(boolean wideScreen) {
		// The active ratio is drawn bold and light grey.
		if (wideScreen) {
			widescreenToggle.setText(Html.fromHtml("<font color=\"#c0c0c0\"><b>16:9</b></font> / 4:3"));
		} else {
			widescreenToggle.setText(Html.fromHtml("16:9 / <font color=\"#c0c0c0\"><b>4:3</b></font>"));
		}
	}

	@Override
	public boolean isActivityFinishing() {
		return isFinishing();
	}

	@Override
	public void onBecomingNoisy() {
		// Pauses only when the video or the live audio is actually playing.
		if (videoPlayer != null && videoPlayer.isPlaying() || liveAudioPlayer != null && !liveAudioPlayer.isStopped()) {
			pauseForAd();
			hideControls();
		}
	}

	@Override
	public void onTitleChanged(String status) {
		Log.d("MDPlayerchromecst", "onRemoteStatusChanged:" + status);
		chromecastLabel.setText(status);
	}

	@Override
	public void onAdFinished() {
		restartAfterCast();
		setLoading(false);
	}

	@Override
	public void onError(String url) {
		Log.d(TAG, "maybe should report the seek position somehow..");
		String baseText = "the remote stream has changed to=" + url + " ";
		// Only a remote stream URL that differs from the selected one is acted on.
		if (!HttpHelper.isEmpty(url) && url.compareTo(playerConfig.getSelectedStreamUrl()) != 0) {
			if (getStationListType() == STATION_LIST_NONE) {
				Log.w("MDPlayerchromecast", baseText + "Finishing the current player..");
				finish();
			} else {
				// The URL is matched against high quality stream names; an unknown stream finishes
				// the activity, and a known one resyncs the overlay.
				IntPair intPair = findOverlayPosition(url, "");
				if (intPair == null) {
					Log.w("MDPlayerchromecast", baseText + "but cannot be identified. Finishing player, because it's out of sync");
					finish();
				} else if (intPair.second == selectedChannel && intPair.first == selectedSeries) {
					Log.i("MDPlayerchromecast", baseText + "no need to sync..");
				} else {
					Log.i("MDPlayerchromecast", baseText + "Resync overlay");
					setOverlaySelection(intPair.first, intPair.second, false);
				}
			}
		}
	}

	@Override
	public void setConnected(boolean isConnected) {
		Log.d("MDPlayerChromecast", "connectionCallback: isConnected=" + isConnected);
		// On disconnect, the last play object is queued as pending with its seek position kept, so
		// the next playObject replays it locally.
		if (!isConnected) {
			seekPending = true;
			if (lastPlayObject != null) {
				pendingPlayObject = lastPlayObject;
			}
			surfaceView.setVisibility(View.VISIBLE);
		} else {
			// On connect, the position is reported and the last object replayed, which now goes to
			// the cast device.
			reportSeekPosition(playerConfig.announceSecOnStopUrl);
			playObject(lastPlayObject);
		}
	}

	@Override
	public void setLoading(boolean isLoading) {
		loadingBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
	}

	ClipResolver getPlayerConfig() {
		return playerConfig;
	}

	Uri getCurrentUri() {
		return currentUri;
	}

	RestrictionController getStreamCheck() {
		return streamCheck;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras;
		// A missing bundle becomes an empty one, so the lookups below fall back to their defaults.
		if (getIntent().getExtras() == null) {
			extras = new Bundle();
		} else {
			extras = getIntent().getExtras();
		}
		String runningApplication = HttpHelper.nullToEmpty(extras.getString("runningApplication"));
		boolean isSeenow;
		// The theme has to be set before setContentView for it to apply.
		if (runningApplication.equals("seenow")) {
			playIconRes = DrawableResources.play_seenow;
			setTheme(StyleIds.PlayerTheme_Seenow);
			isSeenow = true;
		} else if (runningApplication.equals("tvrPlus")) {
			playIconRes = DrawableResources.play;
			setTheme(StyleIds.PlayerTheme_TVR);
			isSeenow = false;
		} else {
			playIconRes = DrawableResources.play;
			setTheme(StyleIds.PlayerTheme);
			isSeenow = false;
		}
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.player);

		// Keeps the screen on while the player is showing.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		clockPositions = null;
		playerState = new PlayerState();

		playerCallback = new GarneRioPlayerListener(this);
		videoPlayer = new HarnessMediaPlayer(this, playerCallback);
		controlsVisible = true;
		analyticsTracker = new TrackedActivity(this);
		this.loadingBar = (ProgressBar) findViewById(ViewIds.loading_bar);
		Display display = getWindow().getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		int height = display.getHeight();
		screenLongSide = Math.max(width, height);
		screenShortSide = Math.min(width, height);
		// Scale factors divide the long and short screen sides by 800 and 480.
		widthScale = screenLongSide / 800.0;
		heightScale = screenShortSide / 480.0;
		controller = new MediaControlsListener(this, (ImageView) findViewById(ViewIds.seekbar_tooltip));
		controlsHolder = (RelativeLayout) findViewById(ViewIds.controls_holder);
		controlsHolderTop = (RelativeLayout) findViewById(ViewIds.controls_holder_top);
		controlsHolderBottom = (RelativeLayout) findViewById(ViewIds.controls_holder_bottom);
		playButton = (ImageButton) findViewById(ViewIds.button_play);
		prevButton = (ImageButton) findViewById(ViewIds.button_prev);
		nextButton = (ImageButton) findViewById(ViewIds.button_next);
		closeButton = (ImageButton) findViewById(ViewIds.button_close);

		widescreenToggle = (TextView) findViewById(ViewIds.togglebutton_widescreen);
		ToggleButton togglebuttonHdEnable = (ToggleButton) findViewById(ViewIds.togglebutton_highdef);
		togglebuttonHdEnable.setVisibility(View.INVISIBLE);
		ListView videoQualityList = (ListView) findViewById(ViewIds.video_quality_list_view);
		overlayControls = new QualityPicker(this, togglebuttonHdEnable, videoQualityList);
		overlayControls.setListener(this);

		clockText = (TextView) findViewById(ViewIds.textview_clock);

		restrictionView = (RelativeLayout) findViewById(ViewIds.restriction_view);
		restrictionImage = (ImageView) findViewById(ViewIds.restriction_image);

		restrictionLabel = (TextView) findViewById(ViewIds.restriction_label);

		liveAudioText = (TextView) findViewById(ViewIds.live_audio_text_view);

		liveAudioText.setText(LocalizedString.CAR_MODE_PREFIX.getText() + " " + LocalizedString.OFF.getText());

		liveAudioShield = findViewById(ViewIds.live_audio_shield);

		playButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		prevButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		liveAudioText.setOnClickListener(this);
		clockSeekbar = (CustomSeekbar) findViewById(ViewIds.seekbar_clock);
		clockSeekbar.setKeyProgressIncrement(10000);
		clockSeekbar.setCustomKeyListener(controller);
		clockSeekbar.setOnSeekBarChangeListener(controller);
		SurfaceView oldSurface = surfaceView;
		surfaceView = (SurfaceView) findViewById(ViewIds.surface);
		Log.w(TAG, "newSurface=" + surfaceView + "oldSurface=" + oldSurface);
		// The listener gets surface callbacks, which tell playback when the surface is ready.
		surfaceView.getHolder().addCallback(playerCallback);
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		playerState.finished = false;
		streamCheck = new RestrictionController(this);

		playerConfig = new ClipResolver(this, isSeenow);

		// The pending play object must be set before readStationListArgs, which looks it up in the
		// station list.
		pendingPlayObject = playerConfig.loadFromBundle(extras, false);
		streamCheck.recordStartTime();

		readStationListArgs(extras);

		wideScreenSwitchEnabled = extras.getBoolean("enableWideScreenSwitch");
		wideScreenSwitchAvailable = wideScreenSwitchEnabled;
		setWideScreenText(wideScreenDefault);
		widescreenToggle.setVisibility(wideScreenSwitchEnabled ? View.VISIBLE : View.INVISIBLE);
		if (wideScreenSwitchEnabled) {
			widescreenToggle.setOnClickListener(this);
		}
		// A player-type station list always counts as a trailer.
		isTrailer = extras.getBoolean("isTrailer") || stationListType == STATION_LIST_PLAYER;

		// initialize the chromecast manager, before calling its listeners
		chromecastManager = CastManager.getInstance((Context) this);
		chromecastManager.setupRouteButton((MediaRouteButton) findViewById(ViewIds.chromecast_button));
		chromecastLabel = (TextView) findViewById(ViewIds.chromecast_label);
		playerConfig.checkCountryCode();
		controlsManager = new SubtitleController(this);
		clockText.setVisibility(isLive() ? View.VISIBLE : View.INVISIBLE);
		clockSeekbar.setVisibility(isLive() ? View.VISIBLE : View.INVISIBLE);
		adsController = new AdsController(this, this, playButton);
		seekPosition = 0;
		paused = false;
		vodMode = false;
		// The recommendation data is fetched in place from the pending object's playURL.
		startRecommendationsFromUrl(pendingPlayObject.optString("playURL"));
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Log.d(TAG, "creating dialog with id: " + id);
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(LocalizedString.ERROR.getText());
		// The station list state is passed to the dialog listeners so they can react to it.
		boolean hasStationList = getStationListType() != STATION_LIST_NONE;
		switch (id) {
			case DIALOG_ERROR:
				if (errorMessage == null) {
					dialogBuilder.setMessage(LocalizedString.PLAYBACK_ERROR.getText());
				} else {
					dialogBuilder.setMessage(errorMessage);
				}
				break;
			case DIALOG_INTERRUPTED:
			case DIALOG_PLAYBACK_FAILED:
				if (errorMessage == null) {
					dialogBuilder.setMessage(LocalizedString.INTERRUPTED_CONTENT.getText());
				} else {
					dialogBuilder.setMessage(errorMessage);
				}
				break;
			case DIALOG_NOT_AVAILABLE:
				dialogBuilder.setMessage(LocalizedString.CONTENT_AVAILABLE.getText());
				break;
			case DIALOG_RESTRICTED:
				dialogBuilder.setMessage(streamCheck.errorMessage);
				break;
			case DIALOG_MOBILE_DATA_WARNING:
				dialogBuilder.setTitle(LocalizedString.ALERT.getText());
				dialogBuilder.setMessage(playerConfig.warning3g);
				dialogBuilder.setPositiveButton(LocalizedString.YES.getText(), new PlayerClickListener(this));
				dialogBuilder.setNegativeButton(LocalizedString.NO.getText(), new ConfirmDialogListener(this, hasStationList, this));
				return dialogBuilder.create();
			default:
				break;
		}
		// Every dialog except the mobile data warning reaches this shared OK button.
		dialogBuilder.setNeutralButton(LocalizedString.OK.getText(), new ErrorDialogListener(this, hasStationList, id, this));
		return dialogBuilder.create();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "onDestroy");

		// The ads, DRM client, player and cast session are released before the player reference is
		// dropped; car mode audio is then stopped.
		adsController.release();
		WidevineUtil.terminate();
		videoPlayer.release();
		chromecastManager.releaseIfUnused();
		videoPlayer = null;
		if (liveAudioPlayer != null) {
			liveAudioPlayer.stop();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean retVal;
		boolean resetControls = false;
		// With remote keys on, back closes, volume keys change the music stream and show the
		// system volume UI, and play/pause toggles playback.
		if (!remoteKeysEnabled) {
			retVal = super.onKeyDown(keyCode, event);
		} else {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					controller.onCloseClicked();
					retVal = true;
					break;
				case KeyEvent.KEYCODE_VOLUME_UP:
					((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
					retVal = true;
					break;
				case KeyEvent.KEYCODE_VOLUME_DOWN:
					((AudioManager) getSystemService(Context.AUDIO_SERVICE)).adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
					retVal = true;
					break;
				case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
					controller.onPlayClicked();
					playButton.requestFocus();
					retVal = true;
					break;
				case KeyEvent.KEYCODE_MEDIA_NEXT:
				case KeyEvent.KEYCODE_PAGE_DOWN:
					// Next and previous work only in program lists that are not buffering; the key
					// is consumed either way.
					if (stationListType == STATION_LIST_PROGRAM && !playerState.buffering) {
						nextButton.requestFocus();
						nextButton.performClick();
					}
					retVal = true;
					resetControls = true;
					break;
				case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
				case KeyEvent.KEYCODE_PAGE_UP:
					if (stationListType == STATION_LIST_PROGRAM && !playerState.buffering) {
						prevButton.requestFocus();
						prevButton.performClick();
					}
					retVal = true;
					resetControls = true;
					break;
				default:
					retVal = false;
					break;
			}
			if (!retVal) {
				Log.w(TAG, "onKeyDown not handled, key=" + keyCode);
				resetControls = true;
			}
			// For unhandled and navigation keys, controls not flagged visible go through
			// hideControls and the key is consumed; otherwise the hide timer restarts.
			if (resetControls) {
				if (!controlsVisible) {
					hideControls();
					retVal = true;
				} else {
					scheduleHideControls();
				}
			}
		}
		return retVal;
	}

	@Override
	protected void onPause() {
		super.onPause();
		pausePlayer();
		// Playback resumes only after focus comes back, through onWindowFocusChanged.
		waitingForFocus = true;
		if (recommendationTimer != null && (recommendationMode == MSR_AD || recommendationMode == MSR_REC)) {
			recommendationTimer.pause();
		}
		// Removes queued position messages so none run while paused.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (remoteStateListener != null) {
			remoteStateListener.onActivityRestarted(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumePlayer();
		// The recommendation timer resumes only in REC mode, though onPause also pauses it in AD
		// mode.
		if (recommendationTimer != null && recommendationMode == MSR_REC) {
			recommendationTimer.resume();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		analyticsTracker.setPageName("MediaPlayer : " + playerConfig.getSelectedStreamUrl());
		AnalyticsTracker.getInstance().trackActivityStart(analyticsTracker);
		if (remoteStateListener != null) {
			remoteStateListener.onActivityStarted(this);
		}
		chromecastManager.attachListener((MediaRouteButton) findViewById(ViewIds.chromecast_button), this);
		NoisyReceiver.register(this, this);
		if (liveAudioPlayer != null) {
			liveAudioPlayer.togglePauseBound();
		}
		// Cleared here; onResume sets it again when the activity is resumed.
		playerState.resumed = false;
		// The service intent is null while the activity is visible and points back at it after
		// onStop.
		AudioPlayer.serviceIntent = null;
	}

	@Override
	protected void onStop() {
		super.onStop();
		AnalyticsTracker.getInstance().trackActivityStop(analyticsTracker);
		if (remoteStateListener != null) {
			remoteStateListener.onActivityStopped(this);
		}
		controller.getSeekControls().clearCache(this);
		chromecastManager.removeListener(this);
		NoisyReceiver.unregister();

		AudioPlayer.serviceIntent = new Intent(this, GarneRioPlayer.class);
		if (liveAudioPlayer != null) {
			liveAudioPlayer.togglePauseUnbound();
		}
	}

	/**
	 * Toggles the controls on touches outside the top and bottom control bars.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		boolean handled = false;
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			// With controls hidden, any touch toggles them; with controls shown, only touches
			// between the top and bottom bars do, so touches on the bars reach the buttons.
			if (!controlsVisible || !(e.getY() <= controlsHolderTop.getTop() + controlsHolderTop.getHeight() || e.getY() >= controlsHolderBottom.getTop())) {
				toggleControls();
				handled = true;
			}
		}
		return handled;
	}

	int getPlayerType() {
		// Live audio that is playing wins over a cast session, which wins over local playback.
		return liveAudioPlayer != null && liveAudioPlayer.isPlaying() ? PLAYER_TYPE_LIVE_AUDIO : chromecastManager.isConnected() ? PLAYER_TYPE_CHROMECAST
				: PLAYER_TYPE_LOCAL_MEDIA;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		Log.i(TAG, "onWindowFocusChanged waitingForFocus=" + waitingForFocus);
		// Only a resume left waiting by onPause restarts playback here.
		if (hasFocus && waitingForFocus) {
			resumePlayback();
		}
		if (hasFocus) {
			waitingForFocus = false;
		}
	}

	@Override
	public void onClick(View view) {
		if (view == playButton) {
			if (videoPlayer != null) {
				controller.onPlayClicked();
			}
		} else if (view == closeButton) {
			if (videoPlayer != null) {
				controller.onCloseClicked();
			}
		} else if (view == prevButton) {
			if (stationListType != STATION_LIST_NONE) {
				Log.d(TAG, "prevButton clicked!");
				// Prev wraps: from channel 0 it goes to the last item of the series.
				if (selectedChannel > 0) {
					playStationAt(selectedChannel - 1);
				} else {
					playStationAt(getCurrentStationItems().length() - 1);
				}
			}
		} else if (view == nextButton) {
			if (stationListType != STATION_LIST_NONE) {
				Log.d(TAG, "nextButton clicked!");
				// Next wraps by modulo: with 5 items, channel 4 goes to 0.
				playStationAt((selectedChannel + 1) % getCurrentStationItems().length());
			}
		} else if (view == widescreenToggle) {
			controller.onToggleFullscreen();
		} else if (view == liveAudioText) {
			toggleLiveAudio(false, false);
			hideControls();
		} else {
			// station thumbnails carry their index offset by 8000
			Object tag = view.getTag();
			if (tag instanceof Integer) {
				int pos = (Integer) tag;
				if (pos >= 8000) {
					pos = pos - 8000;
					playStationAt(pos);
				}
			}
		}
	}

	public int getSeriesId() {
		return selectedSeries;
	}

	public int getChannelId() {
		return selectedChannel;
	}

	public Set<IntPair> getOverlaySet() {
		return dismissedOverlays;
	}

	void resumePlayer() {
		if (playerConfig.useTsProxy) {
			// A new proxy is created on every resume, because pausePlayer stops it and drops it.
			streamProxy = new TsProxyServer(this);
		}
		paused = false;
		Log.i(TAG, "[resume] q:" + paused + "isVOD:" + playerConfig.isVod() + " waitingForFocus=" + waitingForFocus);
		playerState.resumed = true;
		// After onPause, the start waits for window focus.
		if (!waitingForFocus) {
			resumePlayback();
		}
	}

	void pausePlayer() {
		Log.i(TAG, "[pause]");
		if (playerConfig.useTsProxy && streamProxy != null) {
			streamProxy.stop();
		}
		streamProxy = null;
		preferredPlayer = null;
		// While a play object is still pending, the position is not reported.
		if (pendingPlayObject == null) {
			reportSeekPosition(playerConfig.announceSecOnStopUrl);
		} else {
			Log.d(TAG, "avoid to report (probably 0) seek position=" + seekPosition);
		}
		paused = true;
		stopPlayer("onPauseInternal");
		// The next playObject keeps the position recorded before the stop.
		seekPending = true;
	}

	public int getStationListType() {
		return stationListType;
	}

	void checkNextEpisodePrompt() {
		if (controller != null && this.overlayView != null && this.overlayView instanceof SeriesSelector) {
			SeriesSelector seriesSelector = (SeriesSelector) this.overlayView;
			// The prompt appears once the position reaches the series selector's prompt point.
			if (controller.getPosition() >= seriesSelector.getPromptPosition()) {
				seriesSelector.showNextPrompt();
			}
		}
	}

	boolean playNext() {
		JSONArray items = getCurrentStationItems();
		SeriesSelector seriesSelector;
		if (this.overlayView instanceof SeriesSelector) {
			seriesSelector = (SeriesSelector) this.overlayView;
		} else {
			seriesSelector = null;
		}
		boolean hasNext;
		// Moves to the next item in the series, else to the first item of the next series; false
		// at the end of the last series.
		if (selectedChannel < items.length() - 1) {
			if (seriesSelector != null) {
				seriesSelector.setAutoPlayed(true);
			}
			setOverlaySelectionOnly(selectedSeries, selectedChannel + 1);
			hasNext = true;
		} else if (stationList != null && selectedSeries < stationList.length() - 1) {
			if (seriesSelector != null) {
				seriesSelector.setAutoPlayed(true);
			}
			setOverlaySelectionOnly(selectedSeries + 1, 0);
			hasNext = true;
		} else {
			hasNext = false;
		}
		return hasNext;
	}

	boolean controlsVisible;

	boolean adPlaying;

	private long lastToggleTime = 0L;

	void pauseForAd() {
		// Forcing the playing flag on makes togglePlayPause take its pause path.
		playerState.seeking = true;
		togglePlayPause();
	}

	void togglePlayPause() {
		// The position is captured, the state flipped, and the branches below act on the new
		// state.
		seekPosition = videoPlayer.getCurrentPosition();
		streamCheck.onPlayPauseToggled(!playerState.seeking);

		setPausedState(!playerState.seeking);
		if (liveAudioPlayer != null && liveAudioPlayer.isPlaying()) {
			// Audio whose state already matches is left alone; otherwise it is stopped from
			// running.
			if (playerState.seeking == !liveAudioPlayer.isStopped()) {
				Log.e(TAG, "the audio player already respects the required state.");
			} else {
				liveAudioPlayer.setRunning(false);
			}
		} else if (playerConfig.useTsProxy) {
			// With the TS proxy, play means a full resumePlayer and pause a full pausePlayer.
			if (playerState.seeking) {
				resumePlayer();
			} else {
				pausePlayer();
			}
		} else if (!playerState.seeking) {
			if (chromecastManager.isConnected()) {
				if (chromecastManager.isPlayingOrBuffering()) {
					chromecastManager.pauseMedia();
				}
			} else if (playerConfig.streamType.equals("rtsp") && !playerConfig.isVod()) {
				stopPlayer("togglePlayPause");
			} else {
				videoPlayer.pause();
			}
		} else {
			if (chromecastManager.isConnected()) {
				chromecastManager.playMedia();
			} else if (playerConfig.streamType.compareTo("rtsp") == 0 && !playerConfig.isVod()) {
				playObject(null);
			} else {
				videoPlayer.start();
			}
		}
	}

	boolean isLiveAudioActive() {
		return liveAudioPlayer != null && liveAudioPlayer.isPlaying();
	}

	void showControls() {
		controlsVisible = true;
		toggleControls();
	}

	void hideControls() {
		controlsVisible = false;
		toggleControls();
	}

	public void scheduleHideControls() {
		cancelHideControls();
		try {
			// Hides the controls three seconds later; a holder without a handler throws, which is
			// logged.
			controlsHolder.getHandler().postDelayed(hideControlsRunnable, 3000L);
		} catch (NullPointerException npe) {
			Log.e(TAG, "caught NPE when hiding player's controls");
		}
	}

	public void cancelHideControls() {
		if (hideControlsRunnable == null || controlsHolder == null || controlsHolder.getHandler() == null) {
			Log.e(TAG, "potentially NPE crash avoided? (investigate if you see this) holder=" + controlsHolder + " runnable=" + hideControlsRunnable);
		} else {
			controlsHolder.getHandler().removeCallbacks(hideControlsRunnable);
		}
	}

	/**
	 * A single instance, so cancelHideControls can remove exactly the posted task.
	 */
	private final Runnable hideControlsRunnable = new PlaybackTask(this);

	IntPair pendingOverlay = null;

	final List<VideoAdPlayer.VideoAdPlayerCallback> adCallbacks = new ArrayList<>(1);

	@Override
	public void onListRequested() {
		// HD is flipped before the restart so the replay picks the new quality.
		playerConfig.toggleHd();
		resetForHdChange();
	}

}
