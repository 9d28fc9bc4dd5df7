package com.ralrivel.a.a;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ro.garnerio.seenow.server.StandInServer;

/**
 * The DRM client as WidevineUtil drives it on a device (the app's own path stays off on this
 * emulator): the device module is the stand-in stubs/native/WVphoneAPI.c, which the build
 * compiles; it passes clear content through and refuses every licence.
 */
@RunWith(RobolectricTestRunner.class)
public class DrmClientTest {

	/**
	 * Filled by the listener and drained by next(). A blocking queue lets a test wait for an event
	 * that arrives later. Each entry is {event type, value under WVStatusKey}.
	 */
	private final BlockingQueue<Object[]> events = new LinkedBlockingQueue<>();
	/**
	 * JUnit 4 makes a new test instance per test method, so each test gets a fresh client.
	 */
	private final d client = new d();
	private Context context;

	@Before
	public void initialise() throws Exception {
		context = RuntimeEnvironment.getApplication();
		HashMap<String, Object> settings = new HashMap<>();
		settings.put("WVDRMServer", "http://127.0.0.1:9/drm");
		settings.put("WVPortalKey", "portal");
		settings.put("WVLicenseTypeKey", 1);
		// The listener returns e.OK for every event, and the call's own result must be e.OK too.
		assertEquals(e.OK, client.a(context, settings, (type, data) -> {
			events.add(new Object[] {type, data.get("WVStatusKey")});
			return e.OK;
		}));
		// next() consumes the Initialized event here, so each test's own next() sees only the
		// events that follow it.
		assertEquals(b_2.Initialized, next()[0]);
	}

	@After
	public void terminate() throws Exception {
		client.a();
	}

	private Object[] next() throws InterruptedException {
		// poll returns null after ten seconds with nothing queued, and the assertion turns that
		// into a "no event" failure.
		Object[] event = events.poll(10, TimeUnit.SECONDS);
		assertTrue("no event", event != null);
		return event;
	}

	/** The player's request to the proxy for a range of the asset. */
	private static HttpURLConnection request(String url, int from, int to) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Range bounds are inclusive: from 100 to 199 gives bytes=100-199, which is a hundred
		// bytes.
		connection.setRequestProperty("Range", "bytes=" + from + "-" + to);
		connection.setRequestProperty("Host", "127.0.0.1");
		// The connection is only made when a header or the stream is first read, as the
		// single-byte test does with getHeaderField.
		return connection;
	}

	/** The first bytes the player gets from the proxy when it asks for a range of the asset. */
	private static byte[] fetch(String url, int from, int to) throws Exception {
		HttpURLConnection connection = request(url, from, to);
		try (InputStream in = connection.getInputStream()) {
			// readNBytes stops at the end of the stream, so a shorter answer gives a shorter array
			// and the caller's array check fails.
			return in.readNBytes(to - from + 1);
		}
	}

	private File asset(String name) throws Exception {
		// Byte i holds i mod 256, so byte 100 is 100 and every range has known content. The 4096
		// total in Content-Range comes from this length.
		byte[] bytes = new byte[4096];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) i;
		}
		// The file goes under the app's files dir. The extension is what the tests vary: .mp4
		// files are served, while a .wvm file ends in a stop event.
		File file = new File(context.getFilesDir(), name);
		Files.write(file.toPath(), bytes);
		return file;
	}

	@Test
	public void localClearFileIsServedToThePlayerOverLoopback() throws Exception {
		File file = asset("clip.mp4");
		String url = client.a("file://" + file.getPath());
		assertTrue(url.startsWith("http://127.0.0.1:"));
		// copyOfRange's end is exclusive, so 100 to 200 gives the same hundred bytes as the
		// inclusive range 100-199.
		byte[] expected = java.util.Arrays.copyOfRange(Files.readAllBytes(file.toPath()), 100, 200);
		assertArrayEquals(expected, fetch(url, 100, 199));
	}

	@Test
	public void singleByteRangeIsAnsweredWithThatByteAlone() throws Exception {
		HttpURLConnection connection = request(client.a("file://" + asset("byte.mp4").getPath()), 100, 100);
		// A one-byte range 100-100 must come back as exactly that byte, with the file's total size
		// after the slash.
		assertEquals("bytes 100-100/4096", connection.getHeaderField("Content-Range"));
		assertEquals(1, connection.getContentLengthLong());
	}

	@Test
	public void remoteClearAssetIsRelayedToThePlayer() throws Exception {
		// The server is given port 0, so the asset URL is built from getBase() rather than from a
		// fixed port.
		StandInServer server = new StandInServer(0, new File("stubs/data"));
		try {
			String url = client.a(server.getBase() + "/files/header.png");
			byte[] expected = java.util.Arrays.copyOfRange(Files.readAllBytes(new File("stubs/data/header.png").toPath()), 0, 64);
			assertArrayEquals(expected, fetch(url, 0, 63));
		} finally {
			// The server is stopped in finally, so a failed assertion still stops it.
			server.stop();
		}
	}

	@Test
	public void protectedAssetsLicenceIsRefusedAndPlaybackStops() throws Exception {
		// The returned URL is not used here; the outcome is read from the queued events.
		client.a("file://" + asset("clip.wvm").getPath());
		Object[] stopped = next();
		assertEquals(b_2.Stopped, stopped[0]);
		// stopped[1] is the WVStatusKey value the listener recorded for that event.
		assertEquals(e.LicenseDenied, stopped[1]);
	}
}
