/*
 * Handles the asynchronous result of the receiver app launch started in
 * ConnectionListener.onConnected. When status.e() holds and the static apiClient is still set, it
 * marks the app as started, refreshes and logs appStatus, starts the remote player and reports the
 * connection to the listener. Otherwise it tears the manager down.
 */
package ro.garnerio.android.player.cast;

import android.util.Log;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

class LaunchResultCallback implements ResultCallback<Cast.ApplicationConnectionResult> {
    final ConnectionListener connectionListener;

    LaunchResultCallback(ConnectionListener listener) {
        connectionListener = listener;
    }

    @Override
    public void onResult(Cast.ApplicationConnectionResult result) {
        Status status = result.getStatus();
        Log.d(CastManager.TAG, "receiver connected to chromecast..status=" + status);

        // apiClient is checked again because this result arrives after the launch call has already
        // returned.
        if (status.e() && (CastManager.apiClient != null)) {
            connectionListener.castManager.appStarted = true;
            connectionListener.castManager.updateAppStatus();
            Log.i(CastManager.TAG, "appStatus on connect=" + connectionListener.castManager.appStatus);
            connectionListener.castManager.startRemotePlayer();
            if (connectionListener.castManager.listener != null) {
                connectionListener.castManager.listener.setConnected(true);
            }
        } else {
            connectionListener.castManager.teardown(true);
        }
    }
}
