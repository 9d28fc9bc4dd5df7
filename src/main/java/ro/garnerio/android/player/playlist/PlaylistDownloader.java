/*
 * Repeatedly fetches the upstream playlist over a raw HTTP/1.1 socket until owner.server.stopped
 * is set, and hands new segments to the owning TsClientHandler. Each pass opens a fresh connection
 * and parses the response body as an M3u8Playlist. It then either switches to the first variant of
 * a master playlist, queues segments whose sequence exceeds owner.byteCount, or waits. The owner's
 * segmentQueue, byteCount and segmentFolder are shared with it, and an ended playlist queues an
 * end marker and stops the thread.
 */
package ro.garnerio.android.player.playlist;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import ro.garnerio.android.commonlibrary.network.HttpHelper;

class PlaylistDownloader implements Runnable {

	PlaylistDownloader(TsClientHandler owner) {
		this.owner = owner;
	}

	final TsClientHandler owner;

	@Override
	public void run() {

		// Held in locals because a master playlist replaces them for all later passes.
		String upstreamHost = owner.server.host;
		int upstreamPort = owner.server.port;
		String pathAndQuery = HttpHelper.joinUrl(owner.server.folder, owner.server.playlistFile);

		// steady playlist loop
		while (!owner.server.stopped) {

			Socket socket = null;
			try {
				socket = new Socket(upstreamHost, upstreamPort);
				InputStream in = socket.getInputStream();
				OutputStream out = socket.getOutputStream();

				StringBuilder request = new StringBuilder();
				request.append("GET ").append(pathAndQuery).append(" HTTP/1.1\r\n");
				request.append("Host: ").append(upstreamHost).append(":").append(upstreamPort).append("\r\n");
				// The server closes the connection after one response; the finally block closes
				// the socket and the next pass opens a new one.
				request.append("Connection: close\r\n");
				request.append("User-Agent: TSMiddleMan/1.0\r\n");
				request.append("\r\n");
				Log.i("TSMM", "playlist request:\n" + request.toString());
				out.write(request.toString().getBytes());

				// upstream response
				StreamingHttpMessage streamingHttpMessage = new StreamingHttpMessage(in, false, false);
				Log.i("TSMM", "playlist response:\n" + streamingHttpMessage.toString());

				// The two-argument String constructor maps each body byte to one char with a zero
				// high byte.
				M3u8Playlist playlist = new M3u8Playlist(new String(streamingHttpMessage.body, 0));
				if (!playlist.valid) {
					throw new IOException("Invalid playlist received");
				} else if (playlist.isMaster) {
					// master playlist - switch the upstream parameters to its first sub-playlist
					String variantUri = owner.server.firstVariantUri(playlist);
					int index = variantUri.indexOf("://");
					if (index == -1) {
						pathAndQuery = HttpHelper.joinUrl(owner.server.folder, variantUri);
					} else {
						variantUri = variantUri.substring(index + "://".length());
						int pos = variantUri.indexOf('/');
						upstreamHost = variantUri.substring(0, pos);
						pathAndQuery = variantUri.substring(pos);
						if (!upstreamHost.contains(":")) {
							upstreamPort = 80;
						} else {
							index = upstreamHost.indexOf(':');
							upstreamPort = Integer.parseInt(upstreamHost.substring(index + 1));
							upstreamHost = upstreamHost.substring(0, index);
						}
					}
					// The variant's segments are named relative to its own folder.
					owner.segmentFolder = pathAndQuery.substring(0, pathAndQuery.lastIndexOf('/') + 1);
				} else if (playlist.segments.getLast().sequence > owner.byteCount) {
					boolean segmentAdded = false;
					for (M3u8Segment segment : playlist.segments) {
						if (segment.sequence > owner.byteCount) {
							Log.i("TSMM", "adding segment #" + segment.sequence + " (" + segment.duration
									+ "s) to stream queue");
							owner.segmentQueue.put(segment);
							// byteCount holds the highest sequence queued, so with byteCount 10
							// and segments 9 to 12 only 11 and 12 are queued, and it ends at 12.
							owner.byteCount = segment.sequence;
							segmentAdded = true;
						}
					}

					if (playlist.ended) {
						M3u8Segment endSegment = new M3u8Segment();
						endSegment.duration = TsProxyServer.END_DURATION_MARKER;
						// The marker's sequence is one past the last queued segment.
						endSegment.sequence = owner.byteCount + 1;
						owner.segmentQueue.put(endSegment);
						return;
					} else if (!segmentAdded) {
						Log.i("TSMM", "going to sleep for " + (playlist.targetDuration * 1000 / 2)
								+ "s - no new segments (something's broken)");
					}
				} else {
					Log.i("TSMM",
							"going to sleep for " + (playlist.targetDuration * 1000 / 2) + "s - no new segments");
				}

				// pause for half the target duration before trying to fetch the playlist again
				if (!playlist.isMaster) {
					// A targetDuration of 10 gives a 5000 ms sleep; a master playlist skips it so
					// its variant is fetched at once.
					Thread.sleep(playlist.targetDuration * 1000 / 2, 0);
				}

			} catch (InterruptedException e) {
				// TsClientHandler interrupts this thread when its client goes away.
				return;
			} catch (Exception e) {
				// Any other failure is logged, including an invalid playlist or a connection error. The
				// loop then retries at once without sleeping.
				Log.e("TSMM", "Exception in playlist downloader thread: " + e.getMessage());
				e.printStackTrace();
			} finally {
				try {
					if (socket != null) {
						socket.close();
					}
				} catch (Exception es) {
					es.printStackTrace();
				}
			}
		}
	}
}
