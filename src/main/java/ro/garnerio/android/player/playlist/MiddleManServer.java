/*
 * Accepts connections on local port 1935 and hands each one to a ClientHandler on its own thread.
 * Handlers read remoteHost and remotePort for the upstream, and BUFFER_SIZE is HttpMessage's block
 * size. Any exception, including a failed accept, ends the accept loop.
 */
package ro.garnerio.android.player.playlist;

import android.util.Log;

import java.net.ServerSocket;
import java.net.Socket;

public class MiddleManServer implements Runnable {
	public static int LISTEN_PORT = 1935;
	static int BUFFER_SIZE = 4096;

	int remotePort;
	String remoteHost;

	private ServerSocket serverSocket;
	private boolean stopped;

	@Override
	public void run() {
		try {
			Log.i("PassMM", "starting listener");
			serverSocket = new ServerSocket(1935);
			while (!stopped) {
				Socket clientSocket = serverSocket.accept();
				Log.i("PassMM", "accepted client connection");
				Thread thread = new Thread(new ClientHandler(this, clientSocket));
				if (!stopped) {
					thread.start();
				}
			}
		} catch (Exception e) {
			Log.e("PassMM", "Exception in main middleman thread: " + e.getMessage());
			e.printStackTrace();
		}
	}
}
