/*
 * Registered on the client in startReceiverApp and attachListener; any failure result tears
 * CastManager down with stopReceiverApplication set to true.
 */
package ro.garnerio.android.player.cast;

class CastConnectionFailedListener implements com.google.android.gms.common.api.p {
    final CastManager castManager;

    CastConnectionFailedListener(CastManager castManager) {
		this.castManager = castManager;
	}

	@Override
    public void a(com.google.android.gms.common.a_2 result) {
        castManager.teardown(true);
    }
}
