/*
 * Connects the seek bar and on-screen buttons to the GarneRioPlayer activity, which it holds
 * through a WeakReference. User drags update the time label and tooltip, then on release pause
 * playback and seek, spacing seeks at least 500 ms apart with DelayedSeekRunnable.
 * startProgressPolling starts a ProgressPollTask that refreshes the position every second through
 * updateProgress. The shared seeking flag keeps a second poller from starting, and dragging keeps
 * the poller from overwriting a position the user is moving.
 */
package ro.garnerio.android.player;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class MediaControlsListener implements OnSeekBarChangeListener, SeekBarListener {

    /**
     * Chosen once per process by API level in the static block below.
     */
    private static TaskExecutor taskExecutor;

	WeakReference<GarneRioPlayer> playerRef;
	/**
	 * True while a ProgressPollTask is running; the task sets and clears it.
	 */
	boolean seeking;
	/**
	 * Wall-clock time of the last seek, compared against the 500 ms spacing in
	 * onStopTrackingTouch.
	 */
	long lastSeekMillis;
	/**
	 * True between onStartTrackingTouch and onStopTrackingTouch.
	 */
	boolean dragging;
    private TooltipManager seekControls;
    private TrailerManager playerControls;

    static {
        if (Build.VERSION.SDK_INT >= 11) {
            taskExecutor = new ThreadPoolTaskExecutor();
        } else {
            taskExecutor = new AsyncTaskExecutor();
        }
    }

	public MediaControlsListener(GarneRioPlayer activity, ImageView thumbView) {
		playerRef = new WeakReference<GarneRioPlayer>(activity);
		seeking = false;
		lastSeekMillis = 0;
		dragging = false;
        seekControls = new TooltipManager(this, thumbView);
        playerControls = new TrailerManager(this);
	}

	/**
	 * Both arguments are in seconds; for example 75 and 3725 give "01:15 / 1:02:05". A null Locale
	 * applies no localization to the digits.
	 */
	private void updateTimeLabel(int clockPos, int max) {
		int posSeconds = clockPos;

		String secondsFormatStr;

		// Format the seconds to a time string (ie 3600 seconds -> "1:00:00"  or 60 seconds -> "01:00")
		if (posSeconds < 3600) {
			secondsFormatStr = String.format((Locale) null, "%02d:%02d", (posSeconds / 60), (posSeconds % 60));
		} else {
			secondsFormatStr = String.format((Locale) null, "%d:%02d:%02d", (posSeconds / 3600), ((posSeconds / 60) % 60), (posSeconds % 60));
		}

		// Append the total length
		int seconds = max;
		if (seconds < 3600) {
			secondsFormatStr = secondsFormatStr + " / " + String.format((Locale) null, "%02d:%02d", (seconds / 60), (seconds % 60));
		} else {
			secondsFormatStr = secondsFormatStr + " / " + String.format((Locale) null, "%d:%02d:%02d", (seconds / 3600), ((seconds / 60) % 60), (seconds % 60));
		}

		// Update the seconds label
		playerRef.get().clockText.setText(secondsFormatStr);
	}

    /** The playback position shown on the seek bar, in ms. */
    int getPosition() {
        return playerRef.get().clockSeekbar.getProgress();
    }

    int getProgress() {
        return seekControls.getViewHeight();
    }

	public void updateProgress(int max, int progress) {
		// Update the clock position seekbar
		playerRef.get().clockSeekbar.setMax(max);
		playerRef.get().clockSeekbar.setProgress(progress);
		// Stored on the player so the poll task and ProgressUpdateRunnable read the same position.
		playerRef.get().seekPosition = progress;
		seekControls.maxSeekPosition = max;

		// Update the clock text
		try {
			// Values are in milliseconds and the label works in whole seconds; a failure here does
			// not undo the seek bar update above.
			updateTimeLabel(progress / 1000, max / 1000);
		} catch (Exception ignored) {
		}
	}

    public TooltipManager getSeekControls() {
        return seekControls;
    }

    public TrailerManager getPlayerControls() {
        return playerControls;
    }

	@Override
	public void onSeekChanged(CustomSeekbar customSeekbar) {
		// Running start then stop back to back makes a custom seek bar change behave like a full
		// drag; because start resets lastSeekMillis, the seek lands about 500 ms later through the
		// delayed path.
		this.onStartTrackingTouch(customSeekbar);
		this.onStopTrackingTouch(customSeekbar);
	}

    public void onCloseClicked() {
        Log.v("MDControlsListener", "[close clicked]");
        playerRef.get().finish();
    }

    public void onPlayClicked() {
        if(this.playerRef.get().playerState.restrictionShowing){
            Log.i("MDControlsListener", "[play clicked] Ignoring because isRestricted flag");
        }else {

            Log.v("MDControlsListener", "[play clicked]");
            playerRef.get().togglePlayPause();
            playerRef.get().updatePlayButton(!playerRef.get().playerState.seeking);
            playerRef.get().scheduleHideControls();
        }
    }

    public void onToggleFullscreen() {
        GarneRioPlayer player = playerRef.get();
        // Flips the widescreen flag, then the text and surface layout are refreshed from the new
        // value.
        playerRef.get().wideScreenDefault = playerRef.get().wideScreenDefault ? false: true;
        player.setWideScreenText(playerRef.get().wideScreenDefault);
        playerRef.get().playerCallback.updateSurfaceLayout();
        playerRef.get().scheduleHideControls();
    }

	public void startProgressPolling() {
		// Start a new async task to poll the video's playback progress, if a polling thread is not already running
		if (!this.seeking) {
			taskExecutor.execute(new ProgressPollTask(this));
		}
	}

	//=== SeekBar Bar Listener ===\\
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		GarneRioPlayer player = playerRef.get();
		if (player == null) {
			Log.e("MDControlsListener", "null player, check the code.");
		} else {
			int progressSecs = progress / 1000;

			// Changes made by code, such as polling, skip this step; updateProgress sets the label
			// for those itself.
			if (fromUser) {
				updateTimeLabel(progressSecs, seekBar.getMax() / 1000);
                this.seekControls.updateForPosition(progress, seekBar);
				player.checkNextEpisodePrompt();
			}

			// Check the time limit unless the configuration lifts it
			if (player.getPlayerConfig().timeLimit > 0) {
				player.checkTimeLimit("onProgressChanged");
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Seeking has started
		this.dragging = true;
		// Keeps the controls on screen for the whole drag; onStopTrackingTouch schedules hiding
		// again.
		playerRef.get().cancelHideControls();
		// Starting the clock here means a drag shorter than 500 ms ends in a delayed seek.
		this.lastSeekMillis = System.currentTimeMillis();

        this.seekControls.tooltipView.setVisibility(View.VISIBLE);

		playerRef.get().checkNextEpisodePrompt();
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Seeking has stopped
		int seekPos = seekBar.getProgress();
		dragging = false;

        this.seekControls.setMaxSeekPosition(seekBar.getMax());
        this.seekControls.tooltipView.setVisibility(View.INVISIBLE);

		GarneRioPlayer player = playerRef.get();

		// A cleared player reference skips the pause and seek entirely; the tooltip is still
		// hidden above.
		if (player != null) {
			player.scheduleHideControls();

			// Check if the time delta from the last seek is greater than the time threshold to wait
			long currentMillis = System.currentTimeMillis();

			// Pause video playback while seeking takes place
			player.videoPlayer.pause();

			// Seek immediately
			if (currentMillis >= this.lastSeekMillis + 500) {
				// Seek
				this.lastSeekMillis = currentMillis;
				player.videoPlayer.seekTo(seekPos);
			}

			// Delay the seek
			else {
				// Example: a drag started at 1000 ms and released at 1300 ms is below 1500, so the
				// seek is posted 500 - 300 = 200 ms later and records 1300 as the last seek time.
				player.clockSeekbar.postDelayed(new DelayedSeekRunnable(this, currentMillis, seekPos), (500 - (currentMillis - this.lastSeekMillis)));
			}
		}
	}
}
