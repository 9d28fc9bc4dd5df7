/*
 * Classifies the device as phone or tablet by comparing its estimated screen diagonal with the
 * threshold in the current config.
 */
package com.purplebrain.adbuddiz.sdk.core.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;

import com.purplebrain.adbuddiz.sdk.AppContext;
import com.purplebrain.adbuddiz.sdk.core.ConfigManager;

public class DeviceUtils {

    /* Returns screen size in inches */
    public static float getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels divided by dots per inch give inches per side; 1080 by 1920 at 480 dpi gives 2.25
        // and 4.0, so the diagonal is about 4.59.
        double xDimension = (double) metrics.widthPixels / getDensityDpi(metrics);
        double yDimension = (double) metrics.heightPixels / getDensityDpi(metrics);
        return (float) Math.sqrt(xDimension * xDimension + yDimension * yDimension);
    }

    @SuppressLint("NewApi")
    private static int getDensityDpi(DisplayMetrics metrics) {
        return metrics.densityDpi;
    }

    public static DeviceType getDeviceType() {
        return isTablet(AppContext.getContext()) ? DeviceType.TABLET : DeviceType.PHONE;
    }

    public static boolean isTablet(Context context) {
        float screenSize = getScreenSize(context);
        float tabletThreshold = ConfigManager.getInstance().getConfig().tabletThreshold;
        // A diagonal equal to the threshold counts as a tablet.
        return screenSize >= tabletThreshold;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
