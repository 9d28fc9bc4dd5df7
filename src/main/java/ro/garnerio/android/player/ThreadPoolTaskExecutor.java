/*
 * Runs the task on AsyncTask's shared thread pool rather than the default serial executor.
 */
package ro.garnerio.android.player;

import android.os.AsyncTask;

class ThreadPoolTaskExecutor implements TaskExecutor {
    @Override
    public void execute(AsyncTask<Void, Void, Void> pollTask) {
        pollTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
