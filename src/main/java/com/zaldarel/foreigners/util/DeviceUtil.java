package com.zaldarel.foreigners.util;

import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.zaldarel.foreigners.ForeignersApp;

/**
 * Screen-shape checks on the application's display metrics, and device facts.
 */
public class DeviceUtil {

    private static DisplayMetrics metrics() {
        return ForeignersApp.appContext.getResources().getDisplayMetrics();
    }

    private static float aspectRatio() {
        DisplayMetrics dm = metrics();
        int longSide = Math.max(dm.widthPixels, dm.heightPixels);
        int shortSide = Math.max(1, Math.min(dm.widthPixels, dm.heightPixels));
        return (float) longSide / shortSide;
    }

    /**
     * A large (7 inch and up) screen by its configuration.
     */
    public static boolean isTablet() {
        int layout = ForeignersApp.appContext.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPad() {
        return isTablet();
    }

    /**
     * An unfolded foldable: a nearly square screen (long side under 1.5 times the short side)
     * that is not a tablet.
     */
    public static boolean isFoldScreen() {
        return !isTablet() && aspectRatio() < 1.5f;
    }

    /**
     * A tall phone screen, 18:9 or longer.
     */
    public static boolean isLongScreen() {
        return aspectRatio() >= 2.0f;
    }

    /**
     * Smallest width of 600dp or more.
     */
    public static boolean isLargeScreen() {
        return ForeignersApp.appContext.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Smallest width under 360dp.
     */
    public static boolean isSmallScreen() {
        return ForeignersApp.appContext.getResources().getConfiguration().smallestScreenWidthDp < 360;
    }

    /**
     * "manufacturer model" on a Huawei or Honor device, otherwise "".
     */
    public static String getHuaweiInfo() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER;
        if ("huawei".equalsIgnoreCase(manufacturer) || "honor".equalsIgnoreCase(manufacturer)) {
            return manufacturer + " " + Build.MODEL;
        }
        return "";
    }
}
