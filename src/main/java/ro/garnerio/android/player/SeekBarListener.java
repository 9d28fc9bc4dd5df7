package ro.garnerio.android.player;

/**
 * Gets the seek bar itself, so one listener can serve several bars.
 */
public interface SeekBarListener {

	/**
	 * Called each time the progress of a seek bar is modified.
	 */
	public void onSeekChanged(CustomSeekbar seekBar);

}
