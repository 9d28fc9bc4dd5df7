/*
 * Plays entries of a static JSON playlist as an Android service and reports each state change
 * through local broadcasts that carry numeric event codes. A play request goes through playIndex,
 * which resets or creates the MediaPlayer. Entries with a "playURL" are handed to
 * LiveAudioEntryTask, and all others go to startPlayback, which builds a stream URL and calls
 * prepareAsync; onPrepared then starts the player. Audio focus and the Wi-Fi lock are taken and
 * dropped together, and AudioPlayerLockController and a notification with id 3818593 are updated
 * alongside. The isPlaying flag is false while playback runs and true once stopped.
 */
package ro.garnerio.android.player;

import ro.garnerio.seenow.android.StringIds;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.JsonUtils;
import ro.garnerio.android.commonlibrary.image.ImageLoader;
import ro.garnerio.android.commonlibrary.network.HttpHelper;

public class AudioService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, AudioManager.OnAudioFocusChangeListener, NoisyListener
{
	/**
	 * Both action names are the package name of AudioPlayer plus a suffix, so receivers must
	 * listen under that same package prefix.
	 */
	static final String ACTION_PROCESS_EVENT = AudioPlayer.class.getPackage().getName() + ".actionProcessEvent";
	static final String ACTION_UPDATE_INDEX = AudioPlayer.class.getPackage().getName() + ".actionUpdateIndex";

	private final IBinder binder = new AudioServiceBinder( this );

	boolean wifiLockHeld;

	/**
	 * Shared by every instance and by the static helpers; getAdjacentIndex and updateNotification
	 * read it without a null check, so a playlist must be set before they run.
	 */
	static JSONArray playlist;
	static int currentIndex;

	MediaPlayer mediaPlayer;
	/**
	 * Starts true, and setPlayingState(true) is called on every stop, so true here means nothing
	 * is playing.
	 */
	boolean isPlaying = true;
	boolean isPreparing;
	/**
	 * When set, stopPlayback only pauses the player and keeps the service, focus and Wi-Fi lock,
	 * so focus regain can restart playback.
	 */
	boolean resumeOnFocusGain;

	WifiManager.WifiLock wifiLock;

	static String loadingText = "Loading...";

	@Override
	public IBinder onBind( Intent intent )
	{
		return binder;
	}

	@Override
	public void onCompletion( MediaPlayer mp )
	{
		Log.i( "AudioPlayerServ", "onCompletion called" );
		// Passing false keeps the MediaPlayer object, so the next playIndex resets and reuses it
		// instead of building a new one.
		stopPlayback( false );
		broadcastEvent( ACTION_PROCESS_EVENT, 5 );
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		wifiLock = ( ( WifiManager )getSystemService( Context.WIFI_SERVICE ) )
				.createWifiLock( WifiManager.WIFI_MODE_FULL, "directone-audio-player-lock" );
		Log.i( "AudioPlayerServ", "onCreate" );
	}

	@Override
	public void onDestroy()
	{
		Log.i( "AudioPlayerServ", "destroying service.." );
		releasePlayer();
		AudioPlayerLockController.getInstance( this ).release(this);
		super.onDestroy();
	}

	@Override
	public boolean onError( MediaPlayer mp, int what, int extra )
	{
		Log.e( "AudioPlayerServ", "onError called with (" + what + "," + extra + ")" );
		stopPlayback( false );
		broadcastEvent( ACTION_PROCESS_EVENT, 2 );
		// Returning false makes MediaPlayer also call onCompletion, so event 5 follows event 2.
		return false;
	}

	@Override
	public boolean onInfo( MediaPlayer mp, int what, int extra )
	{
		Log.i( "AudioPlayerServ", "onInfo called with (" + what + ", " + extra + ")" );
		return false;
	}

	@Override
	public void onPrepared( MediaPlayer mp )
	{
		// Cleared before the notification update so the entry title replaces the loading text.
		setPreparing( false );
		updateNotification( true );
		mp.start();
	}

	@Override
	public int onStartCommand( Intent intent, int flags, int startId )
	{
		try
		{
			Bundle bundle = new Bundle();
			// With no extras the empty bundle yields isPlaying false, so a sticky restart with a
			// null intent takes the release branch.
			if ( intent != null && intent.getExtras() != null ) bundle = intent.getExtras();
			boolean isPlaying = bundle.getBoolean( "isPlaying" );

			Log.i( "AudioPlayerServ", "service onStart | playing: " + isPlaying + " | self: " + this );
			if ( isPlaying )
			{
				playIndex( currentIndex );
				// Uses the same id as updateNotification, so later updates replace this foreground
				// notification rather than adding one.
				startForeground( 3818593, updateNotification( true ) );
			}
			else
			{
				AudioPlayerLockController.getInstance( this ).release(this);
				stopForeground( true );
			}
		}
		catch ( Exception e )
		{
			Log.i( "AudioPlayerServ", "notify onStartCommand exception: " + e.getMessage() );
			e.printStackTrace();
		}

		// After the system kills the service it is recreated with a null intent, which the bundle
		// fallback above handles.
		return START_STICKY;
	}

	/**
	 * Has two outcomes: with resumeOnFocusGain set it only pauses; otherwise it drops focus and
	 * the Wi-Fi lock, releases the player only when isRepeater is true (that is, from stop), and
	 * stops the service.
	 */
	public void stopPlayback( boolean isRepeater )
	{
		Log.i( "AudioPlayerServ", "StopService" );
		setPreparing( false );
		setPlayingState( true );
		if ( resumeOnFocusGain )
		{
			Log.i( "AudioPlayerServ", "pausing player because shouldResumeOnFocusGain" );
			if ( mediaPlayer != null ) mediaPlayer.pause();
		}
		else
		{
			setAudioFocusAndWifiLock( false );

			if ( isRepeater ) releasePlayer();

			stopSelf();
			Log.i( "AudioPlayerServ", "stoping service.." );
		}
	}

	void setAudioFocusAndWifiLock( boolean wantAudioFocus )
	{
		Log.i( "AudioPlayerServ", "setAudioFocusAndWifiLock  wantAudioFocus=" + wantAudioFocus );
		AudioManager am = ( AudioManager )getSystemService( Context.AUDIO_SERVICE );
		if ( wantAudioFocus ) am.requestAudioFocus( this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN );
		else am.abandonAudioFocus( this );

		AudioPlayerLockController.getInstance( this ).setRegistered(this, wantAudioFocus);

		// WifiLock is reference counted by default, so the wifiLockHeld flag keeps acquire and
		// release to one call per transition and keeps them balanced.
		if ( wifiLockHeld && !wantAudioFocus )
		{
			wifiLock.release();
			wifiLockHeld = false;
		}
		else if ( !wifiLockHeld && wantAudioFocus )
		{
			wifiLock.acquire();
			wifiLockHeld = true;
		}
	}

	/**
	 * Returns the next index with b true and the previous one otherwise, wrapping at both ends.
	 * With 4 entries, index 3 forward gives 0 and index 0 backward gives 3; an empty playlist
	 * gives 0.
	 */
	static int getAdjacentIndex( boolean b )
	{
		int adjIndex = 0;

		if ( b )
		{
			if ( playlist.length() > 0 ) adjIndex = ( currentIndex + 1 ) % playlist.length();
		}
		else
		{
			// The else binds to the inner if, so it runs only for a non-empty playlist whose
			// current index is 0.
			if ( playlist.length() > 0 ) if ( currentIndex != 0 ) adjIndex = currentIndex - 1;
			else adjIndex = playlist.length() - 1;
		}

		return adjIndex;
	}

	public void skipTrack( boolean forward )
	{
		int adjIndex = getAdjacentIndex( forward );
		playIndex( adjIndex );
	}

	public boolean playIndex( int index )
	{
		boolean result = true;

		currentIndex = index;
		// The index and its broadcast change before the playlist check, so listeners see the new
		// index even when false is returned.
		broadcastEvent( ACTION_UPDATE_INDEX, 0 );

		if ( playlist != null && playlist.length() > 0 )
		{
			// Marks playback as running, which broadcasts event 6 with isPlaying true.
			setPlayingState( false );
			if ( mediaPlayer == null )
			{
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setAudioStreamType( AudioManager.STREAM_MUSIC );
				mediaPlayer.setOnInfoListener( this );
				mediaPlayer.setOnErrorListener( this );
				mediaPlayer.setOnCompletionListener( this );
				mediaPlayer.setOnPreparedListener( this );
			}
			else
			{
				Log.i( "AudioPlayerServ", "reseting player.." );
				try
				{
					// Returns the player to the idle state, the only state in which setDataSource
					// may be called again.
					mediaPlayer.reset();
				}
				catch ( IllegalStateException ise )
				{
					Log.e( "AudioPlayerServ", "cannot reset player, reason=" + ise.getMessage() );
				}
			}

			try
			{
				// An index past the end gives null here, the optString call then throws, and the
				// catch stops playback and broadcasts event 1.
				JSONObject playingObject = playlist.optJSONObject( index );

				String rootPlayURL = playingObject.optString( "playURL" );
				// Entries with a playURL are resolved by LiveAudioEntryTask; all others start at
				// once.
				if ( rootPlayURL.length() > 0 )
				{
					Log.d( "AudioPlayerServ", "playEntry after reading the rootPlayURL=" + rootPlayURL
							+ " rootEntry=" + playingObject );
					String imageUrl = playingObject.optString( "carModelogo" );
					String imageTitle = playingObject.optString( "title" );
					LiveAudioEntryTask liveAudioEntryTask = new LiveAudioEntryTask( AudioService.this, rootPlayURL,
							imageUrl, imageTitle );
					liveAudioEntryTask.execute();
				}
				else
				{
					Log.i( "AudioPlayerServ", "playEntry directly.." );
					startPlayback( playingObject );
				}

			}
			catch ( Exception e )
			{
				Log.i( "AudioPlayerServ", "play error: " + e );
				stop();
				broadcastEvent( ACTION_PROCESS_EVENT, 1 );
				result = false;
			}
		}
		else
		{
			result = false;
		}

		return result;

	}

	public void stop()
	{
		stopPlayback( true );
	}

	void startPlayback( JSONObject obj )
	{
		// Focus and the Wi-Fi lock are taken first, and the preparing flag makes the notification
		// show loadingText until onPrepared runs.
		setAudioFocusAndWifiLock( true );
		setPreparing( true );

		updateNotification( true );

		try
		{
			String playUrl = buildStreamUrl( obj );
			Log.i( "AudioPlayerServ", "final play url: " + playUrl );
			mediaPlayer.setDataSource( getApplicationContext(), Uri.parse( playUrl ) );
			mediaPlayer.setVolume( 1f, 1f );
			// Returns at once; the outcome arrives later in onPrepared or onError.
			mediaPlayer.prepareAsync();
		}
		catch ( Exception e )
		{
			Log.i( "AudioPlayerServ", "play error: " + e );
			stop();
			broadcastEvent( ACTION_PROCESS_EVENT, 1 );
		}
	}

	private String buildStreamUrl( JSONObject obj )
	{
		StringBuilder playUrl = new StringBuilder();

		StreamType streamType = StreamType.RTSP;
		// Any value other than "hls" or "shoutcast", including a missing key, is treated as RTSP.
		String streamTypeString = obj.optString( "stream type", "rtsp" );
		if ( streamTypeString.equals( "hls" ) )
		{
			streamType = StreamType.HLS;
		}
		else if ( streamTypeString.equals( "shoutcast" ) )
		{
			streamType = StreamType.SHOUTCAST;
		}

		String version = null;

		if ( streamType == StreamType.HLS || obj.optString( "audio url" ).length() > 0 ) {
			return resolveStreamUrl( obj );
		} else {
			String indexServer = obj.optString( "index name", "index.radio.example" );
			int indexServerPort = obj.optInt( "index port", 80 );

			boolean hasAudioServer = obj.has( "audio server" );
			String audioStream = obj.optString( "audio stream name" );
			String appName = obj.optString( "application name" );
			String appInstance = obj.optString( "application instance" );
			String geoProtection = obj.optString( "geoProtection", "" );
			String country = null;

			String audioServer;
			if ( !hasAudioServer )
			{
				String balancerUrl;
				// For the "live" application the balancer is asked only by instance; other
				// applications also send the file and application names.
				if ( "live".equals( appName ) ) balancerUrl = String.format( "http://%s:%d/getUrl?inst=%s&publisher=%d",
						indexServer, indexServerPort, appInstance, AudioPlayer.currentState );
				else balancerUrl = String.format( "http://%s:%d/getUrl?file=%s&app=%s&inst=%s&publisher=%d",
						indexServer, indexServerPort, audioStream, appName, appInstance, AudioPlayer.currentState );

				Log.i( "AudioPlayerServ", "balancer request: " + balancerUrl );

				String balancerResponse = HttpHelper.fetchStringDefault( balancerUrl );

				Log.i( "AudioPlayerServ", "balancer response: " + balancerResponse );

				if ( balancerResponse == null )
				{
					broadcastEvent( ACTION_PROCESS_EVENT, 3 );
					return null;
				}

				final String SERVER_KEY = "server=";
				final String COUNTRY_KEY = "country=";
				final String PROVIDER_KEY = "provider=";
				// The response is parsed as &-separated key=value pairs;
				// "server=host1&country=XX&provider=7" sets audioServer host1, country XX and
				// version 7, and unknown keys are ignored.
				String[] balancerResults = balancerResponse.split( "&" );
				audioServer = null;
				country = null;
				for ( int i = 0; i < balancerResults.length; i++ )
				{
					// The balancer server is taken only when AudioPlayer.sourceUrl is empty,
					// because that URL replaces the server further down.
					if ( balancerResults[ i ].startsWith( SERVER_KEY ) && HttpHelper.isEmpty( AudioPlayer.sourceUrl ) )
						audioServer = balancerResults[ i ].substring( SERVER_KEY.length() );
					else if ( balancerResults[ i ].startsWith( COUNTRY_KEY ) )
						country = balancerResults[ i ].substring( COUNTRY_KEY.length() );
					else if ( balancerResults[ i ].startsWith( PROVIDER_KEY ) )
						version = balancerResults[ i ].substring( PROVIDER_KEY.length() );
				}
			}
			else
			{
				audioServer = HttpHelper.isEmpty( AudioPlayer.sourceUrl ) ? obj.optString( "audio server" ) : null;

				String checkCountryURL = "http://" + indexServer + ":" + indexServerPort + "/getCountryCode";
				// Without a balancer, the country is fetched separately so the geoProtection check
				// below still has a value.
				country = HttpHelper.fetchStringDefault( checkCountryURL );
			}

			if ( !HttpHelper.isEmpty( AudioPlayer.sourceUrl ) ) audioServer = AudioPlayer.sourceUrl;

			if ( streamType == StreamType.RTSP )
			{
				playUrl.append( "rtsp://" );
				playUrl.append( audioServer );
			}
			else
			{
				playUrl.append( "http://" );
				playUrl.append( audioServer );
			}

			int serverPort = obj.optInt( "server port", 0 );

			if ( serverPort != 0 ) playUrl.append( ":" ).append( serverPort );
			if ( HttpHelper.isNotEmpty( appName ) ) playUrl.append( "/" ).append( appName );
			if ( HttpHelper.isNotEmpty( appInstance ) ) playUrl.append( "/" ).append( appInstance );
			playUrl.append( "/" ).append( audioStream );

			if ( streamType == StreamType.HLS ) playUrl.append( "/playlist.m3u8" );

			// The check runs only when both values are non-empty, and the strings must match
			// exactly.
			if ( HttpHelper.isNotEmpty( geoProtection ) && HttpHelper.isNotEmpty( country ) && country.compareTo( geoProtection ) != 0 )
			{
				broadcastEvent( ACTION_PROCESS_EVENT, 4 );
				return null;
			}

			StringBuilder params = new StringBuilder();
			params.append( "publisher=" ).append( AudioPlayer.currentState );

			if ( HttpHelper.isNotEmpty( AudioPlayer.actionPrefix ) )
				params.append( "&id=" ).append( AudioPlayer.actionPrefix );

			if ( HttpHelper.isNotEmpty( version ) )
				params.append( "&provider=" ).append( version );

			// shoutcast streams get no query parameters
			if ( streamType != StreamType.SHOUTCAST ) {
				// Whichever of ? or & the URL needs is added before the publisher, id and provider
				// parameters.
				if ( playUrl.indexOf( "?" ) == -1 )
					playUrl.append( "?" );
				else
					playUrl.append( "&" );
				playUrl.append( params.toString() );
			}

			String otherParams = obj.optString( "other params" );
			if ( HttpHelper.isNotEmpty( otherParams ) )
			{
				// otherParams are appended even to shoutcast URLs; a '?' is added when the URL has none yet.
				if ( playUrl.indexOf( "?" ) == -1 )
				{
					playUrl.append( "?" );
					// When other params start the query string, a leading & is dropped so the URL
					// does not read "?&".
					if ( otherParams.startsWith( "&" ) ) otherParams = otherParams.substring( 1 );
				}
				else if ( !otherParams.startsWith( "&" ) ) playUrl.append( "&" );
				playUrl.append( otherParams );
			}

			Log.i( "AudioPlayerServ", "balancer clip url: " + playUrl );
		}

		return playUrl.toString();
	}

	/**
	 * ClipResolver checks the country; a geo-blocked entry broadcasts event 4 and yields null, and
	 * otherwise its current clip URI is returned.
	 */
	private String resolveStreamUrl( JSONObject obj ) {
		Log.i( "AudioPlayerServ", "getStreamURLNew" );
		ClipResolver resolver = new ClipResolver( null, false );

		resolver.reset( obj, 1 );
		resolver.checkCountryCode();

		if ( resolver.isGeoBlocked() )
		{
			broadcastEvent( ACTION_PROCESS_EVENT, 4 );
			return null;
		}

		return resolver.getCurrentClipUri().toString();
	}

	private void releasePlayer()
	{
		// Each call has its own try, so an IllegalStateException from one does not skip the rest,
		// and the field is always nulled so playIndex builds a fresh player.
		if ( mediaPlayer != null )
		{
			try
			{
				mediaPlayer.stop();
			}
			catch ( IllegalStateException ise )
			{
				Log.i( "AudioPlayerServ", "cannot stop player, reason=" + ise.getMessage() );
			}

			try
			{
				mediaPlayer.release();
			}
			catch ( IllegalStateException ise )
			{
				Log.i( "AudioPlayerServ", "Cannot release player, reason=" + ise.getMessage() );
			}

			try
			{
				Log.d( "AudioPlayerServ", "resettign player..." );
				mediaPlayer.reset();
			}
			catch ( IllegalStateException ise )
			{
				Log.i( "AudioPlayerServ", "cannot reset player, reason=" + ise );
			}
			mediaPlayer = null;
		}
	}

	/**
	 * If preparing or playing (isPlaying false), it stops and releases the player but keeps the
	 * service running; otherwise it restarts the current entry. The earlier flag value is passed
	 * to the notification: a stopped player (true) turns into playback and gets the Pause action.
	 */
	public void togglePlayStop()
	{
		Log.d( "AudioPlayerServ", "togglePlayStop.." );
		try
		{
			Log.i( "AudioPlayerServ", "will ask if the player is playing... m_isPreparing=" + isPreparing );

			boolean lastPlayingState = isPlaying;

			if ( isPreparing || !lastPlayingState )
			{
				setPreparing( false );
				setPlayingState( true );
				releasePlayer();
			}
			else
			{
				resumeOnFocusGain = false;
				playIndex( currentIndex );
			}

			updateNotification( lastPlayingState );
		}

		catch ( Exception e )
		{
			Log.e( "AudioPlayerServ", "cannot toggle PlayStop audio player, reason: " + e );
		}
	}

	void setPlayingState( boolean state )
	{
		isPlaying = state;
		// Event 6 sends the negation of the field, so its "isPlaying" extra is true while audio
		// plays.
		broadcastEvent( ACTION_PROCESS_EVENT, 6 );
	}

	@Override
	public void onAudioFocusChange( int focusChange )
	{
		Log.i( "AudioPlayerServ", "focus change: " + focusChange );
		// Loss while playing sets resumeOnFocusGain, so stop() only pauses. A later gain then sees
		// resumeOnFocusGain and isPlaying both true and calls playIndex again; without the flag,
		// gain only restores full volume.
		switch ( focusChange )
		{
		case AudioManager.AUDIOFOCUS_GAIN:
		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
			if ( resumeOnFocusGain && isPlaying )
			{
				playIndex( currentIndex );
			}
			else if ( mediaPlayer != null ) mediaPlayer.setVolume( 1f, 1f );
			resumeOnFocusGain = false;
			break;

		case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
			if ( mediaPlayer != null ) mediaPlayer.setVolume( 1f, 1f );
			resumeOnFocusGain = false;
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			// Ducking drops the volume to 10 percent; a gain or may-duck change restores it.
			if ( mediaPlayer != null ) mediaPlayer.setVolume( 0.1f, 0.1f );
			break;

		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
		case AudioManager.AUDIOFOCUS_LOSS:
			if ( !isPlaying ) resumeOnFocusGain = true;
			stop();
			break;
		}
	}

	void pause()
	{
		Log.i( "AudioPlayerServ", "pause.." );
		// Set even when nothing is playing, so stop() always takes the pause branch and the
		// service stays alive.
		resumeOnFocusGain = true;
		stop();
	}

	boolean isPlaying()
	{
		return isPlaying;
	}

	boolean isPreparing()
	{
		return isPreparing;
	}

	void setPreparing( boolean ispreparing )
	{
		this.isPreparing = ispreparing;

		AudioPlayerLockController.getInstance( this ).setPlaying( isPreparing );
		// Event 7 marks the start of preparing and 8 its end; both also carry currentIndex.
		broadcastEvent( ACTION_PROCESS_EVENT, isPreparing ? 7: 8 );
	}

	@Override
	public void onBecomingNoisy()
	{
		pause();
	}

	Notification updateNotification( boolean isplaying )
	{
		JSONObject info = JsonUtils.getObjectAt( playlist, currentIndex );

		String msg;
		// While preparing the loading text is shown; otherwise the entry title, or "Radio" if it
		// has none.
		if ( isPreparing ) msg = loadingText;
		else msg = info.optString( "title", "Radio" );

		String imageUrl = info.optString( "image" );

		// The lock controller gets the same state, text and image as the notification, so both
		// show the same track.
		AudioPlayerLockController.getInstance( this ).start(this, isplaying, msg, imageUrl);
		Notification notification = buildNotification( isplaying, msg, imageUrl );
		if ( notification != null )
		{
			NotificationManager mNotificationManager = ( NotificationManager )getSystemService( Context.NOTIFICATION_SERVICE );
			mNotificationManager.notify( 3818593, notification );
		}
		return notification;
	}

	@SuppressLint( "NewApi" )
	private Notification buildNotification( boolean isplaying, String msg, String imageUrl )
	{
		Notification notification;
		Object notificationBuilder;
		String appName = ( this != null ) ? getResources().getString( StringIds.app_name ) : "";
		if ( AudioPlayer.serviceIntent == null ) AudioPlayer.serviceIntent = new Intent();

		AudioPlayer.serviceIntent.addFlags( Intent.FLAG_ACTIVITY_SINGLE_TOP );
		AudioPlayer.serviceIntent.addFlags( Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );
		PendingIntent intent = PendingIntent.getActivity( getApplicationContext(), 0, AudioPlayer.serviceIntent,
				PendingIntent.FLAG_UPDATE_CURRENT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT );

		// Before Lollipop a compat notification without buttons is built; from Lollipop on a
		// media-style notification with Prev, Play or Pause, and Next is built, and all three
		// appear in compact view.
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP )
		{
			android.support.v4.app.NotificationCompat.Builder mBuilder = new android.support.v4.app.NotificationCompat.Builder( this );
			mBuilder.setContentTitle( appName ).setContentText( msg ).setTicker( msg ).setContentIntent( intent ).setOngoing( true ).setWhen( 0L ).setSmallIcon( android.R.drawable.ic_media_play );
			notification = mBuilder.build();
			notificationBuilder = mBuilder;
		}
		else
		{
			MediaSession mediaSession = AudioPlayerLockController.getInstance( this ).mediaSession;

			Notification.Builder builder = new Notification.Builder( this );
			builder.setContentTitle( appName ).setContentText( msg ).setTicker( msg ).setContentIntent( intent )
					.setOngoing( true ).setWhen( 0 ).setSmallIcon( android.R.drawable.ic_media_play );

			addNotificationAction( android.R.drawable.ic_media_previous, "Prev", "ACTION_PREV", this, builder );
			if ( isplaying ) addNotificationAction( android.R.drawable.ic_media_pause, "Pause", "ACTION_PAUSE", this, builder );
			else addNotificationAction( android.R.drawable.ic_media_play, "Play", "ACTION_PLAY", this, builder );
			addNotificationAction( android.R.drawable.ic_media_next, "Next", "ACTION_NEXT", this, builder );

			Notification.MediaStyle mediaStyle = new Notification.MediaStyle().setMediaSession( mediaSession.getSessionToken() );
			builder.setStyle( mediaStyle.setShowActionsInCompactView( 0,1,2 ) );

			notification = builder.build();
			notificationBuilder = builder;
		}

		// The image URL is passed to ImageLoader with a NotificationIconCallback that holds the
		// builder, while the notification built above is returned at once.
		ImageLoader.displayOne( new View( this ), imageUrl, 0, true, new NotificationIconCallback( this, notificationBuilder ) );

		return notification;
	}

	@SuppressLint( "NewApi" )
	private void addNotificationAction( int androidres, String msg, String intentFilterText, Context context,
			Object builder )
	{
		// Actions are added only on API 20 and up and only to a platform Notification.Builder;
		// other builders are left unchanged.
		if ( Build.VERSION.SDK_INT >= 20 && builder instanceof Notification.Builder )
		{
			Context c = context.getApplicationContext();

			Intent intent = new Intent( c, AudioPlayer.AudioPlayerKeyReceiver.class );
			intent.setAction( intentFilterText );

			// All three actions use request code 0, but their intents differ in action, so each
			// gets its own PendingIntent.
			PendingIntent pendingIntent = PendingIntent.getBroadcast( c, 0, intent, 0 );

			( ( Notification.Builder )builder ).addAction( new Notification.Action( androidres, msg, pendingIntent ) );
		}
	}

	private void broadcastEvent( String action, int event )
	{
		if ( action == null || action.length() == 0 )
		{
			Log.e( "AudioPlayerServ", "cannot report empty action." );
			return;
		}
		Intent intent = new Intent( action );
		// Only process events carry eventType; index updates and events 7 and 8 carry
		// currentIndex.
		if ( action.equals( ACTION_PROCESS_EVENT ) )
		{
			intent.putExtra( "eventType", event );
			if ( event == 6 ) intent.putExtra( "isPlaying", !isPlaying );
		}

		if ( action.equals( ACTION_UPDATE_INDEX ) || event == 8 || event == 7 )
		{
			intent.putExtra( "currentIndex", currentIndex );
		}

		android.support.v4.content.LocalBroadcastManager.getInstance( getApplicationContext() ).sendBroadcast( intent );
	}

	static void setPlaylist( JSONArray newPlaylist )
	{
		playlist = newPlaylist;
		// Keeps the index in range for the new list; index 5 with 3 entries becomes 2, and an
		// empty list gives 0. The new playlist must not be null.
		currentIndex = playlist.length() > 0 ? ( currentIndex % playlist.length() ) : 0;
	}

	static void setCurrentIndex( int index )
	{
		// No range check is done; an out-of-range index is caught when playIndex reads the entry.
		currentIndex = index;
	}

}; // AudioService
