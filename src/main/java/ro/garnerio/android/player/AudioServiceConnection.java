package ro.garnerio.android.player;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

/**
 * Keeps player.service in step with the binding. It is null when the binder is another type or the
 * service disconnects, so users of player.service must check for null.
 */
class AudioServiceConnection implements ServiceConnection {
	final AudioPlayer player;
	private final String tag;

	AudioServiceConnection(AudioPlayer audioPlayer) {
		this.player = audioPlayer;
		this.tag = "ServiceConnection";
	}

	//called when the player is bound to the audio service
	@Override
	public void onServiceConnected(ComponentName className, IBinder binder) {
		//get service
		this.player.service = binder instanceof AudioServiceBinder ? ((AudioServiceBinder) binder).getService() : null;
		Log.i(this.tag, String.format("onServiceConnected service=%s", this.player.service));
	}

	//onServiceDisconnected method called when the service disconnects
	@Override
	public void onServiceDisconnected(ComponentName classname) {
		this.player.service = null;
	}
}
