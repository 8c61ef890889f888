/*
 * Wraps comparisons against Build.VERSION.SDK_INT so callers can gate API use. Each check is true
 * on that level and on any later one.
 */
package cn.v6.gift.giftutils;

import android.os.Build;

/**
 * Platform version checks.
 */
public class Utils {

    private Utils() {
    }

    public static boolean hasHoneycombMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
