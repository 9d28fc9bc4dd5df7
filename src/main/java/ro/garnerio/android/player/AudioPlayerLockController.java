/*
 * Publishes the current title, artwork and playback state to the system media controls through one
 * shared instance. On API 21 and above it drives a MediaSession; on API 14 to 20 it uses a
 * RemoteControlClient whose media-button intent targets AudioPlayer.AudioPlayerKeyReceiver; below
 * 14 neither exists and state updates only log an error. setRegistered attaches or detaches these
 * from the AudioManager, start records the title and sets playing or paused, setPlaying switches
 * between a loading text and that title, and release resets to paused. Artwork arrives
 * asynchronously: loadArtwork hands a MetadataUpdateCallback to ImageLoader, which writes title
 * and image once the load completes.
 */
package ro.garnerio.android.player;

import ro.garnerio.seenow.android.StringIds;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.util.Log;
import android.view.View;

import ro.garnerio.android.commonlibrary.image.ImageLoader;

@SuppressLint("NewApi")
public class AudioPlayerLockController {
	
	/**
	 * Created by the first getInstance call and never reset afterwards.
	 */
	private static AudioPlayerLockController instance = null;
	
	//setup for API >= 14
	RemoteControlClient remoteControlClient;
	
	//setup for API >= 21 
	MediaSession mediaSession;
	
	//we need this instance for image loading
	private View view;
	private String title = "";

	// Ensure that the Constructor is private
	private AudioPlayerLockController(Context ctx) {
		PendingIntent mediaPendingIntent = null;
		
		this.view = new View(ctx);
		
		// Same receiver component that setRegistered registers with the AudioManager.
		ComponentName mBroadcastReceiver = new ComponentName(ctx.getPackageName(), AudioPlayer.AudioPlayerKeyReceiver.class.getName());

		if (Build.VERSION.SDK_INT >= 21) {
			mediaSession = new MediaSession(ctx, "AudioPlayerLockControllerMS");
			mediaSession.setCallback(new LockMediaSessionCallback(this));
			// These flags let the session receive media buttons and transport controls, which
			// LockMediaSessionCallback handles.
			mediaSession.setFlags(MediaSession.FLAG_HANDLES_MEDIA_BUTTONS | MediaSession.FLAG_HANDLES_TRANSPORT_CONTROLS);
		} else if (Build.VERSION.SDK_INT >= 14) {
			Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			mediaButtonIntent.setComponent(mBroadcastReceiver);
			mediaPendingIntent = PendingIntent.getBroadcast(ctx, 0, mediaButtonIntent, 0);
			this.remoteControlClient = new RemoteControlClient(mediaPendingIntent);
			this.remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE
					| RemoteControlClient.FLAG_KEY_MEDIA_STOP | RemoteControlClient.FLAG_KEY_MEDIA_NEXT);
		}
	}

	// The Singleton's constructor should always be private to prevent direct  instantiation by the client code.
	public static AudioPlayerLockController getInstance(Context context) {
		// Later calls return the existing instance and ignore their context, so the title prefix
		// below is computed only once.
		if (instance == null) {
			instance = new AudioPlayerLockController(context);
			//set the content title
			AudioPlayer.lastTitle = context != null ? context.getString(StringIds.app_name) + ": " : "";
		}
		return instance;
	}

	/**
	 * Takes a RemoteControlClient PLAYSTATE code; the RemoteControlClient path is tried first, and
	 * on API 21 and above it is skipped because the constructor never creates that client there.
	 */
	private void updatePlaybackState(int state) {
		if (Build.VERSION.SDK_INT >= 14 && this.remoteControlClient != null) {
			this.remoteControlClient.setPlaybackState(state);
		} else if (this.mediaSession != null) {
			// For example PLAYSTATE_BUFFERING becomes STATE_BUFFERING; any other code, including
			// stopped or error, becomes STATE_STOPPED.
			if (state == RemoteControlClient.PLAYSTATE_PLAYING) {
				state = PlaybackState.STATE_PLAYING;
			} else if (state == RemoteControlClient.PLAYSTATE_PAUSED) {
				state = PlaybackState.STATE_PAUSED;
			} else if (state == RemoteControlClient.PLAYSTATE_BUFFERING) {
				state = PlaybackState.STATE_BUFFERING;
			} else {
				state = PlaybackState.STATE_STOPPED;
			}

			PlaybackState.Builder b = new PlaybackState.Builder();
			long pbActions = PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_PLAY | PlaybackState.ACTION_SKIP_TO_PREVIOUS
					| PlaybackState.ACTION_SKIP_TO_NEXT | PlaybackState.ACTION_PLAY_PAUSE;
			b.setActions(pbActions);
			// Position is always reported as 0 at normal speed 1.0.
			b.setState(state, 0, 1.0f);

			this.mediaSession.setPlaybackState(b.build());
		} else {
			Log.e("AudioPlayerLockController", "cannot updatePlayerState, check the code.");
		}
	}

	private void loadArtwork(String title, String url) {
		ImageLoader.displayOne(this.view, url, 0, true, new MetadataUpdateCallback(this, title, url));
	}

	public void setRegistered(Context context, boolean isRegistered) {
		Log.i("AudioPlayerLockController", "setIsRegistered:" + isRegistered);
		
		ComponentName mBroadcastReceiver = new ComponentName(context.getPackageName(), AudioPlayer.AudioPlayerKeyReceiver.class.getName());
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

		// Registration adds the media-button receiver before the client, and unregistration
		// removes them in reverse order.
		if (isRegistered) {
			audioManager.registerMediaButtonEventReceiver(mBroadcastReceiver);
			if (this.remoteControlClient != null) {
				audioManager.registerRemoteControlClient(this.remoteControlClient);
			}
		} else {
			if (this.remoteControlClient != null) {
				audioManager.unregisterRemoteControlClient(this.remoteControlClient);
			}
			audioManager.unregisterMediaButtonEventReceiver(mBroadcastReceiver);
		}

		if (this.mediaSession != null) {
			this.mediaSession.setActive(isRegistered);
		}
	}

	public void start(Context context, boolean willPlay, String title, String url) {
		// Kept so setPlaying(false) can restore it after the loading text.
		this.title = title;
		
		loadArtwork(title, url);

		int state = willPlay ? RemoteControlClient.PLAYSTATE_PLAYING : RemoteControlClient.PLAYSTATE_PAUSED;
		updatePlaybackState(state);
	}

	public void setPlaying(Boolean playing) {
		// true shows AudioService.loadingText with a buffering state; false restores the stored
		// title with a playing state.
		String lastTitle = playing ? AudioService.loadingText : this.title;
		loadArtwork(lastTitle, "");

		int state = playing ? RemoteControlClient.PLAYSTATE_BUFFERING : RemoteControlClient.PLAYSTATE_PLAYING;
		updatePlaybackState(state);
	}

	public void release(Context context) {
		Log.i("AudioPlayerLockController", "release");
		// Reuses start with a paused state, an empty title and an empty artwork URL.
		start(context, false, "", "");
	}
}
