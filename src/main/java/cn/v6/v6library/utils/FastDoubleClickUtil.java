/*
 * Throttles repeated clicks using static state shared by every caller and every method here, so
 * checks for unrelated buttons affect each other. The view-based check remembers the last target
 * and blocks a second click on it within one second. The two no-argument checks only compare
 * against the shared last-click time.
 */
package cn.v6.v6library.utils;

import android.text.TextUtils;
import android.view.View;

/**
 * 包名：cn.v6.v6library.utils
 * 描述：防止短时间内重复点击
 */
@Deprecated
public class FastDoubleClickUtil {
    /**
     * 快速点击的时间间隔
     */
    private static final long DOUBLE_TIME = 300;
    private static final long LONG_TIME = 1000;
    /**
     * Time of the last accepted click, written by all three checks, so a call to one shifts the
     * window seen by the others.
     */
    private static long mLastClickTime;
    private static int mLastClickViewId;

    /**
     * 连续两次点击时的时间间隔
     */
    private static final long SPACE_TIME = 1000L;

    /**
     * 上一个目标控件的类名与Hash值
     */
    private static String mLastTargetName;

    /**
     * 首次标志
     */
    private static boolean isFirst = true;

    /**
     * 同一控件在时间间隔内的重复点击不予响应
     */
    @Deprecated
    public static boolean isFastDoubleClick(View view) {
        // Views without an id all report the same value, so for them the id comparison below
        // matches whenever both are unset.
        int viewId = view.getId();
        boolean disableClick;
        long currentTime = System.currentTimeMillis();
        long timeInterval = currentTime - mLastClickTime;
        String currentHashedTargetName = getTargetHash(view);// 将目标控件全类名与对象Hash值作为唯一标记

        boolean hasSameTarget = viewId == mLastClickViewId || TextUtils.equals(currentHashedTargetName, mLastTargetName);//防止连点不同控件
        // The first call ever, or a click on a different target, is always accepted and becomes
        // the new reference target.
        if (isFirst || !hasSameTarget) {
            isFirst = false;
            mLastTargetName = currentHashedTargetName;
            mLastClickTime = currentTime;
            mLastClickViewId = viewId;
            disableClick = false;
            return disableClick;
        } else {
            // Example on one view: clicks at 0, 600 and 1100 ms give 0 accepted, 600 blocked, and
            // 1100 accepted, because 1100 - 0 >= 1000.
            disableClick = timeInterval < SPACE_TIME;// 小于1s 不予响应
            // The time is refreshed only on accepted clicks, so blocked clicks do not extend the
            // window.
            if (!disableClick) {
                mLastClickTime = currentTime;
            }
            LogUtils.d("DoubleClick", "timeInterval==>" + timeInterval + " ,disableClick==>" + disableClick);
            return disableClick;
        }
    }

    private static String getTargetHash(Object object) {
        return object.getClass().getName() + object.hashCode();
    }

    /**
     * 控制快速双击
     */
    @Deprecated
    public static boolean isFastDoubleClick() {
        boolean b;
        long currentTimeMillis = System.currentTimeMillis();
        long time = currentTimeMillis - mLastClickTime;
        // A gap of zero or below (same millisecond, or the clock moved back) counts as not fast
        // and resets the time; last 1000 and now 1200 gives 200 < 300, so true.
        if (0 < time && time < DOUBLE_TIME) {
            b = true;
        } else {
            b = false;
            mLastClickTime = currentTimeMillis;
        }
        return b;
    }

    /**
     * 控制快速长按
     */
    @Deprecated
    public static boolean isFastLongClick() {
        boolean b;
        long currentTimeMillis = System.currentTimeMillis();
        long time = currentTimeMillis - mLastClickTime;
        if (0 < time && time < LONG_TIME) {
            b = true;
        } else {
            b = false;
            mLastClickTime = currentTimeMillis;
        }
        return b;
    }
}
