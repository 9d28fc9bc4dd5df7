/*
 * Serves the IMA SDK's video ad player calls through a GarneRioPlayer, using its video player,
 * adPlaying flag and callback list instead of holding state of its own. loadAd sets the shared
 * flag and either hands the ad URI to the cast path or loads it into the local player. playAd then
 * shows the controls and starts playback.
 */
package ro.garnerio.android.player;

import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer.VideoAdPlayerCallback;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

class AdVideoPlayer implements VideoAdPlayer {

	final GarneRioPlayer player;
	AdVideoPlayer(GarneRioPlayer GarneRioPlayer)
	{
		this.player = GarneRioPlayer;
	}
	
	@Override
	public void addCallback(VideoAdPlayerCallback callback) {
		Log.i("VideoAdPlayer IMA", "addCallback");
		player.adCallbacks.add(callback);

	}

	@Override
	public VideoProgressUpdate getAdProgress() {
		Log.v("VideoAdPlayer IMA", "getAdProgress: ");
		// Reports not-ready while no ad plays, before the player exists, or while the duration is
		// zero or negative, so the SDK never gets a 0/0 progress.
		if (!player.adPlaying || player.videoPlayer == null || player.videoPlayer.getDuration() <= 0)
			return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
		return new VideoProgressUpdate(player.videoPlayer.getCurrentPosition(), player.videoPlayer.getDuration());
	}

	@Override
	public void loadAd(String url) {
		Log.i("VideoAdPlayer IMA", "loadAd");
		// Set before loading so this class's getAdProgress and ContentProgress already treat the
		// player as showing an ad.
		player.adPlaying = true;
		try {
			if (player.chromecastManager.isConnected()) {
				// While casting, the ad URI is only stored as the surface view's tag and the view
				// is shown; nothing is loaded locally here.
				player.surfaceView.setTag(Uri.parse(url));
				player.surfaceView.setVisibility(View.VISIBLE);
			} else {
				player.loadPlayerWithUri(Uri.parse(url));
			}

		} catch (Exception e) {
			// Any load failure clears the flag and calls onError on every registered callback, so
			// the SDK can move past the ad.
			e.printStackTrace();
			player.adPlaying = false;
			for (VideoAdPlayerCallback callback : player.adCallbacks) {
				callback.onError();
			}
		}
	}

	@Override
	public void pauseAd() {
		Log.i("VideoAdPlayer IMA", "pauseAd");
		player.videoPlayer.pause();
	}

	@Override
	public void playAd() {
		Log.i("VideoAdPlayer IMA", "playAd");
		player.adPlaying = true;
		player.showControlsOnly();
		player.videoPlayer.start();
	}

	@Override
	public void removeCallback(VideoAdPlayerCallback callback) {
		Log.i("VideoAdPlayer IMA", "removeCallbacks");
		player.adCallbacks.remove(callback);
	}

	@Override
	public void resumeAd() {
		Log.i("VideoAdPlayer IMA", "resumeAd");
		// Resuming does the same as playing: it sets the flag, shows the controls and starts the
		// player again.
		playAd();
	}

	@Override
	public void stopAd() {
		Log.i("VideoAdPlayer IMA", "stopAd");
		player.videoPlayer.pause();
	}
}
