/*
 * Wraps an AudioService so code holding this binder can reach the service instance through
 * getService.
 */
package ro.garnerio.android.player;

import android.os.Binder;

public class AudioServiceBinder extends Binder {
	final AudioService service;

	public AudioServiceBinder(AudioService service) {
		this.service = service;
	}

	AudioService getService() {
        return this.service;
    }
}
