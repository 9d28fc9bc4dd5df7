/*
 * Extends MediaPlayer so lifecycle calls keep the owning player's shared playerState and play
 * button in step, log exceptions instead of throwing them, and report play, pause and stop
 * transitions. prepare or prepareAsync sets the preparing flags; onPrepared clears them, starts
 * playback, seeks to the saved position when the config is seekable and schedules
 * DelayedPlayCheck. While playerState.preparing is set, stop, reset and release return without
 * acting. dispatchState sends each transition to the IMA ad callbacks while an ad plays, otherwise
 * to the static cast callbacks.
 */
package ro.garnerio.android.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.lang.ref.WeakReference;

public class HarnessMediaPlayer extends MediaPlayer implements MediaPlayer.OnPreparedListener {

	private static final String TAG = "MPHarness";
	/**
	 * Weak so the media player does not keep the player alive; several methods return early when
	 * it has been cleared.
	 */
	public WeakReference<GarneRioPlayer> playerRef;
	
	// last dispatched state: 0 playing, 1 paused, 2 stopped / idle
	int state = 2;
	/**
	 * Set by prepare and prepareAsync and cleared in onPrepared or when the prepare call throws, so
	 * a second prepare call is ignored until preparation finishes.
	 */
	boolean preparing = false;
	
	/**
	 * Registers the shared listener for completion, size, info, error and seek events and this
	 * object for the prepared event, and routes audio to the music stream.
	 */
	public HarnessMediaPlayer(GarneRioPlayer player, GarneRioPlayerListener playerListener) {
		playerRef = new WeakReference<GarneRioPlayer>(player);

		// set all the listeners
		this.setOnCompletionListener(playerListener);
		this.setOnVideoSizeChangedListener(playerListener);
		this.setOnInfoListener(playerListener);
		this.setOnErrorListener(playerListener);
		this.setOnSeekCompleteListener(playerListener);
		this.setOnPreparedListener(this);
		
		this.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}
	
	boolean isPreparing() {
		return this.preparing;
	}
	
	/**
	 * Falls back to 0 when the native call throws, for example in a state where the position is
	 * not available.
	 */
	@Override
	public int getCurrentPosition() {
		int res = 0;
		try {
			res = super.getCurrentPosition();
		} catch (Exception e) {
			Log.i(TAG, "[getCurrentPosition] exception: " + e);
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * A 0 duration is what seekTo treats as unknown, leaving its upper clamp open.
	 */
	@Override
	public int getDuration() {
		int res = 0;
		try {
			res = super.getDuration();
		} catch (Exception e) {
			Log.i(TAG, "[getDuration] exception: " + e);
			e.printStackTrace();
		}
		return res;
	}
	
	/**
	 * Reports true while playerState.seeking is set even if the native player is not yet playing;
	 * start sets that flag and pause, stop and reset clear it.
	 */
	@Override
	public boolean isPlaying() {
		boolean playerState = false;
		try {
			GarneRioPlayer player = playerRef.get();
			playerState = super.isPlaying() || (player != null && player.playerState.seeking);
		} catch (Exception e) {
			Log.i(TAG, "[isPlaying] exception: " + e);
			e.printStackTrace();
		}
		return playerState;
	}
	
	// this is needed to call play straight away.
	@Override
	public void onPrepared(MediaPlayer mp) {
		// Cleared first so a later prepare call is accepted again whichever path follows.
		this.preparing = false;
		
		GarneRioPlayer player = this.playerRef.get();
		if (player != null) {
			Log.i(TAG, "On prepared called. | quitting: " + player.paused);
			player.playerState.preparing = false;
			player.playerState.prepared = true;

			// the player is quitting or live audio is active, drop this media player
			if (player.paused || player.isLiveAudioActive()) {
				// The release below is not blocked, because playerState.preparing was cleared just
				// above.
				this.stop();
				this.release();
				return;
			}
			
			// normal flow, mediaplayer state is prepared and audible is ready to be started.

			// content resumes after an ad
			if(player.playerState.resumeAfterAd) {
				// Resuming after an ad is delegated entirely, skipping start, the seek and the
				// loading timer.
				player.resumeContentAfterAd();
				return;
			}

			// Goes through the start override, so it needs playerState.isReady() and then
			// dispatches play.
			mp.start();
			
			// seek to what was last played only if the request was not coming from ad playing
			if(player.getPlayerConfig().isSeekable() && !player.isAdPlaying()) {
				// clear the pending seeking flag
				if(player.seekingFlag)
					player.seekingFlag = false;
				// seekPosition passes through the clamping seekTo below, and onSeekComplete then
				// calls start again.
				this.seekTo(player.seekPosition);
			}


			// hide the loading indicator after 3 seconds
			player.loadingBar.postDelayed(new DelayedPlayCheck(this, player), 3000);
		}
	}
	
	@Override
	public void pause() {
		GarneRioPlayer player = playerRef.get();
		try {
			// Clearing seeking before pausing makes isPlaying report false at once;
			// dispatchState(1) then sends onPause to ad callbacks or state 1 to cast callbacks.
			player.playerState.seeking = false;
			player.updatePlayButton(true);
			super.pause();
			dispatchState(1);
		} catch (Exception e) {
			Log.i(TAG, "[pause] exception: " + e);
			e.printStackTrace();
		}
		Log.i(TAG, "[pause] done");
	}
	
	@Override
	public void prepare() {
		// The local flag blocks reentry, while playerState.preparing is what stop, reset and
		// release consult; both are set before the native call and both cleared if it throws.
		if(preparing) {
			Log.i(TAG, "cannot call prepareAsync when it's preparing..");
			return;
		}

		this.preparing = true;
		Log.i(TAG, "[prepare]");
		GarneRioPlayer player = playerRef.get();
		try {
			player.playerState.preparing = true;
			super.prepare();
		} catch (Exception e) {
			Log.i(TAG, "[prepare] exception: " + e);
			e.printStackTrace();
			this.preparing = false;
			if (player != null)
				player.playerState.preparing = false;
		}
		Log.i(TAG, "[prepare] done");
	}
	
	@Override
	public void prepareAsync() {
		// Same guard as prepare; here onPrepared, not the return of this call, ends the preparing
		// phase.
		if(preparing) {
			Log.i(TAG, "cannot call prepareAsync when it's preparing..");
			return;
		}

		this.preparing = true;
		Log.i(TAG, "[prepareAsync]");
		GarneRioPlayer player = playerRef.get();
		try {
			player.playerState.preparing = true;
			super.prepareAsync();
		} catch (Exception e) {
			Log.i(TAG, "[prepareAsync] exception: " + e);
			e.printStackTrace();
			this.preparing = false;
			if (player != null)
				player.playerState.preparing = false;
		}
		Log.i(TAG, "[prepareAsync] done");
	}
	
	@Override
	public void release() {
		// Skipped while preparing, so a release requested mid-preparation does not happen;
		// onPrepared stops and releases on its own when the player is quitting or live audio is
		// active.
		if (playerRef.get()==null || playerRef.get().playerState.preparing) {
			return;
		}
		try {
			super.release();
		} catch (Exception e) {
			Log.e(TAG, "[release] exception: " + e);
			e.printStackTrace();
		}
		Log.i(TAG, "[release] done");
	}
	
	@Override
	public void reset() {
		if (playerRef.get()==null || playerRef.get().playerState.preparing) {
			Log.w(TAG, "reset() ignored because isPreparing.");
			return;
		} else {
			Log.d(TAG, "[reset]");
			try {
				playerRef.get().playerState.seeking = false;
				playerRef.get().updatePlayButton(true);
				super.reset();
				
				// The shared URL resolver is reset together with the native player, and only when
				// the native reset did not throw.
				GarneRioPlayer.urlResolver.reset();
			} catch (Exception e) {
				Log.e(TAG, "[reset] exception: " + e);
				e.printStackTrace();
			}
			Log.d(TAG, "[reset] done");
		}
	}
	
	@Override
	public void seekTo(int msec) {
		if (playerRef.get()==null) {
			return;
		}
		
		// Cleared even when the seek is then forwarded to the cast device or dropped because the
		// player is not prepared.
		playerRef.get().seekPending = false;
		
		if (playerRef.get().chromecastManager.isConnected()) {
			playerRef.get().chromecastManager.seekTo(msec);
			return;
		}
		
		if (!playerRef.get().playerState.prepared) {
			Log.i(TAG, "avoid seekTo because the player is not prepared.");
			return;
		}
		
		int duration = getDuration();
		// Clamps into 0..duration: with a 60000 ms duration, 75000 becomes 60000 and -500 becomes
		// 0; a duration of 0 leaves the upper bound open.
		msec = (msec < 0) ? 0 : msec;
		msec = (duration > 0) & (msec > duration) ? duration : msec;
		Log.w(TAG, "[seekTo] msec: " + msec + " duration=" + duration);
		
		try {
			super.seekTo(msec);
		} catch (Exception e) {
			Log.e(TAG, "[seekTo] exception: " + e);
			e.printStackTrace();
		}
		Log.i(TAG, "[seekTo] done");
	}
	
	@Override
	public void start() {
		GarneRioPlayer player = playerRef.get();
		// Without a player, or before playerState.isReady(), the call does nothing and no state is
		// dispatched.
		if (player != null && player.playerState.isReady()) {
			try {
				// Set before the native start so isPlaying already reports true.
				player.playerState.seeking = true;
				player.updatePlayButton(false);
				super.start();
				dispatchState(0);
			} catch (Exception e) {
				Log.i(TAG, "[start] exception: " + e);
				e.printStackTrace();
			}
			Log.i(TAG, "[start] done");
		}
	}
	
	@Override
	public void stop() {
		Log.i(TAG, "[stop] isPreparing: " + (playerRef.get() != null && playerRef.get().playerState.preparing));
		// Ignored while preparing; otherwise dispatchState(2) ends an ad when the player is
		// quitting.
		if (playerRef.get()==null || playerRef.get().playerState.preparing) {
			return;
		} else {
			try {
				playerRef.get().playerState.seeking = false;
				playerRef.get().updatePlayButton(true);
				super.stop();
				
				// send stopped state to the castCallbacks, if any..
				dispatchState(2);
			} catch (Exception e) {
				Log.i(TAG, "[stop] exception: " + e);
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * With an ad playing, play after a recorded pause becomes onResume and any other play becomes
	 * onPlay, pause becomes onPause, and stop becomes onEnded only when the player is paused;
	 * pause then start sends onPause then onResume. Without an ad the recorded state resets to 2,
	 * so the next ad play reports onPlay, and the code goes to the cast callbacks with the series
	 * id and seekability.
	 */
	private void dispatchState(int state) {
		GarneRioPlayer player = playerRef.get();

		if (player.isAdPlaying() && player.adCallbacks != null) {
			// always call appropriate callbacks for IMA video callbacks

			if (state == 0) {
				if (this.state == 1) {
					for (VideoAdPlayer.VideoAdPlayerCallback callback : player.adCallbacks) {
						callback.onResume();
					}
				} else {
					for (VideoAdPlayer.VideoAdPlayerCallback callback : player.adCallbacks) {
						callback.onPlay();
					}
				}
			} else if (state == 1) {
				for (VideoAdPlayer.VideoAdPlayerCallback callback : player.adCallbacks) {
					callback.onPause();
				}
			} else if (player.isAdPlaying() && player.paused) {
				// dispatch onEnded when the player is stopped while quitting
				for (VideoAdPlayer.VideoAdPlayerCallback callback : player.adCallbacks) {
					callback.onEnded();
				}
			}

			// remember the last dispatched state
			this.state = state;
		} else {
			this.state = 2;

			if (GarneRioPlayer.castCallbacks != null) {
				// notify the cast callbacks about the state change
				String seriesId = player.getPlayerConfig().getSeriesId();
				GarneRioPlayer.castCallbacks.onPlayerStateChanged(player, state, seriesId, player.getPlayerConfig().isSeekable());
			}
		}
	}
}
