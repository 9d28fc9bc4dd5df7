/*
 * Builds the dialog opened from the route button. a(Bundle) inflates the layout, binds the views,
 * fills them from CastManager's current mediaInfo, playerState and appStatus, and wires the
 * play/pause button to PlaybackToggleListener. Afterwards, CastManager and MediaStatusListener
 * push changes in through the weak dialogRef, and updateMediaInfo returns early until the views
 * exist.
 */
package ro.garnerio.android.player.cast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.l;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.cast.r;
import com.google.android.gms.cast.t;

import ro.garnerio.android.commonlibrary.image.ImageLoader;
import ro.garnerio.seenow.android.DrawableResources;
import ro.garnerio.seenow.android.ViewIds;
import ro.garnerio.seenow.android.LayoutIds;

class ChromecastDialog extends l {
    private TextView titleView;
    private TextView emptyView;
    private ImageView iconView;
    private ProgressBar loadingView;
    private ImageView playPauseView;
    private int streamType;
    private Drawable pauseDrawable;
    private Drawable playDrawable;
    final CastManager castManager;

    public ChromecastDialog(Context context, CastManager mgr) {
    	super(context);
    	castManager = mgr;
    	// If loading fails, the drawables stay null and later setImageDrawable calls show no icon.
    	try {
    		pauseDrawable = context.getResources().getDrawable(DrawableResources.pause);
    		playDrawable = context.getResources().getDrawable(DrawableResources.play);
    	} catch (IllegalStateException e) {
    		Log.e("ChromecastDialog", "Failed to update the content of dialog", e);
    	}
    }
    
    /**
     * Maps a player state to the play/pause icon and spinner. For 4 the button hides and the
     * spinner shows. For 1, an idle reason of 1 from the manager switches to the empty view.
     * Otherwise stream type 2 with idle reason 2 shows the play icon, and anything else hides the
     * button. Example: state 1, reason 2 and streamType 2 give a visible play icon with no
     * spinner.
     */
    private void updatePlayState(int playState) {
    	if (playPauseView == null) return;
    	switch (playState) {
		case 4: // buffering
			setPlayPauseVisible(false);
			break;
		case 3: // paused
			playPauseView.setImageDrawable(playDrawable);
			setPlayPauseVisible(true);
			break;
		case 2: // playing
			playPauseView.setImageDrawable(pauseDrawable);
			setPlayPauseVisible(true);
			break;
		case 1: // idle
			playPauseView.setVisibility(View.INVISIBLE);
			setLoading(false);
			if (castManager.getPlayerState() == 1 &&
				castManager.getIdleReason() == 1) {
				setEmptyState(true);
				break;
			}
			switch (streamType) {
			case 1:
				playPauseView.setVisibility(View.INVISIBLE);
				setLoading(false);
				break;
			case 2:
				if (castManager.getIdleReason() == 2) {
					playPauseView.setImageDrawable(playDrawable);
					setPlayPauseVisible(true);
				} else {
					playPauseView.setVisibility(View.INVISIBLE);
					setLoading(false);
				}
				break;
			default:
				break;
			}
			break;
		default:
			playPauseView.setVisibility(View.INVISIBLE);
			setLoading(false);
			break;
    	}
    }
    
    /**
     * Swaps the icon and title for the empty-state text. The play/pause button is hidden only on
     * entering the empty state; on leaving, its visibility is left to updatePlayState.
     */
    private void setEmptyState(boolean empty) {
    	iconView.setVisibility(empty ? View.GONE : View.VISIBLE);
    	titleView.setVisibility(empty ? View.GONE : View.VISIBLE);
    	emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
    	if (empty) {
    		playPauseView.setVisibility(View.GONE);
    	}
    }
    
    private void setupClickListener() {
    	playPauseView.setOnClickListener(new PlaybackToggleListener(this));
    }
    
    private void setLoading(boolean loading) {
    	loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
    
    /**
     * The spinner is always the inverse of the button, and INVISIBLE keeps the button's layout
     * space.
     */
    final void setPlayPauseVisible(boolean visible) {
    	playPauseView.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
    	setLoading(!visible);
    }

	@Override
	public View a(Bundle savedInstanceState) {
		View view = getLayoutInflater().inflate(LayoutIds.chromecast_dialog, null);
		iconView = (ImageView) view.findViewById(ViewIds.iconView);
		titleView = (TextView) view.findViewById(ViewIds.titleView);
		loadingView = (ProgressBar) view.findViewById(ViewIds.loadingView);
		emptyView = (TextView) view.findViewById(ViewIds.emptyView);
		playPauseView = (ImageView) view.findViewById(ViewIds.playPauseView);
		updateMediaInfo(castManager.mediaInfo);
		updatePlayState(castManager.getPlayerState());
		refreshStatusText();
		setupClickListener();
		return view;
	}
	
	/**
	 * A non-empty status becomes the empty view's text. An empty status forces the normal title
	 * and icon view.
	 */
	public void refreshStatusText() {
		String status = castManager.getAppStatus();
		if (status != null && status.length() > 0) {
			emptyView.setText(status);
		} else {
			setEmptyState(false);
		}
	}
	
	/**
	 * Null media shows the empty state. Otherwise the title falls back to appStatus, and a
	 * non-empty series title goes on a second line: "Movie" and "Series" give "Movie\nSeries". The
	 * image is the first metadata image only when d() is true, else null. streamType is stored for
	 * updatePlayState.
	 */
	public void updateMediaInfo(r mediaInfo) {
		if (titleView == null) return;
		if (mediaInfo == null) {
			setEmptyState(true);
        } else {
        	streamType = mediaInfo.a();
		    t mediaMetadata = mediaInfo.b();
	        String title = mediaMetadata == null ? null : mediaMetadata.a("com.google.android.gms.cast.metadata.TITLE");
	        if (title == null) {
	        	title = castManager.getAppStatus();
	        } 
	        
		    String subtitle = mediaMetadata == null ? null : mediaMetadata.a("com.google.android.gms.cast.metadata.SERIES_TITLE");
		    if (subtitle == null) {
		    	subtitle = ""; 
		    }
		    titleView.setText(title + (subtitle.length()>0?"\n" + subtitle:""));
		    ImageLoader.displayOne(iconView, mediaMetadata != null && mediaMetadata.d() ? mediaMetadata.c().get(0).b().toString() : null, 0, true, ImageLoader.getDefaultCallback());
        
		    setEmptyState(false);
		    updatePlayState(castManager.getPlayerState());

        }
	}
}
