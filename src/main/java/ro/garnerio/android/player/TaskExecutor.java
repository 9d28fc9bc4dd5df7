/*
 * Starts a poll task; MediaControlsListener picks the implementation by API level.
 */
package ro.garnerio.android.player;

import android.os.AsyncTask;

interface TaskExecutor {
	void execute(AsyncTask<Void, Void, Void> pollTask);
}
