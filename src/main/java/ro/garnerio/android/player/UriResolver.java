package ro.garnerio.android.player;

import android.net.Uri;

/**
 * Maps a source URI to the one that is played. reset clears the resolver's state.
 */
interface UriResolver {
	/**
	 * Resolve the uri into a usable stream
	 */
	Uri resolve(Uri uri);
	
	/**
	 * Resets the resolver
	 */
	void reset();
}
