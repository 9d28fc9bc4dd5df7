/*
 * Resolves playback URIs through WidevineUtil.getPlayUri and resets by calling WidevineUtil.stop.
 */
package ro.garnerio.android.player;

import android.net.Uri;

class UriResolverImpl implements UriResolver {

	@Override
	public Uri resolve(Uri uri) {
		return WidevineUtil.getPlayUri(uri);
	}

	@Override
	public void reset() {
		WidevineUtil.stop();
	}

}
