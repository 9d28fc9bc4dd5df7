/*
 * Logs processed-info and all-rights-removed events from DrmManagerClient at info level under the
 * "WvUtil:" tag.
 */
package ro.garnerio.android.player;

import android.drm.DrmEvent;
import android.drm.DrmManagerClient;
import android.util.Log;

class DrmEventListener implements DrmManagerClient.OnEventListener {
    public void onEvent(DrmManagerClient drmManagerClient, DrmEvent drmEvent) {
        String envMsg = "";
        switch (drmEvent.getType()) {
            case DrmEvent.TYPE_DRM_INFO_PROCESSED:
                envMsg = "Info Processed\n";
                break;
            case DrmEvent.TYPE_ALL_RIGHTS_REMOVED:
                envMsg = "All rights removed\n";
                break;
        }
        // Other event types leave the text empty, so nothing is logged.
        if (envMsg.length() > 0) {
            Log.i("WvUtil:", envMsg);
        }
    }
}
