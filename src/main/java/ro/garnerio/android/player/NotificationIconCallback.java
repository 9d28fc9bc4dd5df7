/*
 * Turns a downloaded image into the large icon of the playback notification and reposts it. The
 * builder is held as Object because it may be either a support-library NotificationCompat.Builder
 * or a framework Notification.Builder; any other type is only logged. Cached deliveries and
 * drawables that are not bitmaps are skipped.
 */
package ro.garnerio.android.player;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import ro.garnerio.android.commonlibrary.image.ImageCallback;

class NotificationIconCallback implements ImageCallback {
    final AudioService service;
    private final Object builder;

    NotificationIconCallback(AudioService service, Object builder) {
        this.service = service;
        this.builder = builder;
    }

    @Override
    public void onImageReady(View activeView, View inactiveView, View restoreView, String imgUrl, int errorResId, Drawable resource, boolean fromCache) {

    }


    @Override
    public void onSingleImageReady(View view, String imgUrl, int errorResId, Drawable resource, boolean fromCache) {
        if (!fromCache) {
            if(resource instanceof BitmapDrawable) {
                Bitmap toSet = ((BitmapDrawable) resource).getBitmap();
                // 64 dp in pixels; at density 2.0 that is 128, so a 400x300 image scales to
                // 128x96, keeping its height-to-width ratio.
                int iconSize = (int)(64 * view.getContext().getResources().getDisplayMetrics().density);
                try {
                    float scale = (float)toSet.getHeight()/(float)toSet.getWidth();
                    toSet = Bitmap.createScaledBitmap(toSet, iconSize, (int)(scale*iconSize), false);
                } catch (Throwable t) {
                    // If scaling fails the unscaled bitmap is used as the icon.
                    Log.e("AudioPlayerServ", "cannot get the iconSize, reason=" + t.getMessage());
                }
                NotificationManager manager = (NotificationManager)view.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

                if (builder instanceof android.support.v4.app.NotificationCompat.Builder) {
                    android.support.v4.app.NotificationCompat.Builder b = (android.support.v4.app.NotificationCompat.Builder)builder;
                    b.setLargeIcon(toSet);
                    // Posting under the same fixed id as the other branch updates a notification
                    // already shown with that id instead of adding another.
                    manager.notify(3818593, b.build());
                } else if (builder instanceof Notification.Builder) {
                    Notification.Builder b = (Notification.Builder)builder;
                    b.setLargeIcon(toSet);
                    manager.notify(3818593, b.build());
                } else {
                    Log.w("AudioPlayerServ", "unknown notif builder=" + builder);
                }
            }
        }
    }

    @Override
    public void onDualImageReady(View activeView, View inactiveView, View restoreActive, View restoreInactive, String tagUrl, String imgUrl, int errorResId, Drawable previousResource, Drawable newDrawable, boolean isFirstResource, boolean isFromCache) {

    }
}
