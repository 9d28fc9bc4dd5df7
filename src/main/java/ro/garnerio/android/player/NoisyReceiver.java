/*
 * Keeps one lazily created receiver for the audio-becoming-noisy broadcast and forwards it to the
 * listener from the latest register call. register unregisters from any earlier context before
 * storing the new context and listener. unregister clears both.
 */
package ro.garnerio.android.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Utility singleton used to notify the player that the audio is not handled properly anymore by the current device.
 * For example if the headphones are disconnected.
 */
public class NoisyReceiver extends BroadcastReceiver {

	private static NoisyReceiver instance;
	private Context context;
	private NoisyListener listener;

	private NoisyReceiver() {

	}

	public static void unregister() {
		if (instance != null) {
			if (instance.context != null) {
				instance.context.unregisterReceiver(instance);
			}

			// Both fields are cleared even when no context was set, so later broadcasts forward
			// nothing.
			instance.context = null;
			instance.listener = null;
		}
	}

	public static void register(Context context, NoisyListener listener) {
		if (instance == null) {
			instance = new NoisyReceiver();
		}
		// Without this, a second register call would leave the earlier registration active
		// alongside the new one.
		if (instance.context != null) {
			instance.context.unregisterReceiver(instance);
		}
		instance.listener = listener;
		instance.context = context;
		instance.context.registerReceiver(instance, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
			// Broadcasts that arrive after unregister are dropped here, because the listener is
			// null.
			if (listener != null) {
				listener.onBecomingNoisy();
			}
		}
	}
}
