package ro.garnerio.android.player;

/**
 * Callback used when the audio becomes noisy.
 * 
 */
public interface NoisyListener {

	/**
	 * Called when the audio becomes noisy.
	 */
	public void onBecomingNoisy();
}
