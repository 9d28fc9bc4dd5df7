/*
 * Parses one HTTP request or response from a stream and can print it back. The constructor reads
 * blocks until the blank line after the headers and parses the start line and headers. In buffered
 * mode it then reads the whole body; in streaming mode it keeps only the bytes that arrived with
 * the headers, which readBody hands out before reading further blocks. setHeader and removeHeader
 * edit the parsed headers before toString rebuilds the header text.
 */
package ro.garnerio.android.player.playlist;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class HttpMessage {
	final MiddleManServer server;
	/**
	 * Values are keyed by lower-cased name; headerNames maps the same key to the spelling last
	 * given, which toString prints.
	 */
	HashMap<String, String> headers;
	HashMap<String, String> headerNames;
	String method;
	String uri;
	String version;
	String statusCode;
	String statusText;
	InputStream source;
	boolean isRequest;
	boolean streaming;
	boolean headersParsed;
	int contentLength;
	/**
	 * Body bytes already stored in body from index 0 and not yet returned by readBody.
	 */
	int pendingBytes;
	public byte[] body;

	public HttpMessage(MiddleManServer server, InputStream source, boolean isRequest, boolean streaming) throws IOException {
		this.server = server;
		headers = new HashMap<String, String>();
		headerNames = new HashMap<String, String>();
		this.source = source;
		this.isRequest = isRequest;
		this.streaming = streaming;
		headersParsed = false;
		byte[] buf = new byte[MiddleManServer.BUFFER_SIZE];
		int read;
		StringBuilder headerText = new StringBuilder();

		while ((read = this.source.read(buf)) != -1) {
			if (!headersParsed) {
				// The String(byte[], hibyte, offset, count) constructor makes one char per byte,
				// so char positions in headerText match byte positions in the input; the start
				// calculation below depends on that.
				headerText.append(new String(buf, 0, 0, read));

				int idx = headerText.indexOf("\r\n\r\n");
				if (idx != -1) {
					headersParsed = true;
					contentLength = parseHeaders(headerText.substring(0, idx));
					// Gives the offset in buf of the first body byte, since headerText.length() -
					// read is the char count from earlier blocks: 4096 earlier chars, a 100-byte
					// block and idx 4150 give start 4154 - 4096 = 58.
					int start = idx + 4 - (headerText.length() - read);
					if (contentLength > 0) {
						// Streaming mode keeps a fixed block buffer; buffered mode starts at most
						// one block long and appendBody grows it toward contentLength.
						body = new byte[streaming ? MiddleManServer.BUFFER_SIZE : Math.min(contentLength, MiddleManServer.BUFFER_SIZE)];
						if (start < read) {
							appendBody(buf, start, read - start);
						}
					} else if (streaming) {
						body = new byte[MiddleManServer.BUFFER_SIZE];
						pendingBytes = read - start;
						System.arraycopy(buf, start, body, 0, pendingBytes);
					}

					// only a buffered message with body bytes still missing keeps reading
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
		// Clamps the copy to the bytes still owed by contentLength, and in streaming mode also to
		// the free room in body, so a streaming body never grows.
		length = Math.min(length, Math.min(contentLength - pendingBytes, (streaming ? body.length : contentLength) - pendingBytes));
		if (pendingBytes + length > body.length) {
			// Grows to at least the needed size, doubling when that is larger, never past
			// contentLength: contentLength 10000, body 4096, pending 4096 and 4096 new bytes give
			// 8192; a further 1808 bytes give min(10000, max(10000, 16384)) = 10000.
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
			// Fewer than three tokens leaves the start-line fields unset, and -1 becomes
			// contentLength.
			return -1;
		}

		// parse headers
		while ((line = reader.readLine()) != null) {
			Log.i("PassMM", "headline=> "+line);
			// Splits only at the first colon so values such as "host:8080" stay whole; lines
			// without a colon are skipped, and a repeated name keeps its last value.
			String[] sheader = line.split(":",2);
			Log.i("PassMM", "header arr: "+sheader.length);
			if (sheader.length == 2) {
				Log.i("PassMM", "header arr[0]: "+sheader[0]);
				Log.i("PassMM", "header arr[1]: "+sheader[1]);
				headers.put(sheader[0].trim().toLowerCase(Locale.ENGLISH), sheader[1].trim());
				headerNames.put(sheader[0].trim().toLowerCase(Locale.ENGLISH), sheader[0].trim());
			}
		}

		String contentLength = headers.get("content-length");
		// A non-numeric Content-Length makes parseInt throw NumberFormatException out of the
		// constructor.
		return contentLength == null ? 0 : Integer.parseInt(contentLength);
	}

	/**
	 * Reads an ammount of bytes from the body (starting at index 0) and
	 * returns the number of bytes read.
	 * 
	 * @throws IOException
	 */
	public int readBody() throws IOException {
		int count;
		// Bytes left from the header block are returned first without a read; after that each call
		// reads straight into body from index 0 and returns -1 at end of stream, with no stop at
		// contentLength.
		if (pendingBytes > 0) {
			count = pendingBytes;
			pendingBytes = 0;
		} else {
			count = source.read(body);
		}

		return count;
	}

	public void removeHeader(String name) {
		headers.remove(name.trim().toLowerCase(Locale.ENGLISH));
		headerNames.remove(name.trim().toLowerCase(Locale.ENGLISH));
	}

	public void setHeader(String name, String value) {
		headers.put(name.trim().toLowerCase(Locale.ENGLISH), value.trim());
		headerNames.put(name.trim().toLowerCase(Locale.ENGLISH), name.trim());
	}

	@Override
	public String toString() {
		StringBuilder output = new StringBuilder();

		if (isRequest) {
			output.append(method + " " + uri + " " + version + "\r\n");
		} else {
			output.append(version + " " + statusCode + " " + statusText + "\r\n");
		}

		// Headers come out in HashMap iteration order, not in the order received.
		for (Map.Entry<String, String> header : headers.entrySet()) {
			output.append(headerNames.get(header.getKey()) + ": " + header.getValue() + "\r\n");
		}

		output.append("\r\n");

		// The body is added only in buffered mode, as the whole array, decoded one char per byte.
		if (!streaming && body != null) {
			output.append(new String(body, 0, 0, body.length));
		}

		return output.toString();
	}
}
