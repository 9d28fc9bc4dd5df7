/*
 * Drives an AudioService from an activity. While service is null, calls start the service through
 * an intent and the static state on AudioService. Once a service instance is held, calls go
 * straight to it. bindAndRegister pairs binding with registering a local receiver for the
 * service's event and index broadcasts. Its false branch undoes both, with flags so repeated calls
 * neither register twice nor unbind an unbound connection. The delegate is held weakly and checked
 * for null at each use. AudioPlayerKeyReceiver turns media keys and action strings into skip or
 * toggle calls on a service found through peekService.
 */
package ro.garnerio.android.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ro.garnerio.android.commonlibrary.localization.LocalizedString;

/**
 * Simple java wrapper for AudioService.
 */
public class AudioPlayer {
    /**
     * These statics are shared by every AudioPlayer instance.
     */
    public static int currentState;
    public static Intent serviceIntent;
    public static String actionPrefix = "";
    static String lastTitle = "";
    static String sourceUrl;
    /** Sent with the stream requests of car mode, as the video player sends them. */
    static String userAgent, referrer;
    /**
     * Stays null until the connection supplies an instance; most methods branch on it.
     */
    AudioService service;
    boolean autoStart;
    boolean keepAlive;
    String currentSource = null;
    /**
     * Starts out wrapping null, so get() is safe before setListener is called.
     */
    WeakReference<PlayerDelegate> listener = new WeakReference<PlayerDelegate>(null);
    private BroadcastReceiver keyReceiver;
    /**
     * Created once so that unbindService receives the same connection object that bindService did,
     * as Android requires.
     */
    private ServiceConnection serviceConnection = new AudioServiceConnection(this);
    private boolean receiverRegistered = false;
    private boolean bound = false;
    private ActivityProvider contextProvider;

    public AudioPlayer(ActivityProvider actProvider, boolean autoStart) {
        this.contextProvider = actProvider;
        this.autoStart = autoStart;
    }

    /**
     * Without a service, the index is stored in AudioService's static state before the service is
     * started with the isPlaying extra and then bound. With a service, playIndex reports success,
     * which decides whether the delegate receives the new index or the interrupted-content
     * message.
     */
    private void startPlayback(int index) {
        if (service == null) {
            AudioService.setCurrentIndex(index);
            Intent serviceIntent = new Intent(contextProvider.getActivity().getApplicationContext(),
                    AudioService.class);
            serviceIntent.putExtra("isPlaying", true);
            Context ctx = contextProvider.getActivity();
            ctx.startService(serviceIntent);
            bindAndRegister(true, ctx.getApplicationContext());
        } else {
            boolean played = service.playIndex(index);
            if (played) {
                if (listener.get() != null) {
                    listener.get().setIndex(index);
                }
            } else {
                if (listener.get() != null) {
                    listener.get().showMessage(LocalizedString.INTERRUPTED_CONTENT.getText());
                }
            }
        }
    }

    /**
     * Does nothing while a held service is preparing. play passes true and pause passes false, and
     * the flag goes unchanged to skipTrack or to getAdjacentIndex.
     */
    private void playOrPause(boolean playing) {
        if (service == null || (service != null && !service.isPreparing())) {
            if (service != null) {
                service.skipTrack(playing);
            } else {
                int index = AudioService.getAdjacentIndex(playing);
                startPlayback(index);
            }
        }
    }

    /**
     * Binding connects asynchronously, so right after the first bind, service is usually still
     * null and the notification is not updated.
     */
    public void togglePauseBound() {
        bindAndRegister(true, contextProvider.getActivity().getApplicationContext());
        if (service != null) {
            service.updateNotification(!service.isPlaying());
        }
    }

    /**
     * A request made while another item is preparing is dropped and only logged.
     */
    public void playItem(int index) {
        if (service != null) {
            if (!service.isPreparing()) {
                service.playIndex(index);
            } else {
                Log.w("AudioPlayer", "playItem #" + index + " will ignore the request because another one is preparing..");
            }
        } else {
            startPlayback(index);
        }
    }

    /**
     * JSONArray.put replaces the entry at index, padding with nulls if index is past the end; a
     * negative index raises the JSONException that is logged here.
     */
    public void setLiveItem(int index, JSONObject item) {
        try {
            AudioService.playlist.put(index, item);
        } catch (JSONException e) {
            Log.e("AudioPlayer", "cannot overrride liveAudioItem at pos=" + index + ". Reason: " + item);
            e.printStackTrace();
        }
    }

    public void setSourceUrl(String url) {
        AudioPlayer.sourceUrl = url;
    }

    public void setPlaylist(JSONArray playlist) {
        AudioService.setPlaylist(playlist);
    }

    public void setListener(PlayerDelegate listener) {
        this.listener = new WeakReference<PlayerDelegate>(listener);
    }

    /**
     * With no service, playback starts at the stored index. Otherwise a playing service restarts
     * that index, isPlaying true stops, and false pauses.
     */
    public void setRunning(boolean isPlaying) {
        if (service == null) {
            startPlayback(AudioService.currentIndex);
        } else {
            if (service.isPlaying()) {
                service.playIndex(AudioService.currentIndex);
            } else if (isPlaying){
                stop();
            } else {
                service.pause();
            }
        }
    }

    void bindAndRegister(boolean doBind, Context ctx) {
        if (doBind) {
            bound = true;
            ctx.bindService(new Intent(ctx, AudioService.class), serviceConnection, Context.BIND_AUTO_CREATE - Context.BIND_AUTO_CREATE);
            if (keyReceiver == null) {
                keyReceiver = new AudioPlayerDelegateReceiver(this);
            }
            if (!receiverRegistered) {
                receiverRegistered = true;
                Log.d("AudioPlayer", "registering receiver=" + keyReceiver);
                // A single filter covers both broadcast actions, so one receiver handles them.
                IntentFilter filter = new IntentFilter(AudioService.ACTION_PROCESS_EVENT);
                filter.addAction(AudioService.ACTION_UPDATE_INDEX);
                LocalBroadcastManager.getInstance(ctx).registerReceiver(keyReceiver, filter);
            } else {
                Log.d("AudioPlayer", "receiver=" + keyReceiver + " ALREADY registered.");
            }
        } else {
            if (keyReceiver != null && receiverRegistered) {
                receiverRegistered = false;
                Log.d("AudioPlayer", "UNregistering receiver:" + keyReceiver);
                LocalBroadcastManager.getInstance(ctx).unregisterReceiver(keyReceiver);
            }
            // Unbinding a connection that is not bound throws IllegalArgumentException, hence the
            // flag.
            if (bound) {
                ctx.unbindService(serviceConnection);
            }
            bound = false;
        }
    }

    /**
     * Does not clear service, so the notification update below still reaches the instance held
     * before unbinding.
     */
    public void togglePauseUnbound() {
        bindAndRegister(false, contextProvider.getActivity().getApplicationContext());
        if (service != null) {
            service.updateNotification(!service.isPlaying());
        }
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }

    /**
     * A held service has resumeOnFocusGain turned off before stopping. Otherwise an explicit
     * stopService intent is sent, and its boolean result is logged.
     */
    public void stop() {
        if (service != null) {
            service.resumeOnFocusGain = false;
            service.stopPlayback(true);
        } else {
            Log.w("AudioPlayer", "notifying service that it has to STOP.");
            Intent intent = new Intent(contextProvider.getActivity().getApplicationContext(), AudioService.class);
            Log.w("AudioPlayer", "service did stop=" + contextProvider.getActivity().stopService(intent));
        }
    }

    public void play() {
        playOrPause(true);
    }

    public void pause() {
        playOrPause(false);
    }

    public boolean isKeepAlive() {
        return this.keepAlive;
    }

    public int getPlayingState() {
        return AudioService.currentIndex;
    }

    public boolean isPlaying() {
        return getCurrentItem() != -1;
    }

    public int getCurrentItem() {
        return (service != null && service.isPreparing()) ? AudioService.currentIndex : -1;
    }

    public boolean isStopped() {
        return service == null || (service != null && service.isPlaying());
    }

    /**
     * Reports whether a service reference is held, not the bound flag.
     */
    public boolean isBound() {
        return service != null;
    }

    /**
     * Receives media button and player actions and forwards them to the AudioService.
     */
    public static class AudioPlayerKeyReceiver extends BroadcastReceiver {

        /**
         * peekService returns a binder only if the service is already bound, so with no running
         * bound service this receiver does nothing.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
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
                // Only key releases are mapped. A key press falls through to the intent's own
                // action, which usually matches none of the commands and is logged as unknown.
                if (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    command = "";
                    // Unlisted key codes leave command empty.
                    switch (keyEvent.getKeyCode()) {
                        case KeyEvent.KEYCODE_MEDIA_NEXT:
                            command = "ACTION_NEXT";
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                            command = "ACTION_PLAY_PAUSE";
                            break;
                        case KeyEvent.KEYCODE_MEDIA_PAUSE:
                        case KeyEvent.KEYCODE_MEDIA_STOP:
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

                // getAction may return null, and equals needs a non-null receiver.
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
}
