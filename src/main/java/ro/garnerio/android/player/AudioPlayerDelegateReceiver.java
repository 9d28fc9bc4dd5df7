/*
 * Turns broadcasts from AudioService into calls on the PlayerDelegate returned by
 * player.listener.get(). Process-event broadcasts carry an "eventType" code that selects a
 * localized message, a playing-state change or a track index. Update-index broadcasts pass
 * "currentIndex" straight to setIndex. Nothing happens when no delegate is available or the intent
 * has no action.
 */
package ro.garnerio.android.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;

class AudioPlayerDelegateReceiver extends BroadcastReceiver {

    final AudioPlayer player;
    private final String tag;

    AudioPlayerDelegateReceiver(AudioPlayer player) {
        this.player = player;
        this.tag = "AudioPlayerDelegateReceiver";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String msg = "";
        String action = "";

        // A null intent leaves the action empty rather than null, so it skips the early return and
        // falls through to the unknown-action log below.
        if (intent != null) action = intent.getAction();
        PlayerDelegate delegate = player.listener.get();

        if (action == null || delegate == null) {
            return;
        }

        if (action.equals(AudioService.ACTION_PROCESS_EVENT)) {
            // Codes 1 to 8 are handled; 0, the default when the extra is absent, and any other
            // code do nothing.
            int type = intent.getIntExtra("eventType", 0);
            switch (type) {
                case 1:
                case 3:
                    msg = LocalizedString.CONTENT_START.getText();
                    break;
                case 2:
                case 5:
                    msg = LocalizedString.INTERRUPTED_CONTENT.getText();
                    break;
                case 4:
                    msg = LocalizedString.CONTENT_AVAILABLE.getText();
                    break;
                case 6:
                    // The delegate receives the inverse of the "isPlaying" extra, while the
                    // noisy-receiver step below uses the extra unnegated.
                    boolean isPlaying = !intent.getBooleanExtra("isPlaying", false);
                    delegate.setPlaying(isPlaying);
                    // Noisy-receiver registration is toggled here only when the player does not
                    // auto-start.
                    if(!this.player.autoStart){
                        if(intent.getBooleanExtra("isPlaying", false)) {
                            NoisyReceiver.register(context, null);
                        }else{
                            NoisyReceiver.unregister();
                        }
                    }
                    break;
                case 7:
                    delegate.selectTrack(intent.getIntExtra("currentIndex", 0));
                    break;
                case 8:
                    delegate.highlightTrack(intent.getIntExtra("currentIndex", 0));
                    break;
            }
            // Only the message cases set msg, so the playing-state and track cases show nothing.
            if (msg.length() > 0) {
                delegate.showMessage(msg);
            }
        } else if (action.equals(AudioService.ACTION_UPDATE_INDEX)) {
            delegate.setIndex(intent.getIntExtra("currentIndex", 0));
        } else {
            String errText = "unknown action(" + action + ") cannot be handled.";
            Log.e(tag, errText);
        }
    }
}
