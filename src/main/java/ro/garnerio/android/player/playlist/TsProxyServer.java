package ro.garnerio.android.player.playlist;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.net.ServerSocket;
import java.net.Socket;

import ro.garnerio.android.player.GarneRioPlayer;

/**
 * Local proxy that serves the TS segments of a playlist to the player as a
 * single chunked stream (no content-length).
 * 
 */
public class TsProxyServer implements Runnable {
	public static int LISTEN_PORT = 1935;

	// a queued segment with this duration marks the end of the stream
	public static int END_DURATION_MARKER = -2;

	private WeakReference<GarneRioPlayer> playerRef;

	String host;
	int port;
	String folder;
	String playlistFile;

	volatile boolean stopped;
	private volatile ServerSocket serverSocket;
	private Thread listenerThread;

	private String url, lastPlaylistFile;

	public TsProxyServer(GarneRioPlayer player) {
		Log.i("TSMM", "Starting TS Proxy");
		playerRef = new WeakReference<GarneRioPlayer>(player);

		// start the server thread
		stopped = false;
		listenerThread = new Thread(this);
		listenerThread.start();
	}

	public String firstVariantUri(M3u8Playlist playlist) {
		// take the first variant
		M3u8Variant variant = playlist.variants.getFirst();
		return variant.uri;
	}

	public void stop() {
		stopped = true;
		try {
			ServerSocket socket = serverSocket;
			if (socket != null) {
				socket.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setUrl(String url) {
		this.url = url;
		String hostAndUri = this.url.substring("http://".length());
		int i = hostAndUri.indexOf('/');
		host = hostAndUri.substring(0, i);
		folder = hostAndUri.substring(i);

		// parse the server name for port information
		if (!host.contains(":")) {
			port = 80;
		} else {
			i = host.indexOf(':');
			port = Integer.parseInt(host.substring(i + 1));
			host = host.substring(0, i);
		}

		// parse the file name
		i = folder.indexOf("playlist.m3u8");
		playlistFile = folder.substring(i);
		lastPlaylistFile = playlistFile;
		folder = folder.substring(0, i);

		Log.i("TSMM", "[setURL] server: " + host + " | port: " + port + " | folder: " + folder + " | file: " + playlistFile);
		Log.i("TSMM", "Calling get playlist from set url");
	}

	@Override
	public void run() {
		try {
			Log.i("TSMM", "starting listener");
			serverSocket = new ServerSocket(LISTEN_PORT);
			if (stopped) {
				serverSocket.close();
			}
			while (!stopped) {
				Socket clientSocket = serverSocket.accept();
				Log.i("TSMM", "accepted client connection");

				// serve the client on its own thread
				Thread thread = new Thread(new TsClientHandler(this, clientSocket));
				if (!stopped) {
					thread.start();
				} else {
					clientSocket.close();
				}
			}
		} catch (Exception e) {
			Log.e("TSMM", "Exception in main middleman thread: " + e.getMessage());
			e.printStackTrace();
		}
	}
}
