package ro.garnerio.android.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.view.KeyEvent;

/**
 * Receives media button and player actions and forwards them to the AudioService.
 */
public class AudioPlayer$AudioPlayerKeyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // peekService only returns a binder for a service that is already running and never starts
        // one, so events arriving without a running service are dropped silently.
        IBinder binder = peekService(context, new Intent(context,
                AudioService.class));
        AudioService service = null;
        if (binder instanceof AudioServiceBinder) {
            service = ((AudioServiceBinder) binder).getService();
            if (service == null) {
                Log.e("AudioPlayerLockScreenReceiver", "cannot handle the request, the service is gone.");
                return;
            }
            KeyEvent keyEvent = intent
                    .getParcelableExtra(Intent.EXTRA_KEY_EVENT);

            String action = intent.getAction();

            String command;
            // Only key-up events are mapped, so each press acts once. A key-down falls to the else
            // branch, takes the intent action as the command, and ends as an unknown action.
            if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                // Key codes not listed below keep "" and end in the unknown-action branch.
                command = "";
                switch (keyEvent.getKeyCode()) {
                    case KeyEvent.KEYCODE_MEDIA_NEXT:
                        command = "ACTION_NEXT";
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                        command = "ACTION_PLAY_PAUSE";
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PAUSE:
                    case KeyEvent.KEYCODE_MEDIA_STOP:
                    // Stop and the headset hook are treated the same as pause.
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        command = "ACTION_PAUSE";
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                        command = "ACTION_PREV";
                        break;
                    case KeyEvent.KEYCODE_MEDIA_PLAY:
                        command = "ACTION_PLAY";
                        break;
                }
            } else {
                command = intent.getAction();
            }

            if (command == null) {
                command = "";
            }

            if (command.equals("ACTION_NEXT")) {
                Log.i("AudioPlayerLockScreenReceiver", "Next Pressed");
                service.skipTrack(true);
            } else if (command.equals("ACTION_PREV")) {
                Log.i("AudioPlayerLockScreenReceiver", "Previous pressed");
                service.skipTrack(false);
            } else if (command.equals("ACTION_PLAY") || command.equals("ACTION_PAUSE") || command.equals("ACTION_PLAY_PAUSE")) {
                service.togglePlayStop();
            } else {
                Log.i("AudioPlayerLockScreenReceiver", "unknown action.");
            }
        }
    }

}
