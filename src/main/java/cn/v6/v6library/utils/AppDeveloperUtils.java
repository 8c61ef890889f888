/*
 * Holds a static switch between developer and online environments; it defaults to false (online)
 * until setAppDev is called.
 */
package cn.v6.v6library.utils;

/**
 * APP开发者环境切换标识
 */
public class AppDeveloperUtils {

    public static final String DEV = "dev";
    public static final String ONLINE = "online";

    public static boolean isAppDev;

    public static boolean isAppDev() {
        return isAppDev;
    }

    public static void setAppDev() {
        isAppDev = true;
    }

    public static void setAppOnLine() {
        isAppDev = false;
    }
}
