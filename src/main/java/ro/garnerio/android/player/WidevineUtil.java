/*
 * Handles Widevine DRM for playback through static state shared by all callers. setDrmServer comes
 * first: it stores the license server and portal key, or disables DRM on emulator-like builds.
 * initialize then picks the DrmManagerClient path when a Widevine engine is reported and the
 * library path otherwise, and setDeviceInfo sets whether DRM is allowed and which device id to
 * use. getPlayUri prepares a URI for playback, while stop and terminate release what it acquired.
 * Any caught exception clears enabled, after which initialize, setDeviceInfo, getPlayUri, stop and
 * terminate do nothing, and getPlayUri returns its input unchanged.
 */
package ro.garnerio.android.player;

import android.content.Context;
import android.drm.DrmInfoRequest;
import android.drm.DrmManagerClient;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.util.HashMap;

public class WidevineUtil {

    /**
     * Cleared by the emulator check or by any caught exception; nothing here sets it back to true.
     */
    private static Boolean enabled = true;
    private static String serverUrl;
    private static String portalKey;
    private static String mimeType;
    private static Boolean legacyMode = false; // false = DrmManagerClient path, true = legacy playback library path
    private static Boolean allowed = false; // set through setDeviceInfo
    private static DrmManagerClient drmManager = null;
    private static String deviceId = null;
    private static String assetUri = null;
    /**
     * Set only by initOldWv.
     */
    private static com.ralrivel.a.a.d playback = null;

    private static DrmInfoRequest buildRequest(String strUrl)
    {
        // The request is built from static fields only, so assetUri, deviceId, serverUrl and
        // portalKey must already be set.
        DrmInfoRequest request = new DrmInfoRequest(DrmInfoRequest.TYPE_RIGHTS_ACQUISITION_INFO, mimeType);
        request.put("WVDRMServerKey", serverUrl);
        request.put("WVAssetURIKey", assetUri);
        request.put("WVPortalKey", portalKey);
        request.put("WVDeviceIDKey", deviceId);

        return request;
    }

    public static Uri getPlayUri(Uri url){
        // Both flags must be set; otherwise the URI is played as given.
        if (!enabled || !allowed){
            return url;
        }

        try {
            if (!legacyMode){
                return getPlayUriNewWV(url);
            }
            else{
                return getPlayUriOldWV(url);
            }
        }
        catch (Exception e)
        {
            Log.e("WvUtil:", " caught exception in getPlayUri: " + e.getMessage());
            // A single failure disables DRM handling for as long as the class stays loaded.
            enabled = false;
        }

        return url;
    }

    public static void stop(){
        if (!enabled || !allowed){
            return;
        }

        try {
            if (!legacyMode){
                stopNewWv();
            }
            else{
                stopOldWv();
            }
        }
        catch(Exception e){
            Log.e("WvUtil:", " caught exception in stopWV: " + e.getMessage());
            enabled = false;
        }
    }

    public static void initialize(Context context){
        if (!enabled){
            return; // if the device fails the initial test
        }

        try {

            // DrmManagerClient exists from API level 11.
            if (Build.VERSION.SDK_INT >= 11) {
                drmManager = new DrmManagerClient(context);
                String[] engines = drmManager.getAvailableDrmEngines();
                // mimeType ends as video/wvm only if some engine name contains Widevine, and
                // becomes null if none does. With no engines at all it keeps its previous value.
                for (String engine : engines) {
                    if (engine.contains("Widevine")) {
                        //assume it's only one engine
                        mimeType = "video/wvm";
                        break;
                    }
                    mimeType = null;
                }
            }

            // Below API 11, or without a Widevine engine, the library path is used.
            if (Build.VERSION.SDK_INT >= 11 && mimeType != null) {
                legacyMode = false;
                initDrm(context);
            } else {
                legacyMode = true;
                initOldWv(context);
            }

        }
        catch (Exception e){
            Log.e("WvUtil:", "caught exception in initializeWV, might be due to running on emulator and having passed the test for device: " + e.getMessage());
            enabled = false;
        }
    }

    public static void setDeviceInfo(Boolean value, String id, Context context){
        if (!enabled){
            return; // if the device fails the initial test
        }

        allowed = value;

        // The ANDROID_ID setting is preferred, and the id passed in is used only when that setting
        // is empty.
        deviceId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        if (deviceId.isEmpty()) {
            deviceId = id;
        }

    }

    public static void setDrmServer(String url, String id){
        // dont run on emulators !
        if (Build.MODEL.contains("sdk") || Build.DEVICE.contains("generic") || Build.BRAND.contains("generic") || Build.MANUFACTURER.contains("unknown") || Build.PRODUCT.contains("sdk") || Build.HOST.contains("test")){
            enabled = false;
            return;
        }

        WidevineUtil.serverUrl = url;
        WidevineUtil.portalKey = id;
    }

    private static Uri getPlayUriNewWV(Uri uri){
        if (drmManager == null){
            Log.w("WVUtil:", " mDrmManager is null in getPlayUriNewWV! ");
            return uri;
        }

        // assetUri is kept so that stop can later remove rights for the same asset.
        WidevineUtil.assetUri = uri.toString();
        DrmInfoRequest request = buildRequest(WidevineUtil.assetUri);
        // The returned status is only logged, and the URI is returned unchanged whatever it is.
        int status = drmManager.acquireRights(request);
        Log.i("WVUtil:", " mDrmManager.acquireRights() returned " + status);

        return uri;
    }

    private static Uri getPlayUriOldWV(Uri uri){
        if (playback == null){
            Log.w("WVUtil:", " mPlayback is null in getPlayUriOldWV! ");
            return uri;
        }

        String strUri = uri.toString();
        com.ralrivel.a.a.e wvSts = playback.b();
        // Any status other than OK or NotPlaying is only logged, and the method goes on either
        // way.
        if (wvSts != com.ralrivel.a.a.e.OK && wvSts != com.ralrivel.a.a.e.NotPlaying) {
            Log.i("WvUtil:", "WVPlayback.stop() failed with status: " + wvSts.ordinal());
        }
        String wvUri = playback.a(strUri);

        // Unlike getPlayUriNewWV, this path returns a new URI parsed from the string obtained on
        // the line above.
        return Uri.parse(wvUri);
    }

    private static void initDrm(Context context){
        // Registration reads portalKey, so setDrmServer must run before initialize.
        DrmInfoRequest request = new DrmInfoRequest(DrmInfoRequest.TYPE_REGISTRATION_INFO, mimeType);
        request.put("WVPortalKey", portalKey);
        drmManager.acquireDrmInfo(request);
        registerListeners();
    }

    private static void registerListeners(){
        drmManager.setOnInfoListener(new DrmInfoListener());
        drmManager.setOnEventListener(new DrmEventListener());
        drmManager.setOnErrorListener(new DrmErrorListener());
    }

    private static void initOldWv(Context context){
        playback = new  com.ralrivel.a.a.d();
        Log.i("WVUtil:", "WVPlayback.isRooted: " + playback.c());
        // An empty ANDROID_ID falls back to a fixed id here, and a later setDeviceInfo call
        // overwrites deviceId.
        deviceId = Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        if (deviceId.isEmpty()) {
            deviceId = "dev12345654321";
        }

        // These values are read now, so on this path too setDrmServer must run before initialize.
        HashMap<String, Object> options = new HashMap<String, Object>();
        options.put("WVDRMServer", serverUrl);
        options.put("WVPortalKey", portalKey);
        options.put("WVDeviceIDKey", deviceId);
        options.put("WVLicenseTypeKey", 1);
        com.ralrivel.a.a.e status = playback.a(context, options, new WidevineEventListener());
        if (status != com.ralrivel.a.a.e.OK) {
            Log.i("WVUtil:", "WVPlayback.initialize() returned " + status.ordinal());
        }
    }

    private static void stopNewWv(){
        // There is nothing to release until getPlayUriNewWV has stored an asset URI.
        if (WidevineUtil.assetUri == null){
            return;
        }

        if (drmManager == null){
            Log.w("WVUtil:", " mDrmManager is null in stopWVNew! ");
            return;
        }

        // The rights request for the stored asset is sent again before its rights are removed, and
        // the status is only logged.
        DrmInfoRequest drmRequest = buildRequest(assetUri);
        drmManager.acquireDrmInfo(drmRequest);
        int status = drmManager.removeRights(WidevineUtil.assetUri);
        Log.i("WVUtil:", " mDrmManager.removeRights() returned " + status);
    }

    private static void terminateNewWv(){
        if (drmManager == null){
            Log.w("WVUtil:", " mDrmManager is null in terminateNewWV! ");
            return;
        }

        // A nonzero return counts as a failure and is only logged.
        if (drmManager.removeAllRights() != 0) {
            Log.e("WvUtil", "removeAllRights() failed");
        }
    }

    private static void stopOldWv(){
        if (playback == null){
            Log.w("WVUtil:", " mPlayback is null in stopWVOld! ");
            return;
        }

        com.ralrivel.a.a.e wvSts = playback.b();
        if (wvSts != com.ralrivel.a.a.e.OK && wvSts != com.ralrivel.a.a.e.NotPlaying){
            Log.i("WvUtil:", "WVPlayback.stop() failed with status: " + wvSts.ordinal());
        }
    }

    private static void terminateOldWv(){
        if (playback == null){
            Log.w("WVUtil:", " mPlayback is null in terminateOldWV! ");
            return;
        }

        com.ralrivel.a.a.e status = playback.a();
        if (status != com.ralrivel.a.a.e.OK) {
            Log.i("WvUtil:", "WVPlayback.terminate() failed with status: " + status.ordinal());
        }
    }

    public static void terminate(){
        // Unlike stop and getPlayUri, terminate checks only enabled and not allowed.
        if (!enabled){
            return;
        }

        try {

            if (!legacyMode) {
                terminateNewWv();
            } else {
                terminateOldWv();
            }
        }
        catch (Exception e){
            Log.e("WvUtil:", " caught exception in stopWV: " + e.getMessage());
            enabled = false;
        }

    }

}
