/*
 * Worker run on ImageLoader's pool for one request. It takes the URL's lock, checks that the
 * request is still current, loads the drawable (through the cache when cacheOnly is set), checks
 * again, then clears the view's registry entry, unlocks and delivers. Holding the URL lock during
 * the load lets a later cacheOnly task for that URL find the result in the cache.
 */
package ro.garnerio.android.commonlibrary.image;

import android.graphics.drawable.Drawable;
import android.util.Log;

import java.util.concurrent.locks.ReentrantLock;

final class LoadTask implements Runnable {

	ImageRequest task;
	boolean cacheOnly = false;

	LoadTask(ImageRequest task, boolean cacheOnly) {
		this.task = task;
		this.cacheOnly = cacheOnly;
	}

	private void checkStale() throws StaleTaskException {
		String taskUrl = ImageLoader.urlByViewId.get(task.viewId);
		// Stale means the view's entry is gone or names another URL; the state records which,
		// since ResultDelivery flags only the missing case.
		if (!task.ignoreStale && (taskUrl == null || task.url.compareTo(taskUrl) != 0)) {

			task.staleState = taskUrl == null ? ImageRequest.STALE_CURRENT_NULL : ImageRequest.STALE_DIFFERENT_URL;
			throw new StaleTaskException(this, "Task is old (" + (taskUrl == null ? "current url is null" : "current url is different") + ")");
		}
	}

	@Override
	public void run() {
		Drawable drawable = null;
		String message = null;
		ReentrantLock lock = ImageLoader.getLock(task.url);
		long startlock = 0l;
		// The wait is timed only when another thread held the lock at this moment.
		if (lock.isLocked())
			startlock = System.currentTimeMillis();

		lock.lock();

		if (startlock > 0) {
			long waited = System.currentTimeMillis() - startlock;
			Log.i("ImageLoader", new StringBuilder(String.valueOf(Thread.currentThread().getId())).append("waited: ").append(waited).append(" for url=").append(task.url).toString());
		}

		try {
			/**
			 * Make sure we don't continue if the image is no longer there or
			 * the requested image has changed.
			 */

			checkStale();
			if (!cacheOnly) {
				drawable = ImageLoader.loadDrawable(task.url, task.view.getContext().getResources());
			} else {
				drawable = ImageLoader.getCached(task.url);

				if (drawable == null) {
					drawable = ImageLoader.loadDrawable(task.url, task.view.getContext().getResources());

					ImageLoader.putInCache(task.url, drawable);
				} else {
					Log.i("ImageLoader", "after waiting, drawable was found in cache.");
				}
			}

			checkStale();
		} catch (StaleTaskException ste) {
			message = "Failed to load image from url: " + task.url + " reason: " + ste.getMessage() + " for " + task.viewId;
			Log.i("ImageLoader", message);
			drawable = null;
		} catch (Throwable t) {
			message = "Failed to load image from url: " + task.url + " reason: " + t.getMessage() + " for " + task.viewId;
			Log.w("ImageLoader", message);
		} finally {
			synchronized (ImageLoader.urlByViewId) {
				String currentTask = ImageLoader.urlByViewId.get(task.viewId);
				// An entry that now names another URL belongs to a newer request and is kept.
				if (currentTask == null || currentTask.compareTo(task.url) == 0) {
					ImageLoader.urlByViewId.remove(task.viewId);
				}
			}

			// Unlocking before delivery lets the next task for this URL go ahead while this result
			// is posted.
			lock.unlock();

			task.deliver(drawable);
		}
	}
}
