/*
 * Receives the artwork that AudioPlayerLockController asks ImageLoader for and writes it, with the
 * title, into the controller's media metadata. Only the single-image callback acts: on API 21 and
 * above it sets a MediaMetadata on the MediaSession, and on API 14 to 20 it edits the
 * RemoteControlClient's metadata. Images delivered from cache and drawables that are not bitmaps
 * change nothing.
 */
package ro.garnerio.android.player;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadata;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.os.Build;
import android.util.Log;
import android.view.View;

import ro.garnerio.android.commonlibrary.image.ImageCallback;

class MetadataUpdateCallback implements ImageCallback {
    private final String title;
    private final String url;
    final AudioPlayerLockController controller;

    MetadataUpdateCallback(AudioPlayerLockController controller, String title, String url) {
        this.controller = controller;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onImageReady(View activeView, View inactiveView, View restoreView, String imgUrl, int errorResId, Drawable resource, boolean fromCache) {

    }


    @Override
    public void onSingleImageReady(View view, String imgUrl, int errorResId, Drawable resource, boolean fromCache) {

        MediaMetadata.Builder metaData = null;
        RemoteControlClient.MetadataEditor editor = null;

        if (fromCache) {
            Log.d("AudioPlayerLockController", "not using garbage image..");
        } else {
            Log.d("AudioPlayerLockController", "Updating metadata with title=" + this.title + " url=" + this.url);
            if (resource instanceof BitmapDrawable && Build.VERSION.SDK_INT >= 14) {
                Bitmap toUse = ((BitmapDrawable) resource).getBitmap();
                try {
                    // The copy is immutable and separate from the drawable's own bitmap; if it
                    // runs out of memory the artwork becomes null but the title is still written.
                    toUse = toUse.copy( toUse.getConfig(), false);
                } catch (OutOfMemoryError error) {
                    Log.e("AudioPlayerLockController", "used too much memory when copying bitmap, message:" + error.getMessage());
                    toUse = null;
                }

                if (Build.VERSION.SDK_INT >= 21) {
                    // Without the matching session or client object on the controller, nothing is
                    // written.
                    if (this.controller.mediaSession == null) {
                        return;
                    }
                    metaData = new MediaMetadata.Builder();

                    metaData.putBitmap(MediaMetadata.METADATA_KEY_ART, toUse);
                    // The title is AudioPlayer.lastTitle, the app-name prefix set when the
                    // controller was created, followed by this load's title.
                    metaData.putString(MediaMetadata.METADATA_KEY_TITLE, AudioPlayer.lastTitle + title);

                    this.controller.mediaSession.setMetadata(metaData.build());
                } else {
                    if (this.controller.remoteControlClient == null) {
                        return;
                    }
                    // Passing true starts from empty metadata, so fields not put below are
                    // cleared.
                    editor = this.controller.remoteControlClient.editMetadata(true);
                    editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, toUse);
                    editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, AudioPlayer.lastTitle + title);
                    editor.apply();
                }
            }
        }
    }

    @Override
    public void onDualImageReady(View activeView, View inactiveView, View restoreActive, View restoreInactive, String tagUrl, String imgUrl, int errorResId, Drawable previousResource, Drawable newDrawable, boolean isFirstResource, boolean isFromCache) {

    }

}
