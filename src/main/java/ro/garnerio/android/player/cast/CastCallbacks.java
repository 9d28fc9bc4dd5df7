/*
 * Callback interface through which cast code reports loading, connection, stop, error, playback
 * progress, title changes and state changes.
 */
package ro.garnerio.android.player.cast;

public interface CastCallbacks {
    void setLoading(boolean loading);

    void setConnected(boolean connected);

    void notifyStopped();

    void onError(String msg);

    void onProgress(long lengthSeconds, long progressSeconds);

    void onTitleChanged(String newTitle);

    void onStateChanged(boolean isPlaying, int state);
}
