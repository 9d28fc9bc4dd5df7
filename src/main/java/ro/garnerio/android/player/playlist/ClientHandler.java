/*
 * Relays one client connection to the configured remote host: it parses the client's request,
 * rewrites its Host header and forwards it, then rewrites the server's response headers to chunked
 * transfer encoding and streams the body back chunk by chunk. The server's remoteHost and
 * remotePort pick the upstream. bytesSent is shared with a TransferLogTask that a Timer runs on
 * its own thread every five seconds.
 */
package ro.garnerio.android.player.playlist;

import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Timer;

class ClientHandler implements Runnable {
	final MiddleManServer server;
	private Socket clientSocket;
	int bytesSent;

	public ClientHandler(MiddleManServer server, Socket clientSocket) {
		this.server = server;
		this.clientSocket = clientSocket;
	}

	@Override
	public void run() {
		Timer timer = null;

		try {
			timer = new Timer();
			// First log comes after five seconds, then one every five; the timer is cancelled on
			// both the normal and the exception path.
			timer.schedule(new TransferLogTask(this), 5000L, 5000L);

			InputStream clientIn = clientSocket.getInputStream();
			OutputStream clientOut = clientSocket.getOutputStream();
			Socket socket = new Socket(server.remoteHost, server.remotePort);
			try {
				InputStream serverIn = socket.getInputStream();
				OutputStream serverOut = socket.getOutputStream();

				// read the client request
				HttpMessage clientRequest = new HttpMessage(server, clientIn, true, false);
				Log.i("PassMM", "client request:\n" + clientRequest.toString());

				// write the rewritten request to the server
				clientRequest.setHeader("Host", server.remoteHost + ":" + server.remotePort);
				serverOut.write(clientRequest.toString().getBytes());

				// read the server response
				HttpMessage serverResponse = new HttpMessage(server, serverIn, false, true);
				Log.i("PassMM", "server response:\n" + serverResponse.toString());

				// rewrite the response
				serverResponse.removeHeader("Connection");
				serverResponse.removeHeader("Content-Length");
				serverResponse.removeHeader("Content-Range");
				// Length headers are dropped because the body is re-framed as chunks below, and
				// the streaming parse reads until the server stream ends rather than to a known
				// length.
				serverResponse.setHeader("Transfer-Encoding", "chunked");
				Log.i("PassMM", "server response (rewritten):\n" + serverResponse.toString());

				// write the rewritten response to the client
				clientOut.write(serverResponse.toString().getBytes());

				// relay the body to the client in chunks
				int count;
				// readBody returns -1 only at the end of the server stream; a 0 count writes
				// nothing, since a zero-size chunk would end the chunked body early.
				while ((count = serverResponse.readBody()) != -1) {
					if (count == 0) {
						continue;
					}

					// The chunk size goes out in hex, e.g. 4096 bytes gives "1000" and 300 gives
					// "12c".
					clientOut.write((Integer.toHexString(count) + "\r\n").getBytes());
					clientOut.write(serverResponse.body, 0, count);
					clientOut.write("\r\n".getBytes());

					bytesSent += count;
				}
				// A zero-size chunk followed by an empty line ends the chunked body.
				clientOut.write("0\r\n\r\n".getBytes());
				clientOut.flush();
				timer.cancel();
			} finally {
				socket.close();
			}
		} catch (Exception e) {
			Log.e("PassMM", "Exception in client handler thread: " + e.getMessage() + " (sent: " + bytesSent + ")");
			e.printStackTrace();
			timer.cancel();
			return;
		} finally {
			try {
				clientSocket.close();
			} catch (Exception e) {
				Log.e("PassMM", "Could not close client socket: " + e.getMessage());
			}
		}
	}
}
