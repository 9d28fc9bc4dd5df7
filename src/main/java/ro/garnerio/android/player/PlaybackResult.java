/*
 * Lists the three outcomes a playback attempt can report.
 */
package ro.garnerio.android.player;

public enum PlaybackResult {
	SUCCESS, FAILURE, ERROR_MESSAGE
}
