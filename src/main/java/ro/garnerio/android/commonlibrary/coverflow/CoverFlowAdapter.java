package ro.garnerio.android.commonlibrary.coverflow;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import ro.garnerio.android.commonlibrary.image.ImageCallback;
import ro.garnerio.android.commonlibrary.image.ImageLoader;

/**
 * Adapter for cover flow
 *
 */
public class CoverFlowAdapter extends BaseAdapter implements ImageCallback {
    private static final String TAG = CoverFlowAdapter.class.getSimpleName();

    /**
     * The actual item count that is displayed
     */
    protected int itemCount;
    /**
     * The actual items to be loaded
     */
    public String[] items;
    /**
     * The listener that is called after an image has been requested for a view.
     */
    public ImageBindListener listener;
    /**
     * The resource id for the default image (used as placeholder)
     */
    protected int placeholderRes;
    /**
     * The number of additional empty elements appended to the items.
     */
    private int correctionCount;
    /**
     * The number of views kept in the view cache.
     */
    protected int maxCacheSize = 4;
    /**
     * infinite mode
     *
     */
    protected boolean infinite;
    /**
     * the size for each frame.
     */
    protected float width = 0;
    protected float height = 0;
    /**
     * Keys are position % maxCacheSize, so positions that differ by a multiple of maxCacheSize
     * share one ImageView. Weak references let unused views be collected, and their slots are then
     * dropped in getCachedView.
     */
    protected final SparseArray<WeakReference<ImageView>> viewCache = new SparseArray<WeakReference<ImageView>>();
    private boolean antiAlias = false;

    /**
     * Do not use this empty constructor; the other one is better, because the
     * defaults are set properly.
     */
    protected CoverFlowAdapter() {
    }

    /**
     * Construct with data set items.
     *
     * @param items the image urls
     * @param infinite whether the adapter reports an endless count
     * @param placeholderRes the background resource of each view
     */
    public CoverFlowAdapter(final String[] items, final boolean infinite, final int placeholderRes) {

        this.infinite = infinite;
        // Silent, so notifyDataSetChanged is not called during construction. Padding uses the
        // default maxCacheSize of 4; a later setMaxCacheSize does not re-pad until setItems or
        // setData runs again.
        setItems(items, true);
        listener = null;
        this.placeholderRes = placeholderRes;
    }

    public int getCorrectionCount() {
        return correctionCount;
    }

    public synchronized void setWidth(final float width) {
        this.width = width;
    }

    public void setMaxCacheSize(int size) {
        Log.v(TAG, "setMAxCacheSize=" + size);
        // Changes the modulus for later cache keys, but slots stored under the old modulus stay
        // where they are.
        maxCacheSize = size;
    }

    /**
     * Requests the image for the given position and notifies the listener.
     */
    protected void loadImage(final View v, final int position) {
        // When items is empty, nothing is requested and the listener is not called. After padding,
        // that happens only with no data and maxCacheSize of 1 or less.
        if (items.length != 0) {
            ImageLoader.displayOne(v, items[position], position, true, this);
            if (listener != null) {
                listener.onBindImage(v, position, this);
            }
        }
    }

    @Override
    public void onDualImageReady(final View v1, final View v2, final View v3, final View v4, final String url1, final String url2, final int position, final Drawable drawable1, final Drawable drawable2, final boolean readFromWeb1, final boolean readFromWeb2) {
    }

    @Override
    public void onImageReady(final View v2, final View v3, final View v4, final String url, final int position, final Drawable drawable, final boolean readFromWeb) {
    }

    @Override
    public void onSingleImageReady(final View view, final String url, final int position, final Drawable drawable, final boolean readFromWeb) {
        // Drawables reported with readFromWeb true are ignored by this callback.
        if (!readFromWeb) {
            if (antiAlias && drawable instanceof BitmapDrawable) {
                ((BitmapDrawable) drawable).setAntiAlias(true);
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(drawable);
            } else if (view != null) {
                view.setBackgroundDrawable(drawable);
            }
        }
    }

    public void setAntiAlias(final boolean antiAlias) {
        this.antiAlias = antiAlias;
    }

    public void setData(final String[] data) {
        setItems(data, false);
    }

    /**
     * Sets the items, appending empty elements so that there are at least
     * maxCacheSize - 1 of them.
     */
    public void setItems(final String[] newItems, final boolean silent) {
        final String[] actualItems = newItems == null ? new String[0] : newItems;
        itemCount = actualItems.length;
        // Pads short lists up to maxCacheSize - 1 entries. Example: maxCacheSize 4 with 1 item
        // gives correctionCount 2, so items becomes the url plus two "" entries and itemCount
        // becomes 3. Longer lists are used as given and correctionCount is reset to 0.
        correctionCount = maxCacheSize - 1 - itemCount;

        // correct the items array
        if (correctionCount >= 0) {
            Log.v(TAG, "Length correction needed: " + correctionCount);
            items = new String[itemCount + correctionCount];
            for (int i = 0; i < itemCount + correctionCount; i++) {
                items[i] = i < itemCount ? actualItems[i] : "";
            }
            itemCount += correctionCount;
        } else { // no corrections needed
            Log.v(TAG, "No length correction needed, actualCount=" + itemCount + " maxCacheSize=" + maxCacheSize);
            correctionCount = 0;
            items = actualItems;
        }
        if (!silent) {
            notifyDataSetChanged();
        }
    }

    protected final ImageView getCachedView(final int position) {
        // maxCacheSize must be positive, because 0 makes this modulo throw ArithmeticException.
        final WeakReference<ImageView> ref = viewCache.get(position % maxCacheSize);
        ImageView old = null;
        if (ref != null) {
            old = ref.get();
            if (old == null) {
                viewCache.remove(position % maxCacheSize);
            } else {
                return old;
            }
        }
        return null;
    }

    public synchronized void setHeight(final float height) {
        this.height = height;
    }

    @Override
    public int getCount() {
        // Infinite mode reports Integer.MAX_VALUE, and getView wraps positions back with %
        // itemCount.
        return infinite ? Integer.MAX_VALUE : itemCount;
    }

    @Override
    public Object getItem(final int position) {
        return null;
    }

    @Override
    public final synchronized long getItemId(final int position) {
        return position;
    }

    @Override
    public synchronized View getView(final int position, final View convertView, final ViewGroup parent) {
        ImageView old = getCachedView(position);
        if (old == null) {
            final ImageView imageView = new ImageView(parent.getContext());
            imageView.setBackgroundResource(placeholderRes);
            imageView.setPadding(3, 3, 3, 3);
            // The view keeps the width and height it was created with; setWidth and setHeight do
            // not resize views already cached.
            final Gallery.LayoutParams galleryParams = new Gallery.LayoutParams((int) width, (int) height);
            imageView.setLayoutParams(galleryParams);
            viewCache.append(position % maxCacheSize, new WeakReference<ImageView>(imageView));
            if (viewCache.size() > getCount()) { // possible memory leak
                Log.e(TAG, "Check memory management!");
            }
            old = imageView;
        } else {
            // The old image is cleared before the new request so a reused view does not show the
            // previous image while loading.
            old.setImageDrawable(null);
        }
        if (infinite) {
            // The itemCount check avoids a modulo by zero when there are no items.
            loadImage(old, itemCount == 0 ? 0 : position % itemCount);
        } else {
            // In finite mode the position indexes items directly, so it must be below
            // items.length.
            loadImage(old, position);
        }
        return old;
    }

}
