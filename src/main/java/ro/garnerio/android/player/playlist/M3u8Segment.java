package ro.garnerio.android.player.playlist;

/**
 * Contains information about a playlist segment
 * 
 */
public class M3u8Segment {
	public int sequence;
	public String uri;
	public double duration;
}
