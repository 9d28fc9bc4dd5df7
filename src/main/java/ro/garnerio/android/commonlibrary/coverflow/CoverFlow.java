/*
 * Extends Gallery so that each child is drawn through a matrix chosen by the mode. In the normal
 * mode, children are pushed back on the camera's z-axis and shifted sideways in proportion to
 * their distance from the center. In the selection mode, off-center children turn 35 degrees about
 * the y-axis. The radial mode draws children untransformed. configure sets the mode, spacing,
 * child size and the adapter's cache size, then installs the adapter, and setAdapter copies the
 * stored image size into it. centerX is set in onSizeChanged and read in
 * getChildStaticTransformation.
 */
package ro.garnerio.android.commonlibrary.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.SpinnerAdapter;

public class CoverFlow extends Gallery {
    private static final int MODE_NORMAL = 0;
    private static final int MODE_SELECTION = 1;
    private static final int MODE_RADIAL = 2;
    /**
     * Shared by applyRotation and applyTranslation; each call saves and restores it, so one
     * child's transform never carries into the next.
     */
    private final Camera camera = new Camera();
    /**
     * Counts the drawing slots handed out from the back in getChildDrawingOrder; it is reset when
     * slot 0 is requested, so the order relies on slots being asked for from 0 upward.
     */
    int drawnCount;
    private int mode = MODE_NORMAL;
    private int centerX;
    /**
     * Fraction of a child's width within which, in selection mode, it counts as centered and is
     * not rotated; with a 200 px child that is 40 px.
     */
    private float centerThreshold = 0.2f;
    /**
     * Fraction of the child width by which neighbours overlap in selection mode; a 200 px child
     * gets spacing -60.
     */
    private float spacingRatio = 0.3f;
    private float imageWidth;
    private float imageHeight;
    private final int zoomDistance;

    public CoverFlow(final Context context) {
        super(context);
        setStaticTransformationsEnabled(true);
        // 70 dp converted to pixels, for example 105 at density 1.5.
        zoomDistance = (int) (70 * context.getResources().getDisplayMetrics().density);
    }

    public CoverFlow(final Context context, final AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public CoverFlow(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        parseAttributes(context, attrs);
        setStaticTransformationsEnabled(true);
        zoomDistance = (int) (70 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * @return the horizontal center of the child
     */
    private static int getViewCenter(final View child) {
        // getLeft is relative to this view, the same frame as centerX.
        return child.getLeft() + (child.getWidth() / 2);
    }

    private void parseAttributes(final Context context, final AttributeSet attrs) {
        Log.w("CoverFlow", "cannot parseAtributes.");
    }

    /**
     * @param rotationAngle in degrees
     */
    private void applyRotation(final View child, final Transformation transformation, final float rotationAngle) {
        // The camera rotates about the origin, so the matrix is moved by half the child's layout
        // size before and back after, which makes the turn happen about the child's center. The
        // layout-param size comes from the adapter's width and height.
        camera.save();
        final Matrix imageMatrix = transformation.getMatrix();

        camera.rotateY(rotationAngle);
        camera.getMatrix(imageMatrix);
        final int height = child.getLayoutParams().height;
        final int width = child.getLayoutParams().width;
        imageMatrix.preTranslate(-(width / 2.0f), -(height / 2.0f));
        imageMatrix.postTranslate((width / 2.0f), (height / 2.0f));
        camera.restore();
    }

    private void applyTranslation(final ImageView child, final Transformation transformation, final int offset) {
        camera.save();
        final Matrix imageMatrix = transformation.getMatrix();

        // With offset 200 and zoomDistance 140: zPosition 60, relOffset 60/140*0.6 ≈ 0.257, so the
        // child moves about 51 px against the sign of offset and 60 units deeper.
        final float zPosition = (float) Math.abs(offset) * 0.3f;
        final float relOffset = zPosition / zoomDistance * 0.6f;
        camera.translate(-offset * relOffset, 0, zPosition);
        camera.getMatrix(imageMatrix);
        final int height = child.getLayoutParams().height;
        final int width = child.getLayoutParams().width;
        imageMatrix.preTranslate(-(width / 2.0f), -(height / 2.0f));
        imageMatrix.postTranslate((width / 2.0f), (height / 2.0f));
        camera.restore();
    }

    private int getCenterOfCoverflow() {
        // Midpoint of the area inside the padding; width 480 with 20 px padding on each side gives
        // 20+220=240.
        return getPaddingLeft() + ((getWidth() - getPaddingLeft() - getPaddingRight()) / 2);
    }

    /**
     * A null adapter ends in the IllegalArgumentException thrown by setAdapter. In selection mode,
     * with dataSource 720 and childWidth 200, the cache becomes ceil(720/floor(140))+1 = 7. In
     * radial mode it becomes ceil(720/200)+1 = 5. The normal mode leaves the adapter's cache size
     * unchanged.
     */
    public void configure(int mode, int childWidth, int childHeight, final CoverFlowAdapter adapter, final int dataSource) {
        if (mode == MODE_SELECTION) {
            this.mode = MODE_SELECTION;
            final int unselectedWidth = (int) (-childWidth * spacingRatio);
            setSpacing(unselectedWidth);
            if (adapter != null && dataSource > 0) {
                int maxScreens = (int) Math.ceil((double) dataSource / Math.floor(childWidth * (1 - spacingRatio))) + 1;
                adapter.setMaxCacheSize(maxScreens);
                adapter.setAntiAlias(true);
            }
        } else if (mode == MODE_RADIAL) {
            this.mode = MODE_RADIAL;
            setSpacing(0);
            if (adapter != null) {
                int maxScreens = (int) Math.ceil((double) dataSource / (double) childWidth) + 1;
                adapter.setMaxCacheSize(maxScreens);
            }
        } else {
            this.mode = MODE_NORMAL;
            setSpacing(0);
        }
        // Must come before setAdapter, which copies these sizes into the adapter for the views it
        // builds.
        setImageHeight(childHeight);
        setImageWidth(childWidth);
        setAdapter(adapter);
    }

    /**
     * The last slot goes to the selected child so it is drawn on top. Slots before it keep their
     * index, and the remaining slots count down from the end. For 5 children with selection at 2,
     * the order is 0,1,4,3,2. When the selection lies before the first visible position, selected
     * is negative and the final clamp turns it into 0.
     */
    @Override
    protected int getChildDrawingOrder(final int childCount, final int index) {
        if (index == 0) {
            drawnCount = 0;
        }
        final int selected = getSelectedItemPosition() - getFirstVisiblePosition();
        int result;
        if (index == childCount - 1) {
            result = selected;
        } else if (index < selected) {
            result = index;
        } else {
            drawnCount++;
            result = childCount - drawnCount;
        }
        return result > childCount ? result % childCount : ((result < 0) ? 0 : result);
    }

    /**
     * Returning false in radial mode tells the framework to ignore the transformation. The normal
     * mode casts the child to ImageView, which CoverFlowAdapter always supplies. In selection mode
     * a child 100 px left of center (distance +100, width 200) gets a rotation of 35 degrees, and
     * one at -100 gets -35.
     */
    @Override
    protected boolean getChildStaticTransformation(final View child, final Transformation transformation) {
        final int imageCenter = getViewCenter(child);
        boolean finalResult = true;
        transformation.clear();
        transformation.setTransformationType(Transformation.TYPE_MATRIX);
        if (mode == MODE_RADIAL) {
            finalResult = false;
        } else if (mode == MODE_NORMAL) {
            applyTranslation((ImageView) child, transformation, imageCenter - centerX);
        } else {
            final int imageWidth = child.getWidth();
            final int distance = centerX - imageCenter;
            final boolean isWithin = Math.abs(distance) < imageWidth * centerThreshold;
            applyRotation(child, transformation, isWithin ? 0 : 35.0f * Math.signum(distance));
        }

        return finalResult;
    }

    public float getImageHeight() {
        return imageHeight;
    }

    public float getImageWidth() {
        return imageWidth;
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, float velocityX, final float velocityY) {
        // In radial mode the horizontal fling speed is halved, so flings travel less far.
        return mode == MODE_RADIAL ? super.onFling(e1, e2, velocityX / 2, velocityY) : super.onFling(e1, e2, velocityX, velocityY);
    }

    @Override
    protected void onScrollChanged(final int h, final int v, final int oldh, final int oldv) {
        if(Build.VERSION.SDK_INT >= 16) {
            final int count = getChildCount();
            for (int i = count - 1; i >= 0; i--) {
            }
        }
        super.onScrollChanged(h, v, oldh, oldv);
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Updated before super so the layout that follows uses the new center; until the first
        // size change, centerX is 0.
        centerX = getCenterOfCoverflow();
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void setAdapter(final SpinnerAdapter adapter) {
        // null also fails this test.
        if (!(adapter instanceof CoverFlowAdapter)) {
            throw new IllegalArgumentException("The adapter should derive from " + CoverFlowAdapter.class.getName());
        }
        final CoverFlowAdapter coverAdapter = (CoverFlowAdapter) adapter;
        coverAdapter.setWidth(imageWidth);
        coverAdapter.setHeight(imageHeight);
        // Without this, getChildDrawingOrder would not be consulted.
        setChildrenDrawingOrderEnabled(true);
        super.setAdapter(adapter);
    }

    public void setImageHeight(final float imageHeight) {
        this.imageHeight = imageHeight;
    }

    public void setImageWidth(final float imageWidth) {
        this.imageWidth = imageWidth;
    }
}
