/*
 * Calls c() on the client that teardown captured, when the Handler runs it 100 ms later, even
 * though apiClient has since been nulled.
 */
package ro.garnerio.android.player.cast;

class DisconnectRunnable implements Runnable {
    private final com.google.android.gms.common.api.m apiClient;
    final CastManager castManager;

    DisconnectRunnable(CastManager castManager, com.google.android.gms.common.api.m apiClient) {
        this.castManager = castManager;
		this.apiClient = apiClient;
	}

	@Override
    public void run() {
        apiClient.c();
    }
}
