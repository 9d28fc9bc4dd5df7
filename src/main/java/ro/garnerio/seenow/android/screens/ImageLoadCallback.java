/*
 * Image loader callback for one left-menu entry: only onSingleImageReady acts, while the dual and
 * plain image callbacks are empty. Each call lowers the activity's shared pendingTitleLoads
 * counter and, for results not meant for the left bar, stores the drawable scaled to fit the icon
 * box on the MenuEntry given at construction. When the counter reaches zero the left menu adapter
 * is told to redraw.
 */
package ro.garnerio.seenow.android.screens;

import android.graphics.drawable.Drawable;
import android.view.View;

import ro.garnerio.android.commonlibrary.MenuEntry;
import ro.garnerio.android.commonlibrary.image.ImageCallback;

class ImageLoadCallback implements ImageCallback {
	final RootActivity activity;
	private final MenuEntry imageHolder;
	
	ImageLoadCallback(RootActivity activity, MenuEntry imageHolder) {
		this.activity = activity;
		this.imageHolder = imageHolder;
	}

    @Override
    public void onDualImageReady(View row, View listView, View detailsView,
                                 View async, String titleUrl,
                                 String contentUrl, int position, Drawable responseTitleImage,
                                 Drawable responseContentImage, boolean fetchedTitle,
                                 boolean fetchedContent) {
    }

    @Override
    public void onImageReady(View row, View async, View listView,
                             String url, int position, Drawable bmp, boolean cached) {
    }

    @Override
    public void onSingleImageReady(View row, String url, int position, Drawable bmp, boolean leftBar) {
                    // The counter drops before any branch, so every result, failed or not, counts
                    // once toward reaching zero.
                    --activity.pendingTitleLoads;
                    if (leftBar) {
                        //do nothing; we have already reduced the pending queue
                    } else {
                        // A null drawable clears the entry's icon instead of keeping an older one.
                        if (bmp == null) {
                            //treat as broken image
                            imageHolder.icon = null;
                        } else {
                            int imageWidth;
                            int imageHeight;

                            if (bmp.getIntrinsicWidth() > 0 &&
                                    bmp.getIntrinsicHeight() > 0) {
                                // Landscape or square images take the full icon width and scale
                                // height by the aspect ratio, so a 200x100 image gets a height of
                                // 100*ICON_WIDTH/200, half the icon width; portrait images fix the
                                // height and scale the width the same way.
                                if (bmp.getIntrinsicWidth() >= bmp.getIntrinsicHeight()) {
                                    imageWidth = MenuEntry.ICON_WIDTH;
                                    // Multiplying before dividing keeps the ratio in integer
                                    // maths, losing under one pixel to truncation instead of
                                    // collapsing it to 0 or 1.
                                    imageHeight = bmp.getIntrinsicHeight() * imageWidth / bmp.getIntrinsicWidth();
                                } else {
                                    imageHeight = MenuEntry.ICON_HEIGHT;
                                    imageWidth = bmp.getIntrinsicWidth() * imageHeight / bmp.getIntrinsicHeight();

                                }
                            } else {
                                // Drawables without a positive intrinsic size, such as colour
                                // drawables that report -1, get the full icon box.
                                imageWidth = MenuEntry.ICON_WIDTH;
                                imageHeight = MenuEntry.ICON_HEIGHT;
                            }

                            imageHolder.icon = bmp;
                            imageHolder.icon.setBounds(0, 0, imageWidth, imageHeight);
                        }//else
                    }//else
                    // Redraw the menu once, when the last pending load lands, not once per icon;
                    // that last load may be a failed or left-bar one.
                    if (0 == activity.pendingTitleLoads) {
                        activity.leftMenuAdapter.notifyDataSetChanged();
                    }
    }

}
