/*
 * Logs a ClientHandler's bytesSent each time its timer fires, truncated by integer division:
 * 1500000 bytes prints 1464kb (1mb).
 */
package ro.garnerio.android.player.playlist;

import android.util.Log;

import java.util.TimerTask;

class TransferLogTask extends TimerTask {
	final ClientHandler handler;

	TransferLogTask(ClientHandler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		Log.i("PassMM", "sent " + handler.bytesSent / 1024 + "kb (" + handler.bytesSent / 1024 / 1024 + "mb)");
	}
}
