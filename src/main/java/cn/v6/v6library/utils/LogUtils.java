/*
 * Wraps android.util.Log behind one mutable threshold, LOG_LEVEL: each method logs only when
 * LOG_LEVEL is strictly greater than its level constant. With the default 6 every level prints;
 * after switchLogPrint(false) sets it to 0, none do. The ToFile variants forward to the matching
 * Log call and do no file writing of their own.
 */
package cn.v6.v6library.utils;

import android.util.Log;

/**
 * 日志打印工具，可指定LOG打印的级别. <br/>
 *
 */

public class LogUtils {
    /**
     * 记录 verbose或更高级别的日志
     */
    public static int VERBOSE = 5;
    /**
     * 记录 debug或更高级别的日志
     */
    public static int DEBUG = 4;
    /**
     * 记录 info或更高级别的日志
     */
    public static int INFO = 3;
    /**
     * 记录 warn或更高级别的日志
     */
    public static int WARN = 2;
    /**
     * 记录 error或更高级别的日志
     */
    public static int ERROR = 1;

    /**
     * 当前的LOG打印级别，0为关闭
     */
    private static int LOG_LEVEL = 6;

    /**
     * The comparison is strict. With VERBOSE at 5, a level of 6 prints and 5 would not. The level
     * constants are public and non-final, so reassigning them changes which calls pass.
     */
    public static void v(String tag, String msg) {
        if (LOG_LEVEL > VERBOSE) {
            Log.v(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (LOG_LEVEL > DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (LOG_LEVEL > INFO) {
            Log.i(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (LOG_LEVEL > WARN) {
            Log.w(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (LOG_LEVEL > ERROR) {
            Log.e(tag, msg);
        }
    }

    public static int w(String tag, String msg, Throwable tr) {
        if (LOG_LEVEL > WARN) {
            Log.w(tag, msg, tr);
        }
        // Returns -1 whether or not anything was logged.
        return -1;
    }

    public static void wToFile(String msg) {
        wToFile("wToFile", msg);
    }

    public static void wToFile(String flag, String msg) {
        w(flag, msg);
    }

    /**
     * 打印日志
     *
     * @param flag
     * @param msg
     */
    public static void iToFile(String flag, String msg) {
        i(flag, msg);
    }

    /**
     * 打印日志
     *
     * @param flag
     * @param msg
     */
    public static void dToFile(String flag, String msg) {
        d(flag, msg);
    }

    /**
     * 打印日志
     *
     * @param flag
     * @param msg
     */
    public static void vToFile(String flag, String msg) {
        v(flag, msg);
    }

    /**
     * 打印日志
     *
     * @param flag
     * @param msg
     */
    public static void eToFile(String flag, String msg) {
        e(flag, msg);
    }

    /**
     * Log开关是否打开
     */
    public static boolean isOpen(){
        // With the default constants, this is true only while LOG_LEVEL is 6.
        return LOG_LEVEL > VERBOSE;
    }

    /**
     * 日志打印开关（所有文件）
     *
     * @param isSwitch true日志开，false日志关
     */
    public static void switchLogPrint(final boolean isSwitch) {
        LOG_LEVEL = isSwitch ? 6 : 0;
    }

    /**
     * 日志打印开关，true日志开false关
     *
     * @return true日志开false关
     */
    public static boolean isSwitchLogPrint() {
        return LOG_LEVEL != 0;
    }

    /**
     * 日志log开关
     *
     * @return true开false关
     */
    public static boolean isXlogOpen() {
        // Always true, independent of LOG_LEVEL.
        return true;
    }
}
