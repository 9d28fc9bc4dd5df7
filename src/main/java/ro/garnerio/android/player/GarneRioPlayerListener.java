/*
 * Receives the media player's completion, error, info, seek and video-size events and the surface
 * lifecycle, and turns them into changes on a player held by weak reference. A video-size event
 * records the stream dimensions, orders the screen sides, computes the fit scale and the
 * widescreen switch visibility, then calls updateSurfaceLayout. That method resizes and centers
 * the surface only once playerState.videoSizeKnown and playerState.surfaceReady are both set, and
 * surfaceCreated and surfaceDestroyed maintain the second flag. While an ad plays, completion and
 * errors go to the IMA ad callbacks instead of driving content flow; content completion either
 * advances to another item or finishes the player.
 */
package ro.garnerio.android.player;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;

/**
 * Catch all the events of the media player.
 */
public class GarneRioPlayerListener implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener,
        SurfaceHolder.Callback {

    /**
     * Weak so this listener, which the media player keeps registered, does not keep the player
     * alive.
     */
    private WeakReference<GarneRioPlayer> playerRef;
    /**
     * Fit factor from video pixels to screen pixels, recomputed in onVideoSizeChanged as the
     * smaller of the two side ratios; it stays 1.0 until the first nonzero size arrives.
     */
    private float scale;

    public GarneRioPlayerListener(GarneRioPlayer player) {
        playerRef = new WeakReference<GarneRioPlayer>(player);
        scale = 1.0f;
    }

    /**
     * Derives surfaceWidth and surfaceHeight from the video size and scale, widening to 16:9 when
     * widescreen is the default, then applies them as centered layout params. Example: a 640x480
     * stream on a 1920x1080 screen gives scale 2.25; widescreen yields 1920x1080, otherwise
     * 1440x1080 with 240-pixel left and right margins and zero top and bottom.
     */
    void updateSurfaceLayout() {
        // adjust from video height and width to widescreen mode height and
        // width.
        if (playerRef.get().wideScreenSwitchEnabled && playerRef.get().wideScreenDefault && playerRef.get().videoWidth > 0) {
            // The videoWidth greater than zero test in the condition keeps the next line from
            // dividing by zero; the height stays the scaled video height unless the widened width
            // overflows the screen.
            playerRef.get().surfaceHeight = (int) (playerRef.get().videoHeight * scale);
            // The video width cancels out, so the ratio is scale times 16/9; for scale 2.25 that
            // is 4, turning a 480-pixel height into a 1920-pixel width.
            float ratio = playerRef.get().videoWidth * scale * 16f / 9 / playerRef.get().videoWidth;
            int widthNewSize = (int) (playerRef.get().videoHeight * ratio);
            // When the widened width exceeds the long screen side, the height shrinks by the same
            // factor and the width is pinned to the screen, keeping 16:9; a width of 2400 against
            // 1920 scales the height by 1920/2400. Multiplying before dividing keeps integer
            // precision.
            if (widthNewSize > playerRef.get().screenLongSide) {
                // adjust to width
                playerRef.get().surfaceHeight = playerRef.get().screenLongSide * playerRef.get().surfaceHeight / widthNewSize;
                widthNewSize = playerRef.get().screenLongSide;
            }
            playerRef.get().surfaceWidth = widthNewSize;
        } else {
            // Without widescreen the surface keeps the stream's own aspect ratio, scaled to fit.
            playerRef.get().surfaceWidth = (int) (playerRef.get().videoWidth * scale);
            playerRef.get().surfaceHeight = (int) (playerRef.get().videoHeight * scale);
        }

        // resize the surface only once the video size is known and the surface exists
        if (playerRef.get().playerState.videoSizeKnown && playerRef.get().playerState.surfaceReady) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(playerRef.get().surfaceWidth, playerRef.get().surfaceHeight);
            // Each margin is half the leftover space on its axis, so left equals right and top
            // equals bottom and the surface sits centered.
            params.setMargins((playerRef.get().screenLongSide - playerRef.get().surfaceWidth) / 2, (playerRef.get().screenShortSide - playerRef.get().surfaceHeight) / 2, (playerRef.get().screenLongSide - playerRef.get().surfaceWidth) / 2,
                    (playerRef.get().screenShortSide - playerRef.get().surfaceHeight) / 2);
            params.gravity = Gravity.CENTER;
            Log.d("MDPlayerListener",
                    String.format("surface size: " + playerRef.get().surfaceWidth + "x" + playerRef.get().surfaceHeight + " | margins: (h) %d - %d (v) %d - %d", params.leftMargin, params.rightMargin, params.topMargin,
                            params.bottomMargin));
            playerRef.get().surfaceView.setLayoutParams(params);
            // Makes the holder take its size from the new layout params rather than a fixed size.
            playerRef.get().surfaceView.getHolder().setSizeFromLayout();
        }
    }

    /**
     * Called when the end of a media source has been reached during playback.
     * <p/>
     * Used to catch the end of a video file;
     *
     * @param mp The MediaPlayer that reached the end of the file
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        GarneRioPlayer player = playerRef.get();
        if (player == null) {
            // this should never happen!
            Log.e("MDPlayerListener", "onCompletion called but the player went away.");
            return;
        }

        // Returning after the ad callbacks keeps an ad's completion from reaching the content
        // listener, the auto-advance logic or finish.
        if (player.isAdPlaying()) {
            Log.d("MDPlayerListenerIMA", "onCompletion called for the ad videos");
            // the completion callback is for an ad, not for the content
            for (VideoAdPlayer.VideoAdPlayerCallback callback : player.adCallbacks) {
                callback.onEnded();
            }
            return;
        }

        if (player.playerListener != null)
            player.playerListener.onContentComplete();

        // Station list type 3 tries to move the page of the player controls and type 2 tries
        // playNext; the player finishes when the type is neither or the chosen move returns false.
        if ((player.getStationListType() == 3)
                && player.controller.getPlayerControls()
                .movePage(false)) {
            Log.w("MDPlayerListener", "Next trailer was auto selected.");
        } else if ((player.getStationListType() == 2)
                && player.playNext()) {
            // the next station is playing, so no shutdown action is desired
        } else {
            Log.i("MDPlayerListener", "On completion called, finishing..");
            playerRef.get().finish();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int i1, int i2) {
        Log.i("MDPlayerListener", "onError i1:" + i1 + " i2:" + i2);

        // Returning true marks the error as handled, so MediaPlayer does not go on to call
        // onCompletion; this device-specific unknown error is swallowed without any dialog.
        if ((i1 == MediaPlayer.MEDIA_ERROR_UNKNOWN) && (i2 == -2147483648) && (Build.MANUFACTURER.compareTo("LENOVO") == 0) && (Build.MODEL.compareTo("SmartTabII7") == 0)) {
            Log.i("MDPlayerListener", "Ignoring error for this device.");
            return true;
        }

        if ((i1 == -38)) {
            // operation invalid
            Log.d("MDPlayerListener", "Ignoring error -38(kind of invalid operation)");
            return true;
        }
        String t1;
        String t2;

        // Both switches only build readable labels for the debug log; codes without a case fall
        // back to their numeric text.
        switch (i1) {
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                t1 = "server died";
                break;

            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                t1 = "unknown";
                break;

            default:
                t1 = String.valueOf(i1);
                break;
        }

        switch (i2) {
            case MediaPlayer.MEDIA_ERROR_IO:
                t2 = "I/O";
                break;

            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                t2 = "malformed";
                break;

            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                t2 = "unsupported";
                break;

            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                t2 = "timed out";
                break;

            default:
                t2 = String.valueOf(i2);
                break;
        }

        Log.d("MDPlayerListener", "Error i1:" + t1 + " i2:" + t2);

        // The player is fetched after logging so the codes are reported even when it has gone;
        // returning false hands the error back to MediaPlayer, which then calls onCompletion,
        // where the missing player is logged and ignored.
        GarneRioPlayer player = playerRef.get();
        if (player == null) {
            Log.e("MDPlayerListener", "Error received for gone player, please check the code.");
            // player went away, don't handle the event and let the system deal
            // with it.
            return false;
        }

        // Every error not ignored above shows the same localized message through showDialogAsync,
        // whether it came from an ad or from content.
        player.errorMessage = LocalizedString.CONTENT_START
                .getText();
        player.showDialogAsync(1);

        // Ad errors reach the IMA callbacks in addition to the dialog.
        if (player.isAdPlaying()) {
            // notify the ad callbacks about the error
            for (VideoAdPlayer.VideoAdPlayerCallback callback : player.adCallbacks) {
                callback.onError();
            }
        }

        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int i1, int i2) {
        Log.d("MDPlayerListener", "onInfo i1:" + i1 + " i2:" + i2);
        // Returning false reports the info event as not handled; it is only logged.
        return false;
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        Log.d("MDPlayerListener", "Seek complete");

        // Playback restarts after every completed seek, including the seek onPrepared issues right
        // after starting.
        playerRef.get().videoPlayer.start();
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        // this is called once the video resolution is identified
        Log.d("MDPlayerListener", "onVideoSizeChanged | " + width + "x" + height);

        GarneRioPlayer player = playerRef.get();

        // A zero dimension means the size is not known yet; clearing videoSizeKnown keeps
        // updateSurfaceLayout from resizing the surface.
        if (width != 0 && height != 0) {
            player.playerState.videoSizeKnown = true;
            player.videoWidth = width;
            player.videoHeight = height;
            // Screen sides come from the window's decor view as measured now, before they are put
            // in long and short order below.
            player.screenLongSide = player.getWindow().getDecorView().getWidth();
            player.screenShortSide = player.getWindow().getDecorView().getHeight();

            // make sure that screenLongSide is the longer size and
            // screenShortSize is shorter side
            if (player.screenLongSide < player.screenShortSide) {
                // The width parameter is reused as the swap temporary; it is not read again after
                // this.
                width = player.screenLongSide;
                player.screenLongSide = player.screenShortSide;
                player.screenShortSide = width;
            }

            // calculate the maximum scale possible
            scale = Math.min((float) player.screenLongSide / player.videoWidth, (float) player.screenShortSide / player.videoHeight);

            // identify the stream type and offer switch in widescreen mode only
            // if the video stream is not 16:9
            float realRatio = (float) player.videoWidth / (float) player.videoHeight;
            // Just above, a 640x480 stream on a 1920x1080 screen gets scale min(3, 2.25) = 2.25.
            // This test is true when width over height exceeds about 1.556, the midpoint of 4:3
            // and 16:9: a 1280x720 stream (1.778) turns the widescreen default off and hides the
            // toggle, while a 640x480 stream (1.333) takes the other branch and shows the toggle
            // again if it was hidden.
            if ((16f / 9 - realRatio < realRatio - 4f / 3) && player.wideScreenSwitchEnabled && player.wideScreenSwitchAvailable) {
                // the video is closer to 4:3, hide the widescreen switch
                player.wideScreenDefault = false;
                player.setWideScreenText(false);
                player.wideScreenSwitchAvailable = false;
                player.widescreenToggle.setVisibility(View.INVISIBLE);
            } else if (player.wideScreenSwitchEnabled && !player.wideScreenSwitchAvailable) {
                player.wideScreenSwitchAvailable = true;
                player.widescreenToggle.setVisibility(View.VISIBLE);
            }

            // Runs after scale and the widescreen flags are updated, since the layout reads both.
            updateSurfaceLayout();
        } else {
            // not ready to display the surface
            playerRef.get().playerState.videoSizeKnown = false;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.d("MDPlayerListener", "surface changed | format: " + format + " | size: " + width + "x" + height);
        // Only reapplies the restriction overlay visibility from playerState; sizing is left to
        // updateSurfaceLayout.
        playerRef.get().restrictionView.setVisibility(playerRef.get().playerState.restrictionShowing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        GarneRioPlayer player = playerRef.get();

        Log.d("MDPlayerListener", "surfaceCreated");
        // Set before any playback starts here, and also required by updateSurfaceLayout before it
        // resizes the surface.
        player.playerState.surfaceReady = true;
        // While the window waits for focus nothing starts; otherwise an ad Uri stored in the
        // surface tag is reloaded, and every other case resumes content through playObject with no
        // object.
        if (player.waitingForFocus) {
            Log.w("MDPlayerListener", "waiting for windows focus..");
        } else if (player.isAdPlaying() && (player.surfaceView.getTag() instanceof Uri)) {
            Log.i("MDPlayerListenerIMA", "ad is about to be played, as a result for the chromecast streaming being interrupted.");
            // reload the ad stream kept in the surface tag
            try {
                // Any exception while loading the ad is reported to every ad callback as an error
                // instead of being rethrown.
                player.loadPlayerWithUri((Uri) player.surfaceView.getTag());
            } catch (Exception e) {
                Log.e("MDPlayerListenerIMA", "got an error: " + e.getMessage() + ", notifying ad callbacks...");
                for (VideoAdPlayer.VideoAdPlayerCallback callback : player.adCallbacks) {
                    callback.onError();
                }
            }
        } else {
            // non-ad content resume once the surface is ready
            player.playObject((JSONObject) null);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("MDPlayerListener", "surface destroyed");
        // Clearing this stops updateSurfaceLayout from touching the surface until it is created
        // again.
        playerRef.get().playerState.surfaceReady = false;
    }
}
