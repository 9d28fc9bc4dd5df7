package ro.garnerio.android.player.playlist;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedList;

public class M3u8Playlist {
	public int mediaSequence = 0;
	public LinkedList<M3u8Variant> variants;
	public LinkedList<M3u8Segment> segments;
	public boolean valid = true;
	public boolean ended;
	public boolean isMaster = false;

	public M3u8Playlist(String content) {
		// initialize variables
		variants = new LinkedList<M3u8Variant>();
		segments = new LinkedList<M3u8Segment>();

		// parse the playlist
		try {
			boolean hasHeader = false;
			BufferedReader reader = new BufferedReader(new StringReader(content));

			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("#EXTM3U")) {
					// header found
					hasHeader = true;
				} else if (line.startsWith("#EXT-X-STREAM-INF")) {
					// variant header found
					isMaster = true;

					M3u8Variant variant = new M3u8Variant();
					variant.attributes = line.substring("#EXT-X-STREAM-INF:".length());

					// read the file's URI
					variant.uri = reader.readLine();
					if (variant.uri == null) {
						// terminate parsing on unexpected EOF (incomplete
						// info)
						throw new IOException("Unexpected EOF reached.");
					}

					// append variant
					variants.add(variant);
					Log.i("M3U8", "added variant (file:" + variant.uri + " | attr:" + variant.attributes + ")");
				} else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE")) {
					// update the media sequence value
					mediaSequence = Integer.parseInt(line.substring("#EXT-X-MEDIA-SEQUENCE:".length()));
					Log.i("M3U8", "got media seq: " + mediaSequence);
				} else if (line.startsWith("#EXT-X-TARGETDURATION")) {
					// update the target duration
					targetDuration = Integer.parseInt(line.substring("#EXT-X-TARGETDURATION:".length()));
				} else if (line.startsWith("#EXTINF")) {
					M3u8Segment segment = new M3u8Segment();

					// read the segment duration
					String lineOut = line.substring("#EXTINF:".length());
					int idx = lineOut.indexOf(',');
					if (idx == -1) {
						// parse as double (no title provided)
						segment.duration = Double.parseDouble(lineOut);
					} else {
						// parse duration ignoring title
						segment.duration = Double.parseDouble(lineOut.substring(0, idx));
					}

					// read the file's URI
					segment.uri = reader.readLine();
					if (segment.uri == null) {
						// terminate parsing on unexpected EOF (incomplete
						// info)
						throw new IOException("Unexpected EOF reached.");
					}

					// append segment
					segments.add(segment);
					Log.i("M3U8", "added segment (file:" + segment.uri + " | dur:" + segment.duration + ")");
				} else if (line.startsWith("#EXT-X-ENDLIST")) {
					ended = true;
				}
			}

			// assign correct sequence to each segment (the media sequence
			// number is incremented for every segment added)
			int i = 0;
			for (M3u8Segment segment : segments) {
				segment.sequence = mediaSequence + i++;
			}

			// validate received file
			valid = hasHeader && (isMaster && variants.size() > 0 || !isMaster && segments.size() > 0);
		} catch (Exception e) {
			Log.e("M3U8", "Exception while parsing m3u8 file: " + e.getMessage());
			e.printStackTrace();
			valid = false;
		}
	}

	public int targetDuration = 10;
}
