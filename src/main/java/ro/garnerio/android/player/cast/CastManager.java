/*
 * Holds one process-wide cast session behind the getInstance singleton. attachListener starts
 * route discovery and reconnects an already selected route, and connectToRoute builds a Play
 * Services client carrying CastClientListener, ConnectionListener and
 * CastConnectionFailedListener. startRemotePlayer then registers the remote player with
 * MediaStatusListener. MediaStatusListener writes mediaInfo, playerState and idleReason back here.
 * Playback calls are gated by isConnected and report through the single CastCallbacks listener and
 * the weakly held ChromecastDialog. teardown resets the session, and removeListener and
 * releaseIfUnused stop discovery or release the client once the listener count reaches zero.
 */
package ro.garnerio.android.player.cast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.b.ad;
import android.support.v7.b.q;
import android.support.v7.b.r;
import android.util.Log;
import android.view.View;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.ah;
import com.google.android.gms.cast.aq;
import com.google.android.gms.cast.s;
import com.google.android.gms.cast.t;
import com.google.android.gms.cast.w;
import com.google.android.gms.cast.x;
import com.google.android.gms.cast.y;
import com.google.android.gms.common.api.u;
import com.google.android.gms.common.images.WebImage;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import ro.garnerio.android.player.ClipResolver;
import ro.garnerio.seenow.android.StringIds;

public class CastManager {
	static final String TAG = CastManager.class.getSimpleName();
	/**
	 * The route button is made visible only while this is above zero; see attachListener and
	 * forceButtonVisibility.
	 */
	static int routeCount = 0;
	private MediaRouteButton mediaRouteButton;
	/**
	 * Static and shared by every caller; null means no session. startReceiverApp replaces it and
	 * teardown clears it.
	 */
	static com.google.android.gms.common.api.m apiClient;
	/**
	 * Written only by setupRouteButton; until that runs it stays false, so isConnected and
	 * loadMedia fail.
	 */
	private static boolean playServicesAvailable = false;
	private Context context;
	private static CastManager instance;
	/**
	 * initFromContext overwrites this from resources and keeps this literal only when the resource
	 * string is empty.
	 */
	String receiverId = "CC1AD845";
	String appStatus = "";
	/**
	 * playerState and idleReason are copied from each remote status by MediaStatusListener and
	 * stay 0 until the first one arrives.
	 */
	int playerState = 0;
	int idleReason = 0;
	/**
	 * Amount adjustSubtitleSize adds to or subtracts from the subtitle font scale per call.
	 */
	private static float subtitleStep = 0.1f;
	private static long trackId = 1;
	/**
	 * Built from trackId once at class load; it holds the same id that loadMedia gives the
	 * subtitle track, and beginSeek sends it.
	 */
	private static long[] channelIds = new long[] {trackId};
	/**
	 * Incremented by attachListener and decremented by removeListener. Discovery is registered
	 * when it reaches 1 and unregistered when it returns to 0.
	 */
	private static int listenerCount = 0;
	boolean appStarted;
	/**
	 * While true the route button is disabled and updateAppStatus refuses to query; teardown
	 * clears it.
	 */
	boolean reconnecting;
	/**
	 * Lets MediaStatusListener clear the loading indicator once, on the first status after state 4
	 * ends.
	 */
	boolean wasBuffering = false;
	y remotePlayer ;
	com.google.android.gms.cast.r mediaInfo = null;
	/**
	 * Set by ChromecastDialogFactory. Being weak, it does not keep the dialog from being
	 * collected, so every reader must null-check get().
	 */
	WeakReference<ChromecastDialog> dialogRef = null;
	/**
	 * Single current callback target; attachListener and setListener replace it, and
	 * removeListener clears it only if it matches.
	 */
	CastCallbacks listener;

	private CastManager() {
		
	}
	
	/**
	 * Lazily creates the singleton. Every call rebinds the context, reloads the strings and
	 * refetches the router, so the most recent caller's Context is the one kept.
	 */
	public static CastManager getInstance(Context ctx) {
		if (instance == null) {
			instance = new CastManager();
		}
		instance.initFromContext(ctx);
		instance.router = r.a(ctx.getApplicationContext());
		return instance;
	}
	
	/**
	 * A new receiver app starts only when isConnected is false and no client exists or its e() is
	 * false. A null result from CastDevice.b for route.l() stops here.
	 */
	void connectToRoute(ad route) {
		if (route == null) {
			Log.e(TAG, "route is null. Shouldn't see this message");
			return;
		}
		if (!isConnected() && !(apiClient != null && apiClient.e())) {
			CastDevice device = CastDevice.b(route.l());
			if (device == null) {
				Log.d(TAG, "the selected device is null, cannot start receiver app");
				
			} else {
				startReceiverApp(device);
			}
		} else {
			Log.i(TAG,"already connected or connection in progress");
		}
	}
	
	/**
	 * A previous client whose d() or e() is true has c() called on it and is dropped, with
	 * appStarted reset, before the new client is built. b() is then called on the new client.
	 */
	private void startReceiverApp(CastDevice device)  {
		Log.d(TAG, "starting remote receiver app..");
		com.google.android.gms.cast.i apiOptionsBuilder = com.google.android.gms.cast.i.a(device, new CastClientListener(this)).a();
		if (apiClient != null) {
			if (apiClient.d() || apiClient.e()) {
				Log.w(TAG, "disconnect from the previous google client..");
				apiClient.c();
				apiClient = null;
				appStarted = false;
			}
		}
		apiClient = new com.google.android.gms.common.api.n(context.getApplicationContext())
				.a(com.google.android.gms.cast.a_2.b, apiOptionsBuilder)
				.a(connectionCallbacks)
				.a(connectionFailedListener)
				.b();
		apiClient.b();
	}
	
	/**
	 * The receiver id falls back to the built-in literal when the resource string is empty.
	 */
	private void initFromContext(Context ctx) {
		context = ctx;
		appStatus = ctx.getString(StringIds.chromecast_no_info);
		receiverId = ctx.getString(StringIds.chromecast_receiver_id);
		if (receiverId  == null || receiverId .length() == 0) {
			receiverId  = "CC1AD845";
		}
	}
	
	/**
	 * Returns "" unless connected with mediaInfo set. It reads the "streamID" metadata key that
	 * loadMedia fills with getSelectedStreamUrl.
	 */
	private String getStreamId() {
		String streamId = "";
		if (isConnected()) {
			if (mediaInfo != null) {
				streamId = mediaInfo.b().a("streamID");
				if (streamId == null) {
					streamId = "";
				}
			}
		}
		return streamId;
	}
	
	/**
	 * Clears mediaInfo, appStatus and reconnecting even when no client exists. Only the branch
	 * that stops a live client sets notificationSent, so listener.setConnected(false) fires only
	 * then.
	 */
	void teardown(boolean stopReceiverApplication) {
		Log.d(TAG, "teardown: " + stopReceiverApplication);
		Log.d(TAG, "teardown googleApiClient:" + (apiClient != null));
		boolean notificationSent = false;
		if (apiClient != null) {
			Log.d(TAG, "teardown appStarted:" + appStarted);
			Log.d(TAG, "teardown connected:" + (apiClient.d() || apiClient.e()));
			if (stopReceiverApplication 
					&& (apiClient.d() || apiClient.e())) {
				try {
					// Errors here are logged and the disconnect below is still scheduled.
					com.google.android.gms.cast.a_2.c.a(apiClient);
					if (remotePlayer != null) {
						com.google.android.gms.cast.a_2.c.a(apiClient, remotePlayer.b());
						remotePlayer = null;
					}
				} catch (IOException e) {
					Log.e(TAG, "Exception while removing channel", e);
				} catch (IllegalStateException e) {
					Log.e(TAG, "Exception while removing channel", e);
				}
				final com.google.android.gms.common.api.m lastClient = apiClient;
				if (lastClient != null) {
					// new Handler() binds to the calling thread's Looper, so teardown must run on
					// a thread that has one. The captured client gets c() 100 ms later, after
					// apiClient has already been nulled below.
					new Handler().postDelayed(new DisconnectRunnable(this, lastClient), 100);
				}
				
				notificationSent = true;
			}
			// Reached for teardown(false) too, as called from releaseIfUnused: the reference is
			// dropped without stopping the receiver app.
			appStarted = false;
			apiClient = null;
		}
		mediaInfo = null;
		appStatus = "";
		Log.d(TAG, "teardown listener:" + (listener != null) + " " + this);
		if (listener != null && notificationSent) {
			listener.setConnected(false);
			if (reconnecting) {
				listener.setLoading(false);
			}
		}
		reconnecting = false;
		if (dialogRef != null) {
			ChromecastDialog dialog = dialogRef.get();
			if (dialog != null) {
				dialog.refreshStatusText();
			}
		}
	}

	/**
	 * Queries only when a client exists, appStarted is true and reconnecting is false; otherwise
	 * it logs the collected reasons. Any exception counts as an empty status. The listener and
	 * dialog are notified only when the new status differs from appStatus: with appStatus "" and a
	 * failing query, nothing changes and no one is notified.
	 */
	final void updateAppStatus() {
		String error = "";
		if (apiClient == null) {
			error += "no GoogleApiClient ";
		}
		if (!appStarted) {
			error += " application not started";
		}
		if (reconnecting) {
			error += " connection suspended (recconecting in process)";
		}
		if (error.length() > 0) {
			Log.w(TAG, "cannot update the app status, reason: " + error);
		} else {
			Log.d(TAG, "requesting app status..");
			String status;
			try {
				status = com.google.android.gms.cast.a_2.c.b(apiClient);
			} catch (Exception e) {
				Log.e(TAG, "(maybe you should't see this) Trying to get the app status, but got an error: " + e.getMessage() );
				status = "";
			}
			if ((status != null) && (status.compareTo(this.appStatus) != 0)) {
				Log.d(TAG, "onApplicationStatusChanged from " + appStatus + " to: " + status);
				appStatus = status;
	        	if (listener != null) {
	        		listener.onTitleChanged(appStatus);
	        	}
	        	if (dialogRef != null) {
	        		ChromecastDialog dialog = dialogRef.get();
	        		if (dialog != null) {
	        			dialog.refreshStatusText();
	        		}
	        	}				
			} else {
				Log.d(TAG, "the status remains the same:" + this.appStatus + "new appStatus=" + status);
			}
		}
	}

	/**
	 * Each call creates a fresh remote player with its own MediaStatusListener and registers it on
	 * the client under remotePlayer.b(). A registration failure is only logged, and the status
	 * request still runs, doing nothing if isConnected is false.
	 */
	final void startRemotePlayer() {
		Log.d(TAG, "start remote player..");
		remotePlayer = new y();
		remotePlayer.a(new MediaStatusListener(this));
        try {
        	com.google.android.gms.cast.a_2.c.a(apiClient, remotePlayer.b(), remotePlayer);
        } catch (Exception e) {
        	Log.e(TAG, "Exception while creating channel", e);
        }
        requestStatusUpdate();
    }
	
	/**
	 * Created once per manager and reused for every client, which lets attachListener re-register
	 * the same objects on a surviving client.
	 */
	private final ConnectionListener connectionCallbacks = new ConnectionListener(this);
	private final com.google.android.gms.common.api.p connectionFailedListener = new CastConnectionFailedListener(this);
	private final RouteCallback routerCallback = new RouteCallback(this);
    /**
     * Set by beginSeek and cleared by SeekResultCallback; adjustSubtitleSize refuses to act while
     * it is true.
     */
    boolean seeking = false;
	r router;
    /**
     * Matches routes in the REMOTE_PLAYBACK category; used both for discovery and for the route
     * button.
     */
    private final android.support.v7.b.o routeSelector = new q().a(
    		"android.media.intent.category.REMOTE_PLAYBACK").a();

    /**
     * Sends channelIds on the remote player and keeps seeking set until SeekResultCallback runs.
     * LoadResultCallback calls it after a successful VOD load that has subtitles.
     */
    final void beginSeek() {
    	if (isConnected()) {
	    	seeking = true;
			remotePlayer.a(apiClient, channelIds)
				.a(new SeekResultCallback(this));
    	}
    }
    
    private u<ah> createResultCallback() {
    	return new PlayResultCallback(this);
    }
    
    /**
     * The null callback means the returned result is not handled here.
     */
    public void requestStatusUpdate() {
    	if (isConnected()) {
			remotePlayer.c(apiClient)
    			.a(null);
    	}
    }
    
    /**
     * Shows loading before sending; PlayResultCallback clears it when the result arrives.
     */
    public void seekTo(int position) {
    	if (isConnected() && remotePlayer != null) {
        	if (listener != null) {
        		listener.setLoading(true);
        	}
			remotePlayer.a(apiClient, position).a(createResultCallback());
    	}
    }

	
	/**
	 * The button is hidden first and is shown later by attachListener or forceButtonVisibility.
	 * Below FROYO, Play Services count as unavailable. Otherwise only a zero result from g.a
	 * counts as available. For other codes, g.a(errorId, activity, 0) is invoked only when g.b
	 * accepts the code and the context is an Activity. The selector and RouteDialogFactory are set
	 * only in the available case.
	 */
	public void setupRouteButton(MediaRouteButton cb) {
    	if (cb == null) {
    		Log.e(TAG, "No MediaRouteButton provided. You shouldn't see this message. Please check the code!");
    	    return;
    	}
	    Context codebaseCtx = cb.getContext();
		mediaRouteButton = cb;
	
	    mediaRouteButton.setVisibility(View.GONE);
	    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.FROYO) {
	    	playServicesAvailable = false;
	    	Log.w(TAG, "the android API level " + android.os.Build.VERSION.SDK_INT + " is too low, so the cast button is hidden for good");
	    } else {
	    	int errorId = com.google.android.gms.common.g.a(codebaseCtx);
	    	playServicesAvailable = (errorId == 0);
	    	if (!playServicesAvailable ) {
		    	if (com.google.android.gms.common.g.b(errorId) && (codebaseCtx instanceof Activity)) {
		    		Log.i(TAG, "ask the user to fix the google play services issue");
		    		com.google.android.gms.common.g.a(errorId, (Activity) codebaseCtx, 0);
		    	} else {
		    		Log.w(TAG, " the device doesn't have the googlePlay services installed, so the cast button is hidden for good.");
		    	}    		
	    	} else {
	    		Log.d(TAG, "setting the media route button...");
	    		mediaRouteButton.setRouteSelector(routeSelector);
	    		mediaRouteButton.setDialogFactory(new RouteDialogFactory(this));
	    	}
	    }	    
	}
	
	public void attachListener(MediaRouteButton cb, CastCallbacks l) {
		if (cb == null) {
			Log.e(TAG, "null button, shouldn't see this.");
			return;
		}
		Log.d(TAG, "set listener to " + (l==null?"":l.getClass().getSimpleName()) + " " + this);
        listener = l;
        listenerCount++;
        this.router = android.support.v7.b.r.a(cb.getContext().getApplicationContext());
        // Only the first listener registers routerCallback with flag 4 and, if a client survived,
        // calls b() on it and re-registers the callbacks.
        if (listenerCount == 1) {
        	router.a(routeSelector, routerCallback, 4);
        	if (apiClient != null) {
        		Log.i(TAG, "Google API client not null on start");
        		apiClient.b();
        		apiClient.a(connectionCallbacks);
        		apiClient.a(connectionFailedListener);
        	}
     	}
        
        mediaRouteButton = cb;
        initFromContext(mediaRouteButton.getContext());
		// The button is made visible before connectToRoute because isConnected requires a visible
		// button. An already-live session is therefore reported as connected rather than
		// restarted.
		ad route = router.c();
		if (route != null && !route.f()) {
			Log.d(TAG, "detected a valid selected route, ensure an app is launched..");
			mediaRouteButton.setVisibility(View.VISIBLE);
        	connectToRoute(route);
		} else {
			mediaRouteButton.setVisibility(routeCount > 0 ? View.VISIBLE : View.GONE);
		}
	}

	public void setListener(CastCallbacks l) {
        listener = l;
        // Passes 0 to show the button when routes exist if a listener is set, and 1 to hide it
        // when the listener is null.
        forceButtonVisibility( hasListener() ? 0 : 1);
	}

	/**
	 * hasSubtitles guarantees a connection and a non-null mediaInfo before the style is read. The
	 * style object is changed in place, then sent. Example: scale 1.0 with higher=true gives 1.1;
	 * scale 0.05 lowered gives -0.05, which is clamped to 0.
	 */
	public void adjustSubtitleSize(boolean higher) {
		if (!hasSubtitles() || seeking ) {
			Log.e(TAG, "cannot change the subtitles for the chromecast.");
			return;
		}
		aq style = mediaInfo.e();
		float prevSize = style.a();
		float newSize = prevSize + (higher?1:-1)*subtitleStep;
		if (newSize < 0) {
			newSize = 0;
		}
		Log.d(TAG, "sub font scaled to:" + newSize);
		style.a(newSize);
		remotePlayer.a(apiClient, style);
	}
	
	
	/**
	 * Returns true when a load was sent or the same stream is already active. It returns false
	 * when a check fails or the load call throws, without touching the player on a failed check.
	 */
	public boolean loadMedia(String url, ClipResolver mi, final int desiredPosition) {
		Log.d(TAG, "tryStartVideo");
		String error = "";
		boolean status = false;
		if (mi == null) {
			error=  "empty play param";
		}
		if (!playServicesAvailable) {
			error=   " the google play services are not installed.";
		}
		if (!isConnected()) {
			error=  " no chromecast device connected";
		}
		if (error.length() > 0) {
			Log.e(TAG, error);
			status = false;
		} else {
	    	String lastStreamID = getStreamId();
	    	// A matching streamID while in state 2 or 4 skips reloading and only refreshes the app
	    	// and player status.
	    	if (isPlayingOrBuffering()  && (lastStreamID != null) 
		    			&& (lastStreamID.length() >  0) 
		    			&& (mi.getSelectedStreamUrl().compareTo(lastStreamID) == 0)  ){
		    	    	// already playing the same mediaItem
		    	Log.i(TAG, "already playing the same video");
		        updateAppStatus();
		        requestStatusUpdate();
		    	status = true;		    	    	
		   } else {
			   Log.i(TAG, "loadingVideo: " + mi.streamTitle);
			   t movieMetadata = new t(mi.isVod()?1:0);
		    	movieMetadata.a("com.google.android.gms.cast.metadata.TITLE", mi.streamTitle);
		    	Uri u = null;
		    	try {
		    		u = Uri.parse(mi.thumbnailUrl);
		    	} catch (Exception ignore) {}
		    	if (u != null) {
		    		movieMetadata.a(new WebImage(u));
		    	}
				movieMetadata.a("com.google.android.gms.cast.metadata.SERIES_TITLE", mi.description);
				movieMetadata.a("com.google.android.gms.cast.metadata.SEASON_NUMBER", mi.width);
				movieMetadata.a("com.google.android.gms.cast.metadata.EPISODE_NUMBER", mi.height);
				// This key is what getStreamId and MediaStatusListener later compare.
				movieMetadata.a("streamID", mi.getSelectedStreamUrl());
		    	int mediaType;
		    	// Type 1 for VOD and 2 otherwise; this also chooses which load call and callback
		    	// are used below.
		    	if (mi.isVod() ) {
		    		mediaType = 1;
		    	} else {
		    		mediaType = 2;
		    	}
		    	String videoUrl = url;
		    	Log.d(TAG, "setting chromecast player with url="+videoUrl);
		    	String contentType;
		    	// The checks run in order, so ".m3u8" wins over ".ism". Example:
		    	// "x.ism/Manifest?a" gets the smooth-streaming type, and a URL matching none of
		    	// them gets "video/mp4".
		    	if (videoUrl.contains(".m3u8")) {
		    		contentType = "application/x-mpegurl";
		    	} else if (videoUrl.contains(".ism") || (videoUrl.contains("Manifest?"))){
		    		contentType = "application/vnd.ms-sstr+xml";
		    	} else {
		    		contentType = "video/mp4";
		    	}
		    	
		    	s mediaBuilder = new s(videoUrl);
				List<w> tracks = new ArrayList<w>();
				aq style = new aq(); 
				String subUrl = mi.getSubtitlesFor(true);
				// Only VOD items with a non-empty subtitle URL get a track, with id trackId, and a
				// style; other items load without either.
				if (mi.isVod() && subUrl.length() > 0) {
					// if there is a subtitle and this is a movie
					w rt = new x(trackId, 1).b("ro").a(subUrl).a(1).a();
					tracks.add(rt);
				    style.b(Color.parseColor("#01000000"));
				    style.a(-1);
					style.d(Color.parseColor("#ff000000"));
					style.c(1);
					style.e(0);
					mediaBuilder.a(tracks).a(style);
				}
				com.google.android.gms.cast.r videoInfo = mediaBuilder.a(contentType)
		        	.a(mediaType)
		        	.a(movieMetadata)
		        	.a();
		    	// Loading is shown before sending. The result callback clears it, or the catch
		    	// path below clears it if the call throws.
		    	if (listener != null) {
		    		listener.setLoading(true);
		    	}

		    	try {
		    		// Live media loads with no start position and uses PlayResultCallback. VOD
		    		// passes desiredPosition and LoadResultCallback, which receives subUrl and may
		    		// call beginSeek.
		    		if (mediaType == 2) {
		    			remotePlayer.a(apiClient, videoInfo, true).a(createResultCallback());
		    		} else {
		    			remotePlayer.a(apiClient, videoInfo, true, desiredPosition)
		    			.a(new LoadResultCallback(this, mi, subUrl));
		    		}
		    		error = "";
		    	} catch (IllegalStateException e) {
		    		error = "Problem occurred with media during loading: " + e;
		    	} catch (Exception e) {
		    		error = "Problem opening media during loading: "+ e;
		    	}
		    	if (error.length() > 0) {
		            Log.e(TAG, error);
		            if (listener != null) {
		            	listener.setLoading(false);
		            }
		    	} else {
		    		status = true;
		    	}
        	 		    	
		    }
		}
		return status;
	}
	
	// 0 shows the button when routes exist, 1 hides it, 2 disables it
	public void forceButtonVisibility(int requestedVisibility) {
		if (mediaRouteButton == null) {
			Log.w(TAG, "cannot forceChromecastButtonVisiblility: button is null.");
			return;
		}
		mediaRouteButton.setEnabled(requestedVisibility != 2 && !reconnecting);
		if (requestedVisibility == 1) {
			mediaRouteButton.setVisibility(View.GONE);
		} else {
			mediaRouteButton.setVisibility( (routeCount > 0) ? View.VISIBLE : View.GONE);
		}
	}
	
	/**
	 * The count drops whichever listener is passed. At zero, discovery stops and context is
	 * dropped. The listener is cleared only if l is the current one, so removing a stale listener
	 * keeps the newer one.
	 */
	public void removeListener(CastCallbacks l) {
    	listenerCount--;
    	if (listenerCount == 0) {
    		// last listener is stopping, we stop discovery too.
    		Log.i(TAG, "onroute REM " + routerCallback);
    		router.a(routerCallback);
    		context = null;
    	}
        if ((l != null) && (l == listener)) {
        	Log.i(TAG, "removing listener... " + l.getClass().getSimpleName());
        	listener = null;
        }
		
	}
	
	public boolean hasListener() {
		return listener != null;
	}
	
	/**
	 * At count zero, c() is called on the client and teardown(false) clears the state. The
	 * listener is not told, because that path never sets notificationSent.
	 */
	public void releaseIfUnused() {
		if (listenerCount == 0) {
			if (apiClient != null) {
				apiClient.c();
			}
			teardown(false); 
		}
	}
	
	/**
	 * Also requires the route button to be visible, so hiding it through forceButtonVisibility(1),
	 * or having routeCount at 0, turns every playback call into a no-op.
	 */
	public boolean isConnected() {
		return playServicesAvailable && appStarted
				&& (apiClient != null) && apiClient.d()
				&& mediaRouteButton != null
				&& mediaRouteButton.getVisibility() ==  View.VISIBLE;
	}
	
	/**
	 * Accepts the same two states MediaStatusListener reports as active to onStateChanged.
	 */
	public boolean isPlayingOrBuffering() {
		return (playerState == 2) || (playerState == 4);
	}
	
	public int getPlayerState() {
		return playerState;
	}
	
	public int getIdleReason() {
		return idleReason;
	}
	
	public String getAppStatus() {
		return appStatus;
	}
	
	/**
	 * Shows loading first; PlayResultCallback clears it whatever the result.
	 */
	public void pauseMedia() {
		if (isConnected()) {
        	if (listener != null) {
        		listener.setLoading(true);
        	}
	        Log.i(TAG,"pauseMedia..");
			remotePlayer.a(apiClient).a(createResultCallback());
		}
	}

	/**
	 * Same loading handling as pauseMedia, but sends remotePlayer.b instead of remotePlayer.a.
	 */
	public void playMedia() {
		if (isConnected()) {
        	if (listener != null) {
        		listener.setLoading(true);
        	}
	        Log.i(TAG,"playMedia..");
			remotePlayer.b(apiClient).a(createResultCallback());
		}
	}
	
	/**
	 * True only when connected with mediaInfo set and at least one non-null track returns 1 from
	 * a(); an empty or null track list gives false.
	 */
	public boolean hasSubtitles() {
		boolean status = false;
		if (isConnected()) {
			if (mediaInfo != null) {
				List<w> tracks = mediaInfo.d();
				if ((tracks != null) && (tracks.size()>0)) {
					for (w track:tracks) {
						if ((track != null) && (track.a() == 1)) {
							status = true;
							break;
						}
					}
				} 
			}
		}
		return status;
	}
}
