/*
 * Base class for a loopback HTTP proxy that serves one asset under a random URL path and decrypts
 * it chunk by chunk through native calls. decrypt copies each chunk into a shared 64 KiB direct
 * buffer, hands it to processBuffer and maps the returned result code onto the status flags; every
 * so often it also runs a seed-code self-check. setError only records a failure in those flags,
 * while stopWithError reports a Stopped state to the session callback. checkMediaPlayerProcess
 * scans the kernel TCP tables to confirm that the other end of the proxy connection is the media
 * server uid, and isAvailable combines the closed, suspended and idle state.
 */
package com.ralrivel.drm.internal;

import com.ralrivel.a.a.b_2;
import com.ralrivel.a.a.c;
import com.ralrivel.a.a.e;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

public abstract class LocalHostProxy extends NativeSessionTask {

	/**
	 * Zero means the size has not been fetched yet; getCachedSize fills it lazily.
	 */
	private long cachedSize = 0L;
	protected boolean encrypted;
	protected boolean waitingForData = false;
	protected boolean finished = false;
	protected boolean playing = false;
	protected boolean failed = false;
	protected boolean canPlay = true;
	/**
	 * decrypt runs the self-check once callCount exceeds checkInterval, then resets the count and
	 * doubles the interval until it reaches 160. That means a check on the 22nd call, then after
	 * 42 calls, then 82, and from then on every 162 calls.
	 */
	private long callCount = 0L;
	private long checkInterval = 20L;
	/**
	 * Set by setError and stopWithError, and read by isAvailable.
	 */
	private boolean closed = false;
	protected boolean suspended = false;
	/**
	 * Once this exceeds 10000, isAvailable returns false.
	 */
	protected long idleTime = 0L;
	protected e status = e.OK;
	protected String errorMessage = "";

	protected ServerSocket serverSocket;
	protected String assetPath;
	protected String requestPath;
	private String proxyUrl;
	/**
	 * Reused by every decrypt call, so the 65536-byte capacity caps how much of one chunk is
	 * processed.
	 */
	private ByteBuffer buffer;

	public LocalHostProxy(Session session, String assetPath) throws DrmException {
		super(session);

		try {
			this.serverSocket = new ServerSocket();

			// Binding to null lets the system pick an ephemeral port and a local address; the
			// chosen port is what proxyUrl and the TCP table checks use.
			this.serverSocket.bind(null);

			// The timeout applies to accept. A negative session timeout falls back to 5000 ms, and
			// 0 passes through, which by the socket API means waiting indefinitely.
			if (session.getTimeout() >= 0) {
				this.serverSocket.setSoTimeout(session.getTimeout());
			} else {
				this.serverSocket.setSoTimeout(5000);
			}
		} 
		catch (IOException ex) {
			// IOException is wrapped as a SystemCallError DrmException, so callers only handle the
			// one checked type.
			final String message = "Server socket error. " + ex.getMessage();
			throw new DrmException(e.SystemCallError, message);
		}

		this.assetPath = assetPath;

		this.requestPath = RandomText.randomString(20);
		final String authority = RandomText.randomString(10);
		final String path = RandomText.randomString(10);

		this.proxyUrl = "http://127.0.0.1:" + this.serverSocket.getLocalPort() + "/" + this.requestPath;

		this.buffer = ByteBuffer.allocateDirect(65536);
	}

	/*
	 * Parses one line of /proc/net/tcp(6). For a localhost connection of the mediaserver (uid 1013)
	 * to this proxy, returns its local port tagged with 0x100000000; for a connection of this
	 * process from the proxy port, returns the remote port tagged with 0x200000000; otherwise -1.
	 */
	private long parseTcpEntry(String line) {
		long result = -1;

		// Splitting on colons, commas and whitespace gives a leading empty field because each row
		// starts with spaces, so the local address lands at index 2, ports at 3 and 5, and uid at
		// 12. The header row does not match the address tests below.
		final Pattern p = Pattern.compile("[:,\\s\\t]+");
		String[] fields = p.split(line);
		final String local_addr = fields[2];
		final String local_port = fields[3];
		final String rem_addr = fields[4];
		final String rem_port = fields[5];
		final String uid = fields[12];

		final String ipv6_localhost_address = "0000000000000000FFFF00000100007F";
		final String localhost_address = "0100007F";

		// Both ends must be loopback addresses. The comparison ignores case because the kernel
		// prints hex.
		boolean ok = 
				local_addr.compareToIgnoreCase(ipv6_localhost_address) == 0 ||
				local_addr.compareToIgnoreCase(localhost_address) == 0;

		if (ok) {
			ok = 
					rem_addr.compareToIgnoreCase(ipv6_localhost_address) == 0 ||
					rem_addr.compareToIgnoreCase(localhost_address) == 0;	

			if (ok) {
				final String mediaServerUid = Integer.toString(1013);
				final String myUid = Integer.toString(android.os.Process.myUid());
				// The kernel lists ports in hex, so the proxy port is compared in hex as well; for
				// example 8080 becomes "1f90" and matches "1F90".
				final String port = Integer.toHexString(this.serverSocket.getLocalPort());						

				// In the media server's row the proxy is the remote end, so its local port is the
				// client port. Bit 32 marks this case, and the result stays positive so -1 still
				// means no match.
				if (uid.compareToIgnoreCase(mediaServerUid) == 0) {
					ok = rem_port.compareToIgnoreCase(port) == 0;

					if (ok) {
						try {
							result = 0x100000000L | Long.parseLong(local_port, 16);
						} catch (NumberFormatException ex) {
							result = -1;
						}					
					}
				} else if (uid.compareToIgnoreCase(myUid) == 0) {
					// In this process's row the proxy is the local end, so the remote port is the
					// client port, marked with bit 33.
					ok = local_port.compareToIgnoreCase(port) == 0;

					if (ok) {
						try {
							result = 0x200000000L | Long.parseLong(rem_port, 16);
						} catch (NumberFormatException ex) {
							result = -1;
						}					
					}
				}			
			}
		}

		return result;
	}

	/**
	 * Reads a "Range: bytes=start-end" header from request text. On entry range[1] must hold the
	 * upper bound. With range {0,1000}: "100-199" gives {100,199}, "100-" and "100-5000" give
	 * {100,1000}, and text without a dash sets only range[0]. Returns false if the tag is missing
	 * or a number does not parse, and range is only written after every parse succeeds.
	 */
	protected static boolean parseRangeHeader(String str, long[] range) {
		boolean result = false;
		final String rangeTag = "Range: bytes=";
		int rangeTagIndex = str.indexOf(rangeTag);

		if (rangeTagIndex != -1) {
			final int offset = rangeTagIndex + rangeTag.length();			
			final int dash = str.indexOf('-', offset);
			// The header ends at the first carriage return after the tag, so later header lines
			// are not parsed into the numbers.
			final int cr = str.indexOf('\r', offset);
			final int end = (cr != -1) ? cr : str.length();

			try {
				if (dash != -1 && dash < end) {
					final long start = Long.parseLong(str.substring(offset, dash).trim());
					long stop = range[1];

					if (dash + 1 < end) {
						final long r = Long.parseLong(str.substring(dash + 1, end).trim());

						if (start <= r && r < range[1]) {
							stop = r;
						}
					}
					range[0] = start;
					range[1] = stop;
				} 
				else {
					range[0] = Long.parseLong(str.substring(offset, end).trim());
				}
				result = true;
			} catch (NumberFormatException ex) {
				result = false;
			}
		}
		return result;
	}	

	/**
	 * Splits each long into high and low 32-bit halves, lets native readResult rewrite them for
	 * this session and object hash, then rebuilds the longs; for example 0x100000005 travels as
	 * {1,5}. Masking the low halves stops sign extension when a half is negative.
	 */
	protected final void adjustRange(long[] range) {
		final int[] data = {(int)((range[0] >> 32) & 0xFFFFFFFF), (int)(range[0] & 0xFFFFFFFF), 
				(int)((range[1] >> 32) & 0xFFFFFFFF), (int)(range[1] & 0xFFFFFFFF)};

		JNI.getInstance().readResult(this.getSessionId(), this.hashCode(), data);

		range[0] = ((data[0] & 0xFFFFFFFFL) << 32) + (data[1] & 0xFFFFFFFFL);
		range[1] = ((data[2] & 0xFFFFFFFFL) << 32) + (data[3] & 0xFFFFFFFFL);
	}

	protected final int decrypt(byte[] data, int size) {
		int result = -1;

		// The post-increment compares the old count, which is why the first check lands on the
		// 22nd call.
		if (this.callCount++ > this.checkInterval) {
			final SeedGenerator sg = new SeedGenerator();

			try {
				final int seed = new Random().nextInt();
				final int code = sg.generateSeedCode(seed);

				if (code == 0) {
					this.setError(e.TamperDetected, "serror (21)");
				}

				// Bits 8 to 13 carry the expand factor. generateSeedCode always makes it leave
				// remainder 1 when divided by 5, so anything else is flagged.
				final int expand = (code & 0x3F00) >>> 8;

				if (expand % 5 != 1) {
					this.setError(e.TamperDetected, "serror (25)");
				}

				// c is the running checksum, total sums its steps after the first one
				int c = (((seed & 0x0000ff00) >>> 8) + 0) % 255;
				c = (c + 0) % 255;
				int total = c;
				c = (c + ((seed & 0x00ff0000) >>> 16)) % 255;
				total = (total + c) % 255;
				c = (c + (seed & 0x000000ff)) % 255;
				total = (total + c) % 255;
				c = (c + ((seed & 0xff000000) >>> 24)) % 255;
				total = (total + c) % 255;
				c = (c + (expand & 0x000000ff)) % 255;
				total = (total + c) % 255;
				c = (c + 123) % 255;
				total = (total + c) % 255;

				if (((code & 0xFF000000L) >>> 24) != (c)) {
					this.setError(e.TamperDetected, "serror (26)");
				}

				if (((code & 0x000000ff)        ) != (total)) {
					this.setError(e.TamperDetected, "serror (27)");
				}
			} catch (Exception ex) {
				final String message = getClass().getName() + ", " + ex.getMessage();
				this.setError(e.TamperDetected, "serror (22)" + ": " + ex.getMessage());
			}

			if (this.checkInterval < 159) {
				this.checkInterval = this.checkInterval * 2;
			}

			this.callCount = 0;
		}

		// Resets position and limit, because a previous call may have left the limit at the output
		// byte count or at 0.
		this.buffer.rewind();
		this.buffer.limit(this.buffer.capacity());

		// A negative size skips processing and returns -1. Otherwise the size is clamped to both
		// data.length and the buffer's 65536 bytes.
		if (size >= 0) {
			if (size > data.length) {
				size = data.length;
			}
			if (size > this.buffer.remaining()) {
				size = this.buffer.remaining();
			}

			this.buffer.put(data, 0, size);

			String[] info = processBuffer(this.buffer, size);

			// processBuffer replies with string fields: result code, byte count and message.
			// result takes the parsed byte count whatever the code, and stays -1 if fewer than
			// three fields come back.
			if (info.length >= 3) {
				int argResult = Integer.parseInt(info[0]);
				int bytes = Integer.parseInt(info[1]);
				result = bytes;
				String message = info[2];

				String msg = "decrypt: parseResult: " + argResult + ", bytes: " + bytes;

				switch (argResult) {
				case 0:
				case 1:
					// Codes 0 and 1 copy the output back to the start of data. A count outside 0
					// to capacity is logged and treated as 0 bytes.
					if (bytes <= this.buffer.capacity() && bytes >= 0) {
						this.buffer.rewind();
						this.buffer.limit(bytes);
						this.buffer.get(data, 0, bytes);
					} else {
						DrmLog.logError("decrypt error: " + bytes + " (lhp:d)");
						this.buffer.rewind();
						this.buffer.limit(0);
						bytes = 0;
					}
					this.waitingForData = false;
					result = bytes;
					break;      

				case 2:  
					this.setError(e.BadMedia, "Unsupported file format (lhp:d)");
					break;     

				case 3:  
					this.setError(e.BadMedia, "Unsupported data format (lhp:d)");
					break; 

				case 4:  
					this.setError(e.BadMedia, "Decode error (lhp:d)");
					break; 

				case 5: 
					this.setError(e.TamperDetected, "serror (23) (lhp:d)");
					break;

				// Code 7 marks the proxy as waiting for more input without recording an error;
				// codes 0 and 1 clear the flag again.
				case 7:
					this.waitingForData = true;
					break;

				case 8:
					this.setError(e.OutOfMemoryError, "Unable to reserve bytes (lhp:d)");
					break;

				case 9:
					this.setError(e.OutOfMemoryError, "Write error (lhp:d)");
					break;

				// Code 16 leaves every flag unchanged.
				case 16:
					break;

				case 100:
					this.setError(e.LicenseExpired, message);
					break;

				case 101:
					this.setError(e.ClockTamperDetected, "serror (24) (lhp:d)");
					break;

				case 102:
				case 103:
				case 104:
					this.setError(e.HeartbeatError, message);
					break;

				case 106:
					this.setError(e.AlreadyPlaying, "Another playback command has been requested");
					break;

				default:
					DrmLog.logError("decrypt returned error: " + argResult + " (lhp:d)");
				break;
				}
			}
		}

		return result;
	}

	/**
	 * The native call returns the size as high and low ints. Only the low half is masked, so for
	 * example {0,-1} gives 4294967295. A native result of 0 is re-queried on each call.
	 */
	protected final long getCachedSize() {
		if (this.cachedSize == 0L) {
			final int[] result = {0,0};
			JNI.getInstance().fillMetrics(this.getSessionId(), this.hashCode(), result);
			this.cachedSize = (((long)result[0]) << 32) + (result[1] & 0xffffffffL);
		}

		return this.cachedSize;
	}

	/**
	 * Records the failure in flags only and sends nothing; closing here makes isAvailable return
	 * false. AlreadyPlaying also clears canPlay, so a later play is refused.
	 */
	public void setError(e status, String message) {
		this.closed = true;
		this.failed = true;

		if (status == e.AlreadyPlaying) {
			this.canPlay = false;
		}

		this.playing = false;

		this.status = status;
		this.errorMessage = message;
	}

	/**
	 * Reports a Stopped state carrying the asset path and encryption flag; sendStatus then runs
	 * onSessionEnd.
	 */
	public final void stopWithError(e status, String message) {
		this.closed = true;

		HashMap<String, Object> options = new HashMap<String, Object>();
		options.put("WVAssetPathKey", this.assetPath);
		options.put("WVIsEncryptedKey", this.encrypted);

		this.sendStatus(b_2.Stopped, status, message, options);
	}

	public final String getProxyUrl() {
		return this.proxyUrl;
	}

	/**
	 * Collects client ports seen from the media server's side and peer ports seen from this
	 * process's side, across both IPv4 and IPv6 tables. Returns true only when one port appears in
	 * both lists, meaning both rows describe the same loopback connection to the proxy. An
	 * unreadable table is logged and skipped.
	 */
	protected final boolean checkMediaPlayerProcess() {
		final String[] paths = {"/proc/net/tcp", "/proc/net/tcp6"};
		List<Long> mediaServerPorts = new ArrayList<Long>();
		List<Long> localPorts = new ArrayList<Long>();

		final String tag = "LocalHostProxy: mediaPlayerProcessCheck: ";

		final String msg = tag+"Pid: " + android.os.Process.myPid() + 
				", Uid: " + android.os.Process.myUid() +
				", port: " + this.serverSocket.getLocalPort() ;

		for (int i = 0; i < paths.length; ++i) {
			try {
				RandomAccessFile reader = new RandomAccessFile(paths[i], "r");
				String line = reader.readLine();

				while (line != null) {
					final String msg1 = "LocalHostProxy: mediaPlayerProcessCheck: " + "line: \n" + line ;

					long result = this.parseTcpEntry(line);

					if (result >= 0) {
						if ((result & 0x100000000L) != 0) {
							// XOR clears the tag bit, leaving the bare port number.
							mediaServerPorts.add(0x100000000L ^ result);
						}
						if ((result & 0x200000000L) != 0) {
							localPorts.add(0x200000000L ^ result);
						}
					}
					line = reader.readLine();
				}
				reader.close();	
			}
			catch (FileNotFoundException ex) {
				DrmLog.logError(getClass().getName() + ": " + ex.getMessage());
			}
			catch (IOException ex) {
				DrmLog.logError(getClass().getName() + ": " + ex.getMessage());
			}
		}

		boolean result = false;
		for (Long mediaServerPort : mediaServerPorts) {
			for (Long localPort : localPorts) {
				if (mediaServerPort != -1 && mediaServerPort.compareTo(localPort) == 0) {
					result = true;
					break;
				}
			}
		}

		return result;
	}

	public final boolean isAvailable() {
		return (!this.closed) && (!this.suspended) && this.idleTime <= 10000L;
	}
}
