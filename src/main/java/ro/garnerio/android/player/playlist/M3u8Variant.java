package ro.garnerio.android.player.playlist;

/**
 * Contains information about a playlist variant
 * 
 */
public class M3u8Variant {
	public String uri;
	public String attributes;
}
