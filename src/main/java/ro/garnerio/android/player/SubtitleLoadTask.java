/*
 * Downloads the subtitle file at the URL given as the first parameter on a background thread and
 * replaces the controller's lines with its text, one entry per line. When it finishes, the
 * controller is marked loaded and refresh runs again; with the URL unchanged, refresh then starts
 * the sync loop. A failed download is only logged, so loaded still becomes true with whatever the
 * list holds.
 */
package ro.garnerio.android.player;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

class SubtitleLoadTask extends AsyncTask<String, Void, Void> {
	final SubtitleController controller;

	SubtitleLoadTask(SubtitleController controller) {
		this.controller = controller;
	}

	@Override
	protected Void doInBackground(String... params) {
		try {
			Log.i("MDSubtitles", "start srt loading...");
			this.controller.loaded = false;
			// Create a URL for the desired page
			URL url = new URL(params[0]);

			// Read all the text returned by the server
			BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream()));
			try {
				String str;
				// The old lines are cleared only once the stream has opened, so a connection
				// failure leaves the previous lines in place.
				this.controller.lines.clear();
				while ((str = in.readLine()) != null) {
					this.controller.lines.add(str);
				}
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("MDSubtitles", "Could not retrieve contents of URL: " + params[0] + " reson: " + e.getMessage());
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		this.onLoaded(result);
	}

	protected void onLoaded(Void result) {
		this.controller.loaded = true;
		this.controller.refresh();
	}
}
