package ro.garnerio.android.player;

/**
 * Notified if errors occur in the GarneRioPlayer.
 * 
 * 
 */
public interface PlayerErrorListener {

	/**
	 * Receives the player that raised the error, along with its code and message.
	 */
	void onPlayerStateChanged(GarneRioPlayer GarneRioPlayer, int errorCode, String errorMessage, boolean isLocal);

}
