package ro.garnerio.android.commonlibrary.network;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * This class contains some useful device, network and app version info
 *
 */
public class DeviceInfo {

    /**
     * Returns the IMEI recorded by the TelephonyManager
     * @param context applicationContext
     * @return the imei
     */
    public static String getImei(final Context context, String imei) {
        // A lookup that throws, for example a SecurityException without the phone-state
        // permission, returns the caller's default unchanged.
        try {
            TelephonyManager mTelephonyMgr;
            mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null from the manager replaces the default, so callers can still get null.
            imei = mTelephonyMgr.getDeviceId();
        } catch (Exception e) {
            Log.e("Common", "Cannot get the IMEI, reason=" + e.getMessage());

        }
        return imei;

    }

    /**
     * Returns whether the device is connected via wifi or WiMAX
     * @param context applicationContext
     * @return true if wifi or WiMAX is the active network
     */
    public static boolean isWifiConnected(final Context context) {
        // Stays false on any failure, including no active network.
        boolean isConnected = false;
        try {
            ConnectivityManager connectMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network this is null, and the call below throws into the catch,
            // giving false.
            NetworkInfo mWifi = connectMgr.getActiveNetworkInfo();
            if (mWifi.getType() == ConnectivityManager.TYPE_WIFI ||
                    mWifi.getType() == ConnectivityManager.TYPE_WIMAX) {
                isConnected = true;
            }
        } catch (Exception e) {
            Log.e("Common", "Cannot get the Wifi state, reason=" + e.getMessage());
        }

        return isConnected;
    }

    /**
     * Returns the versionCode
     * @param context applicationContext
     * @return the version code
     */
    public static int getVersionCode(final Context context) {

        // Zero is returned when the package lookup fails.
        int versionCode = 0;
        try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionCode = pInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// keep the default
		}
		return versionCode;

    }

    /**
     * Returns the network operator code (MCC+MNC) recorded by the TelephonyManager
     * @param context applicationContext
     * @return the network operator code
     */
    public static String getImsi(final Context context, String imsi) {
        // On an exception the caller's default is returned unchanged.
        try {
            TelephonyManager mTelephonyMgr;
            mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A non-throwing result, even empty or null, replaces the default.
            imsi = mTelephonyMgr.getNetworkOperator();
        } catch (Exception e) {
            Log.e("Common", "Cannot get the IMSI, reason=" + e.getMessage());
        }
        return imsi;
    }

    /**
     * Returns the mac recorded by the WifiManager
     * @param context applicationContext
     * @return the mac address
     */
    public static String getMacAddress(final Context context, String macAddress) {
        // On an exception, including a null connection info, the caller's default is returned.
        try {
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            macAddress = wm.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            Log.e("Common", "Cannot get the MAC, reason=" + e.getMessage());
        }
        return macAddress;
    }

    /*
     * Returns the versionName
     * @param context applicationContext
     * @return the version name
     */
    public static String getVersionName(final Context context, String versionName) {
        // Only a failed package lookup keeps the caller's default; a null versionName from the
        // package is returned as is.
        try {
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// keep the default
		}
		return versionName;

    }

}
