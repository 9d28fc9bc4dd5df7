package ro.garnerio.android.player;

/**
 * Notified when the content has finished playing.
 *
 */
public interface ContentCompleteListener {
	/**
	 * AdsController passes this on to the IMA loader's contentComplete.
	 */
	void onContentComplete();

	/**
	 * A new clip is about to start.
	 */
	void onNewContent();
}
