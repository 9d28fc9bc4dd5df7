/*
 * Resolves a clip's playback URI on a background thread by sending two HTTP/1.1 requests over one
 * raw socket to the balancer named in the ClipResolver. The first request sends the device
 * signature and reads back a hex challenge. The challenge bytes, followed by the private key, are
 * SHA-1 hashed and sent as authResponse along with the stream, app, instance and publisher. The
 * second reply is an &-separated key=value body whose server, country, provider and token values,
 * together with session fields, build an rtsp or http URL. A missing token, a missing server or
 * any exception yields null, and a country mismatch marks the session geo-blocked instead.
 */
package ro.garnerio.android.player;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.security.MessageDigest;

import ro.garnerio.android.commonlibrary.network.HttpHelper;
import ro.garnerio.android.player.playlist.StreamingHttpMessage;

class BalancerUrlTask extends AsyncTask<Void, Void, Uri> {
	/**
	 * Shared resolver: it supplies the host, keys and stream settings, and it receives the
	 * geo-blocked flag.
	 */
	final ClipResolver session;
	private final String clipName;

	BalancerUrlTask(ClipResolver session, String clipName) {
		this.session = session;
		this.clipName = clipName;
	}

	@Override
	protected Uri doInBackground(Void... params) {
		Uri url = null;
		Socket mp4AuthSocket = null;
		try {
			// The first request asks for keep-alive so the challenge and its answer travel on the
			// same connection, and the second asks the server to close it.
			mp4AuthSocket = new Socket(session.indexName, session.indexPort);
			OutputStream out = mp4AuthSocket.getOutputStream();
			InputStream in = mp4AuthSocket.getInputStream();

			// first request: get the auth challenge
			StringBuilder bld = new StringBuilder();
			bld.append("GET /auth?deviceSign=");
			bld.append(session.deviceSignature);
			bld.append(" HTTP/1.1\r\n");
			bld.append("Host: ");
			bld.append(session.indexName).append(":").append(session.indexPort);
			bld.append("\r\n");
			bld.append("Connection: keep-alive\r\n\r\n");
			String m = bld.toString();
			// Clearing the builder lets it be reused for the second request.
			bld.setLength(0);

			out.write(m.getBytes());

			StreamingHttpMessage httpResponse = new StreamingHttpMessage(in, false, false);
			// The String(byte[], hibyte) constructor with hibyte 0 turns each byte into the char
			// of the same value from 0 to 255, so the hex text needs no charset.
			String data = new String(httpResponse.body, 0);
			byte[] hexData = HttpHelper.hexToBytes(data);
			// Example: a 20-byte challenge and a 16-byte key give a 36-byte buffer, with the key
			// starting at index 20.
			byte[] combined = new byte[hexData.length + session.privateKey.length];

			// challenge bytes followed by the private key, hashed with SHA-1
			for (int i = 0; i < hexData.length; i++) {
				combined[i] = hexData[i];
			}
			for (int i = hexData.length, j = 0; i < hexData.length + session.privateKey.length; i++, j++) {
				combined[i] = session.privateKey[j];
			}
			MessageDigest md = MessageDigest.getInstance("SHA-1");
			md.update(combined);

			byte[] digest = md.digest();

			//authResponse is the response provided back to the server
			String authResponse = HttpHelper.toHex(digest);

			// second request: get the clip URL
			bld.append("GET /getUrl?file=");
			bld.append(session.streamName);
			bld.append("&app=");
			bld.append(session.appName);
			bld.append("&inst=");
			bld.append(session.appInstance);
			bld.append("&publisher=");
			bld.append(session.publisher);
			bld.append("&authResponse=");
			bld.append(authResponse);
			bld.append(" HTTP/1.1\r\n");
			bld.append("Host: ");
			bld.append(session.indexName).append(":").append(session.indexPort);
			bld.append("\r\n");
			bld.append("Connection: close\r\n\r\n");
			m = bld.toString();
			out.write(m.getBytes());

			StreamingHttpMessage httpResponse2 = new StreamingHttpMessage(in, false, false);
			data = new String(httpResponse2.body, 0);
			// The body is read as key=value pairs split on &; unknown keys are ignored, and a
			// later duplicate key overwrites an earlier one.
			String[] tokens = data.split("&");
			String server = null;
			long timestamp = 0;
			String country = null;
			String provider = null;
			for (int i = 0; i < tokens.length; i++) {
				// The reply's server value is ignored when an override name is set, because the
				// override replaces it below.
				if (tokens[i].startsWith("server=") && HttpHelper.isEmpty(session.serverOverrideName)) {
					server = tokens[i].substring("server=".length());
				} else if (tokens[i].startsWith("country=")) {
					country = tokens[i].substring("country=".length());
				} else if (tokens[i].startsWith("provider=")) {
					provider = tokens[i].substring("provider=".length());
				} else if (tokens[i].startsWith("token=")) {
					// A non-numeric token throws NumberFormatException, which is caught below so
					// the result is null.
					timestamp = Long.parseLong(tokens[i].substring("token=".length()));
				}
			}
			if (!HttpHelper.isEmpty(session.serverOverrideName)) {
				server = session.serverOverrideName;
			}
			// A token of 0, including one absent from the reply, counts as missing.
			if (timestamp == 0) {
				Log.d(ClipResolver.TAG, "Invalid balancer response (no token)");
			} else if (server == null) {
				Log.d(ClipResolver.TAG, "Invalid balancer response (no server)");
			} else if (session.geoProtection == null || session.geoProtection.length() <= 0 || country == null || country.length() <= 0 || country.compareTo(session.geoProtection) == 0) {
				StringBuilder builder = new StringBuilder();
				// Only rtsp gets an rtsp scheme; every other stream type uses http.
				if (session.streamType.equals("rtsp")) {
					builder.append("rtsp://");
				} else {
					builder.append("http://");
				}
				builder.append(server);
				// A port of 0 leaves the port out of the URL, so the scheme's default applies.
				if (session.serverPort != 0) {
					builder.append(":").append(session.serverPort);
				}
				// Example: progressive with app vod and clip a.mp4 gives /vod/a.mp4. Other types
				// insert the instance, as in /vod/inst/a.mp4, and hls or http also append
				// /playlist.m3u8.
				if (session.streamType.equals("progressive")) {
					builder.append(String.format("/%s/%s", session.appName, clipName));
				} else {
					builder.append(String.format("/%s/%s/%s", session.appName, session.appInstance, clipName));
				}
				if (session.streamType.equals("hls") || session.streamType.equals("http")) {
					builder.append("/playlist.m3u8");
				}
				builder.append("?publisher=").append(session.publisher);
				builder.append("&token=").append(timestamp);
				// Optional query parameters are added only when non-empty, and otherParams is
				// appended as given after an &.
				if (HttpHelper.isNotEmpty(session.deviceId)) {
					builder.append("&id=").append(session.deviceId);
				}
				if (HttpHelper.isNotEmpty(provider)) {
					builder.append("&provider=").append(provider);
				}
				if (HttpHelper.isNotEmpty(session.esnKey)) {
					builder.append("&esn=").append(session.esnKey);
				}
				if (HttpHelper.isNotEmpty(session.otherParams)) {
					builder.append("&").append(session.otherParams);
				}
				String clipUrl = builder.toString();
				Log.v(ClipResolver.TAG, "balancer clip url: " + clipUrl);
				url = Uri.parse(clipUrl);
			} else {
				// On a country mismatch no URL is built, the result stays null and the resolver is
				// flagged.
				session.setGeoBlocked(true);
			}
		} catch (Exception e1) {
			url = null;
			Log.i(ClipResolver.TAG, "[mp4auth] getClipURL exception: " + e1.getMessage());
			e1.printStackTrace();
		} finally {
			// The socket is closed on every path, whether it succeeded or failed.
			if (mp4AuthSocket != null) {
				try {
					mp4AuthSocket.close();
				} catch (IOException e) {
					Log.e(ClipResolver.TAG, "Couldn't close socket for MP4AUTH: " + e.getMessage());
				}
			}
		}
		return url;
	}
}
