package ro.garnerio.android.player.playlist;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

class TsClientHandler implements Runnable {
	final TsProxyServer server;
	private Socket clientSocket;
	private Thread fetchThread;
	LinkedBlockingQueue<M3u8Segment> segmentQueue;
	int byteCount;
	/** Folder of the media playlist whose segments are queued; a master playlist's variant moves it. */
	String segmentFolder;

	public TsClientHandler(TsProxyServer server, Socket clientSocket) {
		this.server = server;
		this.clientSocket = clientSocket;
		segmentFolder = server.folder;

		// start the playlist downloader thread
		segmentQueue = new LinkedBlockingQueue<M3u8Segment>();
		fetchThread = new Thread(new PlaylistDownloader(this));
		fetchThread.start();
	}

	@Override
	public void run() {
		try {
			// get the client socket's streams
			InputStream clientIn = clientSocket.getInputStream();
			OutputStream clientOut = clientSocket.getOutputStream();

			// read the client request
			StreamingHttpMessage clientRequest = new StreamingHttpMessage(clientIn, true, false);
			Log.i("TSMM", "client request:\n" + clientRequest.toString());

			// set the output type and disable caching
			clientOut.write(
					"HTTP/1.1 200 OK\r\nContent-Type: video/MP2T\r\nCache-Control: no-cache\r\nTransfer-Encoding: chunked\r\n\r\n".getBytes());

			// keep looping until the end marker segment is dequeued
			M3u8Segment segment = null;
			streamLoop: while (!server.stopped) {
				// connect to the server
				Socket socket = new Socket(server.host, server.port);
				try {
					// get the remote socket's streams
					InputStream serverIn = socket.getInputStream();
					OutputStream serverOut = socket.getOutputStream();

					while (!server.stopped) {
						M3u8Segment previousSegment = null;

						// take the next segment from the queue (block if empty)
						if (segment == null) {
							previousSegment = segment;
							segment = segmentQueue.take();
						}

						Log.i("TSMM", "dequeued segment #" + segment.sequence);
						String file = segment.uri;
						Log.i("TSMM", "queue size: " + segmentQueue.size());

						// a segment with the end marker duration ends the stream
						if (segment.duration == TsProxyServer.END_DURATION_MARKER) {
							// write the end marker and then break out of the
							// loop
							clientOut.write((Integer.toHexString(0) + "\r\n").getBytes());
							clientOut.write("\r\n".getBytes());
							break streamLoop; // break out of the big loop
						}
						
						// write a request to the server to fetch the
						// file
						String request = "GET " + segmentFolder + file + " HTTP/1.1\r\n";
						request += "Host: " + server.host + ":" + server.port + "\r\n";
						request += "User-Agent: TSMiddleMan/1.0\r\n\r\n";
						Log.i("TSMM", "stream request:\n" + request);

						StreamingHttpMessage serverResponse;
						try {
							serverOut.write(request.getBytes());

							// read the server response
							serverResponse = new StreamingHttpMessage(serverIn, false, true);
						} catch (Exception e) {
							// reconnect and retry the same segment
							Log.i("TSMM", "Exception in stream request (server probably disconnected): " + e.getMessage());
							e.printStackTrace();
							socket.close();
							continue streamLoop;
						}
						Log.i("TSMM", "stream response:\n" + serverResponse.toString());

						int count;
						while (!server.stopped && (count = serverResponse.readBody()) != -1) {
							if (count != 0) {
								clientOut.write((Integer.toHexString(count) + "\r\n").getBytes());
								clientOut.write(serverResponse.body, 0, count);
								clientOut.write("\r\n".getBytes());
							}
						}

						Log.i("TSMM", "segment finished (" + file + ") | total read: " + serverResponse.bytesRead + " | content length: "
								+ serverResponse.contentLength + " | " + (double) serverResponse.bytesRead * 100 / serverResponse.contentLength + "%");

						segment = previousSegment;
					}
				} finally {
					if (!socket.isClosed()) {
						socket.close();
					}
				}
			}
		} catch (Exception e) {
			Log.e("TSMM", "Exception in client handler thread: " + e.getMessage());
			e.printStackTrace();
		} finally {
			fetchThread.interrupt();
			try {
				clientSocket.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
