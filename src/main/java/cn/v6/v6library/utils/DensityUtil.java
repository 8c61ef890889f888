/*
 * Converts dip to pixels and reports screen size, density and status bar height, reading display
 * metrics from ContextHolder's context anew on every call.
 */
package cn.v6.v6library.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import cn.v6.v6library.ContextHolder;

/**
 * Screen size and density of the device, and dip to pixel conversion.
 */
public final class DensityUtil {

    private DensityUtil() {
    }

    private static DisplayMetrics metrics() {
        return ContextHolder.getContext().getResources().getDisplayMetrics();
    }

    public static int dip2px(float dip) {
        // Adding 0.5 before truncation rounds to the nearest pixel: 10 dip at density 2.75 gives
        // 27.5 + 0.5, so 28.
        return (int) (dip * metrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static float getScreenDensity() {
        return metrics().density;
    }

    public static float getScreenDensityDpi() {
        return metrics().densityDpi;
    }

    public static int getStatusBarHeight() {
        Resources resources = ContextHolder.getContext().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // An id of 0 means the system dimension was not found, so 0 is returned.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
