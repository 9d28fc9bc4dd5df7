/*
 * Loads images from URLs on a ten-thread pool and hands the results to callbacks through
 * mainHandler. A display call answers at once for an empty URL or, with cacheOnlyLoad, for a cache
 * hit. Otherwise it records the URL for the view in urlByViewId and submits a LoadTask, which uses
 * that registry to detect stale requests. Drawables are cached in two generations: when
 * primaryCache reaches 6 MiB, it becomes secondaryCache and the older generation is dropped.
 */
package ro.garnerio.android.commonlibrary.image;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantLock;

import ro.garnerio.android.commonlibrary.network.HttpHelper;

public class ImageLoader {

	/**
	 * Copied into each new ImageRequest; when true, LoadTask skips its stale checks.
	 */
	public static boolean ignoreStaleCheck = false;

	final static int maxHeapBytes = (int) Runtime.getRuntime().maxMemory();

	private static ImageCallback defaultCallback = null;

	private static Map<String, CacheEntry> primaryCache = Collections.synchronizedMap(new HashMap<String, CacheEntry>());
	private static Map<String, CacheEntry> secondaryCache = Collections.synchronizedMap(new HashMap<String, CacheEntry>());
	/**
	 * Sums of sizeOf for each generation, kept in step by putInCache, getCached and swapCaches.
	 */
	private static int primaryCacheBytes = 0;
	private static int secondaryCacheBytes = 0;
	/**
	 * One lock per URL, so tasks for the same URL run one at a time; with weak keys an entry can
	 * vanish once the URL string is unreferenced, and getLock then makes a new lock.
	 */
	private static final Map<String, ReentrantLock> locksByUrl = new WeakHashMap<String, ReentrantLock>();
	private static StreamDecoder streamDecoder;
	static {
		// On ECLAIR and later the decoder passes decodeOptions through; before that the options
		// are not used.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
			streamDecoder = new OptionsStreamDecoder();
		} else {
			streamDecoder = new LegacyStreamDecoder();
		}
	}

	// The threadpool used to load the images
	private static ExecutorService executor = Executors.newFixedThreadPool(10);

	/**
	 * Created by displayInternal on its first caller's thread; results are posted to that thread's
	 * Looper, and none are posted while this is null.
	 */
	static Handler mainHandler = null;

	// Every view that wants to have an image loaded, will be registered in this
	// map.
	@SuppressLint("UseSparseArrays")
	final static Map<Integer, String> urlByViewId = Collections.synchronizedMap(new HashMap<Integer, String>());

	static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
	static {
		decodeOptions.inScaled = true;

	}

	/**
	 * Bitmaps count bytes per pixel by config times width times height, e.g. 100x50 ARGB_8888
	 * gives 4*100*50 = 20000; other drawables with a known intrinsic size count 4 bytes per pixel;
	 * all others, and null, count 0.
	 */
	static int sizeOf(Drawable drawable) {
		int size = 0;

		if (drawable instanceof BitmapDrawable) {
			Bitmap b = ((BitmapDrawable) drawable).getBitmap();
			if (b == null) {
				return 0;
			}

			Config conf = b.getConfig();
			int bitsPerPixel = 0;

			if (conf == Config.ARGB_8888) {
				bitsPerPixel = 4;
			} else if (conf == Config.ALPHA_8) {
				bitsPerPixel = 1;
			} else if (conf == Config.ARGB_4444 || conf == Config.RGB_565) {
				bitsPerPixel = 2;
			} else {
				// Ideally this case should never happen
				bitsPerPixel = 1;
			}

			size = bitsPerPixel * b.getWidth() * b.getHeight();
		} else if (drawable != null && drawable.getIntrinsicHeight() != -1
				&& drawable.getIntrinsicWidth() != -1) {
			// Estimate for other drawables, assuming 4 bytes per pixel.
			size = 4 * drawable.getIntrinsicWidth()
					* drawable.getIntrinsicHeight();
		}

		return size;
	}

	/**
	 * This is a blocking operation, should be called from a worker thread.
	 */
	public static Drawable loadDrawable(String urlText, Resources resources) {
		// On an OutOfMemoryError it calls swapCaches and returns null; on any other failure it
		// retries once with createFromStream on a freshly opened stream, and returns null if that
		// fails too.
		Drawable drawable = null;
		InputStream stream = null;
		try {
			stream = new URL(urlText).openStream();
			drawable = streamDecoder.decode(resources, null, stream, "image", decodeOptions);
		} catch (Throwable e) {
			if (e instanceof OutOfMemoryError) {
				Log.i("ImageLoader","Not enaugh memory for images. Will clear cache and cancel current request this time");
				// swapCaches acts only when primaryCacheBytes is at least 6 MiB; below that,
				// nothing is freed.
				swapCaches();
			} else {
				Log.i("ImageLoader", "Try again after createFromResourceStream failed with: " + e.getMessage());
				InputStream retryStream = null;
				try {
					retryStream = new URL(urlText).openStream();
					drawable = BitmapDrawable.createFromStream(retryStream, "image");
				} catch (Throwable e2) {
					if (e2 instanceof OutOfMemoryError) {
						Log.i("ImageLoader", "Not enaugh memory for images.Will clear cache and cancel current request this time");
						swapCaches();
					} else {
						Log.i("ImageLoader", "createFromStream failed with: " + e2.getMessage());
					}
				} finally {
					closeStream(retryStream);
				}
			}
		} finally {
			closeStream(stream);
		}
		return drawable;
	}

	public static void closeStream(Closeable stream) {
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
				Log.i("ImageLoader", "close failed with: " + e.getMessage());
			}
		}
	}

	public static ImageCallback getDefaultCallback() {
		if (defaultCallback == null) {
			defaultCallback = new DrawableViewUpdater();
		}
		return defaultCallback;
	}

	public static void displayPair(View view, View view2, View view3, View view4, String url1, String url2, int pos, boolean cacheOnlyLoad, final ImageCallback callback) {

		// Each half is a SINGLE_IMAGE request, tagged MAIN_LIST or SECONDARY_LIST, and both share
		// one collector, which calls callback once both halves have arrived; pos reaches callback
		// as the collector's mode.
		ImageCallback collectorCalback = new DualImageCollector(view, view2, view3, view4, url1, url2, pos, callback);

		displayInternal(view, view3, view4, url1, DualImageCollector.MAIN_LIST, cacheOnlyLoad, collectorCalback, 0);
		displayInternal(view2, view3, view4, url2, DualImageCollector.SECONDARY_LIST, cacheOnlyLoad, collectorCalback, 0);
	}

	public static void display(View view, View view2, View view3, String urlString, int pos, boolean cacheOnlyLoad, ImageCallback callback) {
		displayInternal(view, view2, view3, urlString, pos, cacheOnlyLoad, callback, DualImageCollector.MULTI_VIEW_IMAGE);
	}

	private static void displayInternal(View view, View view2, View view3, String urlText, int pos, boolean cacheOnlyLoad, ImageCallback callback, int mode) {
		if (mainHandler == null) {
			mainHandler = new Handler();
		}

		// An empty URL gets a synchronous null delivery and starts no load.
		if (HttpHelper.isEmpty(urlText)) {
			if (callback != null) {
				if (mode == DualImageCollector.MULTI_VIEW_IMAGE) {
					callback.onImageReady(view, view2, view3, urlText, pos, null, false);
				} else {
					callback.onSingleImageReady(view, urlText, pos, null, false);
				}
			}

		} else if (cacheOnlyLoad) {
			// We don't want to spawn a thread
			// if we already have the wanted drawable in cache.
			Drawable drawable = getCached(urlText);
			// A hit is delivered synchronously, and removing the view's registry entry makes any
			// earlier pending task for that view stale.
			if (drawable != null) {
				if (callback != null) {
					if (mode == DualImageCollector.MULTI_VIEW_IMAGE) {
						callback.onImageReady(view, view2, view3, urlText, pos, drawable, false);
					} else {
						callback.onSingleImageReady(view, urlText, pos, drawable, false);
					}
				}
				final int id = viewKey(view);
				urlByViewId.remove(id);
			} else {
				enqueue(new ImageRequest(view, urlText, callback, pos, view2, view3, mode), cacheOnlyLoad);
			}
		} else {
			enqueue(new ImageRequest(view, urlText, callback, pos, view2, view3, mode), cacheOnlyLoad);
		}

	}

	public static void displayOne(View view, String urlText, int pos, boolean cacheOnlyLoad, ImageCallback callback) {
		displayInternal(view, null, null, urlText, pos, cacheOnlyLoad, callback, DualImageCollector.SINGLE_IMAGE);
	}

	private static void enqueue(ImageRequest task, boolean cacheOnly) {
		boolean nullify = false;
		// The new URL replaces the view's earlier one, so older tasks fail their stale check; a
		// repeat of the same non-empty URL is not resubmitted and gets a null delivery instead.
		final String previousTaskUrl = urlByViewId.put(task.viewId, task.url);
		if (previousTaskUrl != null) {
			if (previousTaskUrl.compareTo(task.url) == 0 && previousTaskUrl.length() > 0 && task.url.length() > 0) {

				Log.w("ImageLoaderRQ", "Hungry view ignored. Url=" + previousTaskUrl + " id=" + task.viewId);
				nullify = true;
			} else {
				Log.i("ImageLoaderRQ", "override task for id=" + task.viewId + " with " + task.url);
			}
		}
		if (!nullify) {
			executor.submit(new LoadTask(task, cacheOnly));
		} else {
			task.deliver(null);
		}
	}

	static int viewKey(View view) {
		// Views are keyed by hashCode, with 0 for null.
		return view == null ? 0 : view.hashCode();
	}

	// Default cache size is 6mb.
	static synchronized void putInCache(final String key, Drawable drawable) {

		// Replacing a key subtracts the old entry's size first, so each key is counted once; a
		// null drawable adds nothing but still runs the size check.
		if (drawable != null) {
			CacheEntry previous = primaryCache.put(key, new CacheEntry(drawable));
			if (previous != null) {
				primaryCacheBytes -= previous.getByteSize();
			}
			primaryCacheBytes += sizeOf(drawable);
		}

		// The limit is 6 * 1024 * 1024 = 6291456 bytes.
		if (primaryCacheBytes >= 6 * 1024 * 1024) {
			swapCaches();
		}
	}

	/**
	 * Checks primaryCache, then secondaryCache; an entry whose drawable was reclaimed is removed,
	 * its size is subtracted and the search goes on, so null means neither generation holds a live
	 * drawable.
	 */
	static synchronized Drawable getCached(String key) {
		Drawable drawable = null;
		if (primaryCache.containsKey(key)) {
			CacheEntry entry = primaryCache.get(key);
			drawable = entry.getDrawable();
			if (drawable == null) {
				primaryCache.remove(key);
				primaryCacheBytes -= entry.getByteSize();
			}
		}

		if (drawable == null) {
			if (secondaryCache.containsKey(key)) {
				CacheEntry entry = secondaryCache.get(key);
				drawable = entry.getDrawable();
				if (drawable == null) {
					secondaryCache.remove(key);
					secondaryCacheBytes -= entry.getByteSize();
				}
			}
		}

		return drawable;
	}

	static synchronized ReentrantLock getLock(String key) {
		ReentrantLock lock = locksByUrl.get(key);
		if (lock == null) {
			lock = new ReentrantLock();
			locksByUrl.put(key, lock);
		}
		return lock;
	}

	private static synchronized void swapCaches() {
		if (primaryCacheBytes >= 6 * 1024 * 1024) {

			// Drawables in the discarded generation are detached from their callbacks before it is
			// cleared.
			for (Entry<String, CacheEntry> entry : secondaryCache.entrySet()) {
				if (entry.getValue().getDrawable() != null) {
					entry.getValue().getDrawable().setCallback(null);
				}
			}

			secondaryCache.clear();
			// The primary map and its byte total become the secondary, and an empty map starts the
			// primary.
			secondaryCache = primaryCache;

			primaryCache = new HashMap<String, CacheEntry>();

			secondaryCacheBytes = primaryCacheBytes;
			primaryCacheBytes = 0;
			Log.i("ImageLoader", "swapped caches");
		}
	}

}
