package ro.garnerio.android.player;

import android.os.AsyncTask;

// runs the task with the default AsyncTask executor
class AsyncTaskExecutor implements TaskExecutor {
	@Override
	public void execute(AsyncTask<Void, Void, Void> task) {
		// Each AsyncTask instance can run only once; a second execute throws.
		task.execute();
	}
}
