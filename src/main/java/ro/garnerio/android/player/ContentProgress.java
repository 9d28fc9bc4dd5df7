package ro.garnerio.android.player;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

class ContentProgress implements ContentProgressProvider {
    final GarneRioPlayer player;

    ContentProgress(GarneRioPlayer player) {
        this.player = player;
    }

    /**
	 * Should return current content video progress, allowing the {@link AdsLoader} to optimize loading of video ads when unneeded. Return
	 * {@link VideoProgressUpdate#VIDEO_TIME_NOT_READY} if this value is not currently known.
	 */
	@Override
	public VideoProgressUpdate getContentProgress() {
		// Reports not ready while an ad plays, so the ad's position is never given as content
		// progress. Assumes videoPlayer is non-null.
		if (player.adPlaying || player.videoPlayer.getDuration() <= 0) {
			return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
		}
		return new VideoProgressUpdate(player.videoPlayer.getCurrentPosition(), player.videoPlayer.getDuration());
	}
}
