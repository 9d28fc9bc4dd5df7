/*
 * Parses an HTTP request or response from a stream in the same way as HttpMessage, but also counts
 * body bytes in bytesRead so that readBody stops at the Content-Length. TsClientHandler uses it
 * both for the player's request (buffered) and for each segment response (streaming), sending
 * bytes from body after each readBody call. The constructor sets contentLength and leaves any body
 * bytes that came with the headers in body as pendingBytes, which readBody relies on.
 */
package ro.garnerio.android.player.playlist;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Parses an HTTP message from a stream. In streaming mode the body is not
 * buffered whole but read one chunk at a time.
 * 
 */
public class StreamingHttpMessage {
	public static int BUFFER_SIZE = 4096;

	HashMap<String, String> headers = new HashMap<String, String>();
	HashMap<String, String> headerNames = new HashMap<String, String>();

	String method;
	String uri;
	String version;
	public String statusCode;
	String statusText;

	InputStream source;
	boolean isRequest;
	boolean streaming;
	boolean headersParsed;
	/**
	 * Counts body bytes handed out by readBody so far, including those returned from pendingBytes.
	 */
	public int bytesRead;
	public int contentLength;
	int pendingBytes;

	/**
	 * Body buffer: holds the whole body, or the current chunk when streaming.
	 */
	public byte[] body;

	public StreamingHttpMessage(InputStream source, boolean isRequest, boolean streaming) throws IOException {
		this.source = source;
		this.isRequest = isRequest;
		this.streaming = streaming;
		headersParsed = false;
		bytesRead = 0;
		contentLength = 0;
		byte[] buf = new byte[BUFFER_SIZE];
		int read;
		StringBuilder headerText = new StringBuilder();
		while (true) {
			read = this.source.read(buf);

			if (!headersParsed) {
				headerText.append(new String(buf, 0, 0, read));

				int idx = headerText.indexOf("\r\n\r\n");
				if (idx != -1) {
					headersParsed = true;

					contentLength = parseHeaders(headerText.substring(0, idx));
					// With no Content-Length, or a zero one, body stays null and any bytes after
					// the headers in this block are not kept.
					if (contentLength > 0) {
						body = new byte[streaming ? BUFFER_SIZE : Math.min(contentLength, BUFFER_SIZE)];
						// Uses the same offset arithmetic as HttpMessage: one char per byte, so
						// headerText.length() - read is the char count from earlier blocks.
						int start = idx + 4 - (headerText.length() - read);
						if (start < read) {
							appendBody(buf, start, read - start);
						}
					}

					// only a buffered message with an incomplete body keeps reading
					if (streaming || contentLength == 0 || pendingBytes >= contentLength) {
						break;
					}
				}
			} else {
				appendBody(buf, 0, read);

				if (pendingBytes >= contentLength) {
					break;
				}
			}
		}
	}

	private void appendBody(byte[] src, int offset, int length) {
		// Streaming mode clamps the copy to the room left in body, so a streaming body never
		// grows; buffered mode clamps it to the bytes still owed.
		length = Math.min(length, Math.min(contentLength - pendingBytes, (streaming ? body.length : contentLength) - pendingBytes));
		if (pendingBytes + length > body.length) {
			// Grows by doubling, capped at contentLength, e.g. from 4096 to 8192 for a 10000-byte
			// body.
			body = Arrays.copyOf(body, (int) Math.min(contentLength, Math.max((long) pendingBytes + length, 2L * body.length)));
		}
		System.arraycopy(src, offset, body, pendingBytes, length);
		pendingBytes += length;
	}

	private int parseHeaders(String headerText) throws IOException {
		headers = new HashMap<String, String>();
		headerNames = new HashMap<String, String>();
		BufferedReader reader = new BufferedReader(new StringReader(headerText));
		String line;

		// parse the first line (GET /path HTTP/1.1)
		String[] sline = reader.readLine().split(" ");
		if (sline.length >= 3) {
			if (isRequest) {
				method = sline[0].trim();
				uri = sline[1].trim();
				version = sline[2].trim();
			} else {
				version = sline[0].trim();
				statusCode = sline[1].trim();
				statusText = sline[2].trim();

				for (int i = 3; i < sline.length; i++) {
					statusText += " " + sline[i].trim();
				}
			}
		} else {
			return -1;
		}

		// parse headers
		while ((line = reader.readLine()) != null) {
			// Splitting on every colon means a line whose value holds a colon, e.g. "Host: h:80",
			// yields three parts and is skipped.
			String[] sheader = line.split(":");
			if (sheader.length == 2) {
				// Lower-casing here uses the default locale.
				headers.put(sheader[0].trim().toLowerCase(), sheader[1].trim());
				headerNames.put(sheader[0].trim().toLowerCase(), sheader[0].trim());
			}
		}

		String contentLength = headers.get("content-length");
		return contentLength == null ? 0 : Integer.parseInt(contentLength);
	}

	/**
	 * Reads an ammount of bytes from the body (starting at index 0) and
	 * returns the number of bytes read, or -1 once the content length has
	 * been read.
	 * 
	 * @throws IOException
	 */
	public int readBody() throws IOException {
		// With no Content-Length, contentLength is 0, so the first call already returns -1.
		if (bytesRead >= contentLength) {
			return -1;
		}

		// The first call returns the bytes that arrived with the headers: contentLength 10000 and
		// 500 leftover bytes give 500, then reads of up to body.length follow until bytesRead
		// reaches 10000.
		if (pendingBytes > 0) {
			bytesRead += pendingBytes;
			int left = pendingBytes;
			pendingBytes = 0;
			return left;
		} else {
			int count = source.read(body);
			bytesRead += count;

			return count;
		}
	}

	@Override
	public String toString() {
		StringBuilder output = new StringBuilder();

		if (isRequest) {
			output.append(method + " " + uri + " " + version + "\r\n");
		} else {
			output.append(version + " " + statusCode + " " + statusText + "\r\n");
		}

		for (Map.Entry<String, String> header : headers.entrySet()) {
			output.append(headerNames.get(header.getKey()) + ": " + header.getValue() + "\r\n");
		}

		output.append("\r\n");

		if (!streaming && body != null) {
			output.append(new String(body, 0, 0, body.length));
		}

		return output.toString();
	}
}
