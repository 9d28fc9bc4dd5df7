package ro.garnerio.android.player;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent.AdErrorListener;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent.AdEventListener;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsLoader.AdsLoadedListener;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

/**
 * Bridges the IMA SDK and GarneRioPlayer. It requests ads, pauses and resumes content when the
 * SDK asks, and passes content completion on to the loader.
 */
public class AdsController implements AdErrorListener, AdEventListener, AdsLoadedListener, ContentCompleteListener {

	private static final String TAG = AdsController.class.getSimpleName();
	private ImaSdkFactory imaSdkFactory;
	private AdsLoader adsLoader;
	private AdDisplayContainer adDisplayContainer;
	private GarneRioPlayer player;
	private View touchView;
	boolean adPlaying;
	AdsManager adsManager;
	
	/**
	 * One loader serves every request. This object registers as the player's content-complete
	 * listener and as the loader's error and loaded listener.
	 */
	public AdsController(Context context, GarneRioPlayer player, View touchView) {
		this.touchView = touchView;
		this.player = player;
		this.player.setPlayerListener(this);
		adPlaying = false;
		imaSdkFactory = ImaSdkFactory.getInstance();
		adsLoader = imaSdkFactory.createAdsLoader(context);
		adsLoader.addAdErrorListener(this);
		adsLoader.addAdsLoadedListener(this);
	}
	
	private void attachTouchListener() {
		touchView.setOnTouchListener(new PlayPauseTouchListener(this));
	}
	
	private void detachTouchListener(){
		touchView.setOnTouchListener(null);
	}
	
	/**
	 * Once released, requestAds and onAdEvent return early and onAdError no longer resumes
	 * content. The loader itself stays alive.
	 */
	void release(){
		player = null;
	}

	/**
	 * Does nothing for a null or empty tag URL, or after release. Each request gets a new display
	 * container.
	 */
	public void requestAds(String adTagUrl) {
		if ( adTagUrl == null || adTagUrl.length() <= 0 || adsLoader == null || player == null ) {
			Log.v(TAG, "cannot request ad from empty URL or null player.");
			return;
		}
		
		Log.i(TAG, "requestAds from url=" + adTagUrl);
		adDisplayContainer = imaSdkFactory.createAdDisplayContainer();
		adDisplayContainer.setPlayer(player.getVideoAdPlayer());
		adDisplayContainer.setAdContainer(player.getAdUiContainer());

		AdsRequest request = imaSdkFactory.createAdsRequest();
		request.setAdTagUrl(adTagUrl);
		request.setAdDisplayContainer(adDisplayContainer);
		request.setContentProgressProvider(player.getContentProgressProvider());

		// show ad container during loading
		player.getAdUiContainer().setVisibility(View.VISIBLE);
		// The result arrives asynchronously in onAdsManagerLoaded or onAdError.
		adsLoader.requestAds(request);
	}

	@Override
	public void onContentComplete() {
		Log.i(TAG, "onContentComplete");
		if (adsLoader != null)
			adsLoader.contentComplete();
	}

	/**
	 * A new clip gets its own ads: the manager left from the previous clip is dropped.
	 */
	@Override
	public void onNewContent() {
		adPlaying = false;
		if (adsManager != null) {
			adsManager.destroy();
			adsManager = null;
		}
	}

	/**
	 * What to do when an ad error occurs
	 */
	@Override
	public void onAdError(AdErrorEvent adErrorEvent) {
		// Any loader or manager error falls back to content and hides the ad container, so a
		// failed ad does not leave content paused.
		Log.e(TAG, "Ad Error: " + adErrorEvent.getError().getMessage());
		adPlaying = false;
		if (player != null) {
			player.resumeContentAfterAd();
			player.getAdUiContainer().setVisibility(View.GONE);
		}
	}

	@Override
	public void onAdEvent(AdEvent adEvent) {
		// Events can still arrive after release, when player is null.
		if ( player == null ) {
			Log.e(TAG, "ad event arrived too late, the player is gone.");
			return;
		}
		
		// Log AdEvents

		Log.d(TAG, "Event: " + adEvent.getType());
		switch (adEvent.getType()) {
		// Relies on onAdsManagerLoaded having set adsManager before calling init.
		case LOADED:
			// Start ad as soon as it loads.
			adsManager.start();
			break;
		case CONTENT_PAUSE_REQUESTED:
			// Pause the content and transition into the ad.
			player.pauseContentForAd();
			adPlaying = true;
			
			// set our own touch listener while the ad plays
			attachTouchListener();
			break;
		case CONTENT_RESUME_REQUESTED:
			// Resume the content since the SDK is done playing ads (at least for
			// now)
			player.resumeContentAfterAd();
			adPlaying = false;
			
			// remove our listener
			detachTouchListener();
			break;
		// The finished manager is dropped here. A later request gets a new one through
		// onAdsManagerLoaded.
		case ALL_ADS_COMPLETED:
			if (adsManager != null) {
				adsManager.destroy();
				adsManager = null;
			}
			break;
		// PAUSED and RESUMED only change the flag. Content stays paused.
		case PAUSED:
			adPlaying = false;
			break;
		case RESUMED:
			adPlaying = true;
			break;
		default:
			break;
		}
	}

	@Override
	public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
		// adsManager loaded, get a reference to it
		adsManager = adsManagerLoadedEvent.getAdsManager();
		// Listeners are attached before init so that no event raised during init is missed.
		adsManager.addAdErrorListener(this);
		adsManager.addAdEventListener(this);
		adsManager.init();

	}
}
