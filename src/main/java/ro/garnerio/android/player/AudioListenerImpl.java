/*
 * Turns the audio delegate's callbacks into player UI state. A track select turns the loading
 * indicator on, and a stop or an error turns it off. An error message also opens dialog 7, a
 * playing change sets the paused state only for player type 3, and an index change moves the
 * overlay selection.
 */
package ro.garnerio.android.player;

import android.util.Log;

/**
 * Passes live audio player callbacks on to GarneRioPlayer.
 */
class AudioListenerImpl implements PlayerDelegate {

    private final GarneRioPlayer player;

    AudioListenerImpl(GarneRioPlayer GarneRioPlayer) {
	this.player = GarneRioPlayer;
    }

    @Override
    public void setIndex(int index) {
	player.setOverlaySelection(player.selectedSeries, index, false);
	Log.i("MDPlayer", "AudioItemChanged to: " + index);
    }

    @Override
    public void showMessage(String msg) {
	Log.w("MDPlayer", "AudioItemOnError=" + msg);
	// Loading is cleared before dialog 7 opens, the same code ErrorDialogListener treats as a live
	// audio retry.
	player.setLoading(false);
	player.showDialog(7);
    }

    @Override
    public void setPlaying(boolean playing) {
	// 3 is the live audio player type
	if (player.getPlayerType() == 3)
	    player.setPausedState(!playing);
    }

    @Override
    public void highlightTrack(int index) {
	Log.d("MDPlayer", "AudioItemPrepareStop");
	player.setLoading(false);
	if (player.liveAudioPlayer != null) {
	    // Playback restarts from the value getPlayingState returns; the index argument is not
	    // passed to this call.
	    player.playStationAt(player.liveAudioPlayer.getPlayingState());
	}
    }

    @Override
    public void selectTrack(int index) {
	player.setLoading(true);
    }

}
