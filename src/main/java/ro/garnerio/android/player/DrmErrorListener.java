/*
 * Logs each DrmManagerClient error type it recognizes as an error line under the "WvUtil:" tag,
 * with one fixed text per type.
 */
package ro.garnerio.android.player;

import android.drm.DrmErrorEvent;
import android.drm.DrmManagerClient;
import android.util.Log;

class DrmErrorListener implements DrmManagerClient.OnErrorListener {
    public void onError(DrmManagerClient drmManagerClient, DrmErrorEvent drmErrorEvent) {
        // Types without a case are ignored and leave no log line.
        switch (drmErrorEvent.getType()) {
            case DrmErrorEvent.TYPE_ACQUIRE_DRM_INFO_FAILED:
                Log.e("WvUtil:", "Acquire drm info failed");
                break;
            case DrmErrorEvent.TYPE_PROCESS_DRM_INFO_FAILED:
                Log.e("WvUtil:", "Process DRM Info failed");
                break;
            case DrmErrorEvent.TYPE_NO_INTERNET_CONNECTION:
                Log.e("WvUtil:", "No Internet Connection");
                break;
            case DrmErrorEvent.TYPE_NOT_SUPPORTED:
                Log.e("WvUtil:", "Not Supported");
                break;
            case DrmErrorEvent.TYPE_OUT_OF_MEMORY:
                Log.e("WvUtil:", "Out of Memory");
                break;
            case DrmErrorEvent.TYPE_RIGHTS_RENEWAL_NOT_ALLOWED:
                Log.e("WvUtil:", "Rights renewal not allowed");
                break;
            case DrmErrorEvent.TYPE_RIGHTS_NOT_INSTALLED:
                Log.e("WvUtil:", "Rights not installed");
                break;
        }
    }
}
