/*
 * Receives the index, message, playing-state and track callbacks that AudioPlayerDelegateReceiver
 * derives from service broadcasts.
 */
package ro.garnerio.android.player;

public interface PlayerDelegate {
	void setIndex(int currentIndex);
	void showMessage(String text);
	void setPlaying(boolean playing);
	void selectTrack(int currentIndex);
	void highlightTrack(int currentIndex);
}
