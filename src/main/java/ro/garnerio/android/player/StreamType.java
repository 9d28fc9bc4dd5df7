package ro.garnerio.android.player;

/**
 * Transport kinds a stream can use. Each value's comment names its protocol.
 */
public enum StreamType {
	RTSP,         //Real Time Streaming Protocol
	HLS,          //Http Live Streaming
	SHOUTCAST     //SHOUTCAST server
}
