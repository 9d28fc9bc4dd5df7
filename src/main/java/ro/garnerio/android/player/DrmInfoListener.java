/*
 * Logs the DrmManagerClient info event types it names, each with a fixed text at info level under
 * the "WvUtil:" tag; types without a case produce no output.
 */
package ro.garnerio.android.player;

import android.drm.DrmInfoEvent;
import android.drm.DrmManagerClient;
import android.util.Log;

class DrmInfoListener implements DrmManagerClient.OnInfoListener {
    public void onInfo(DrmManagerClient drmManagerClient, DrmInfoEvent drmInfoEvent) {
        switch (drmInfoEvent.getType()) {
            case DrmInfoEvent.TYPE_ALREADY_REGISTERED_BY_ANOTHER_ACCOUNT:
                Log.i("WvUtil:", "already registered by another account");
                break;
            case DrmInfoEvent.TYPE_RIGHTS_REMOVED:
                Log.i("WvUtil:", "rights removed");
                break;
            case DrmInfoEvent.TYPE_RIGHTS_INSTALLED:
                Log.i("WvUtil:", "rights installed");
                break;
            case DrmInfoEvent.TYPE_WAIT_FOR_RIGHTS:
                Log.i("WvUtil:", "wait for rights");
                break;
            case DrmInfoEvent.TYPE_ACCOUNT_ALREADY_REGISTERED:
                Log.i("WvUtil:", "account already registered");
                break;
            case DrmInfoEvent.TYPE_REMOVE_RIGHTS:
                Log.i("WvUtil:", "remove rights");
                break;
            case DrmInfoEvent.TYPE_ALL_RIGHTS_REMOVED:
                Log.i("WvUtil:", "all rights removed");
                break;
        }

    }
}
