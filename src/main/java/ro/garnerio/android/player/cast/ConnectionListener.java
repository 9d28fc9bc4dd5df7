/*
 * Reacts to Google API client connection events for a CastManager. It reads and writes the
 * manager's shared reconnecting flag and its static apiClient. A suspension marks the manager as
 * reconnecting, reports loading and a stop to its listener, and calls forceButtonVisibility(2).
 * The next onConnected either finishes that reconnect, tearing down if the hint says the receiver
 * app stopped, or, on a fresh connection, launches the receiver app and hands the result to
 * LaunchResultCallback. A null apiClient or any launch exception tears the manager down.
 */
package ro.garnerio.android.player.cast;

import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.LaunchOptions;
import com.google.android.gms.common.api.GoogleApiClient;

class ConnectionListener implements GoogleApiClient.ConnectionCallbacks {
    final CastManager castManager;

    ConnectionListener(CastManager castManager) {
        this.castManager = castManager;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Log.i(CastManager.TAG, "onConnectionSuspended cause=" + cause);
        castManager.reconnecting = true;

        if (castManager.listener != null) {
            castManager.listener.setLoading(true);
            castManager.listener.notifyStopped();
        }
        castManager.forceButtonVisibility(2);
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        // The flag is cleared first, so only the first onConnected after a suspension takes this
        // branch.
        if (castManager.reconnecting) {
            castManager.reconnecting = false;
            if ((connectionHint != null)
                    && connectionHint.getBoolean("com.google.android.gms.cast.EXTRA_APP_NO_LONGER_RUNNING")) {
                Log.d(CastManager.TAG, "the same app is not running anymore, so disconnect");
                // There is no return after this teardown, so the listener still receives
                // setLoading(false) below.
                castManager.teardown(true);
            }
            if (castManager.listener != null) {
                castManager.listener.setLoading(false);
            }
        } else {
            // Launch the media player app
            if (CastManager.apiClient == null) {
                // We wait too long, so just give up!
                Log.w(CastManager.TAG, "Arrived too late, the party's over.");
                castManager.teardown(true);
                return;
            }
            try {
                // setRelaunchIfRunning(false) makes the Cast SDK join a receiver app that is
                // already running instead of restarting it.
                LaunchOptions launchOpts = new LaunchOptions.Builder()
                        .setRelaunchIfRunning(false).build();

                Cast.CastApi.launchApplication(CastManager.apiClient,
                        castManager.receiverId,
                        launchOpts)
                        .setResultCallback(new LaunchResultCallback(this));

            } catch (Exception e) {
                Log.e(CastManager.TAG, "Failed to launch application", e);
                castManager.teardown(true);
            }

        }
    }
}
