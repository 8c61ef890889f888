/*
 * Static front for the package settings: each getter forwards to a Configable that is chosen once
 * by the running app's package name and then cached.
 */
package cn.v6.v6library.packageconfig;

import cn.v6.v6library.ContextHolder;
import cn.v6.v6library.utils.LogUtils;

/**
 * Description :  应用包名相关工具类
 */
public class PackageConfigUtils {
    public static final String SUER_PACKAGE_NAME = "cn.v6.suer";

    private static Configable mConfigable;

    /**
     * 获取微信支付转发包名称
     */
    public static String getGatatypeOnWeixin() {
        return getConfigContent().getGatatypeOnWeixin();
    }

    /**
     * 获取apk存储路径
     */
    public static String getStorePath() {
        return getConfigContent().getStorePath();
    }

    /**
     * 获取apk上传返回uuid
     */
    public static String getUpdataChannel() {
        return getConfigContent().getUpdataChannel();
    }

    /**
     * 获取apk上传返回uuid Name
     */
    public static String getUpdataCustomName() {
        return getConfigContent().getUpdataCustomName();
    }

    /**
     * 获取apk官方下载页的uuid
     */
    public static String getOfficialChannel() {
        return getConfigContent().getOfficialChannel();
    }

    /**
     * 获取apk官方下载页  Name
     */
    public static String getOfficialCustomName() {
        return getConfigContent().getOfficialCustomName();
    }

    private static Configable getConfigContent() {

        LogUtils.d("PackageConfigUtils", "getPackageName---" + ContextHolder.getContext().getPackageName());
        // Only "cn.v6.suer" maps to a settings bean. For any other package, mConfigable stays
        // null, the lookup runs again on every call, and the calling getter throws
        // NullPointerException when it dereferences the result.
        if (null == mConfigable) {
            switch (ContextHolder.getContext().getPackageName()) {
                case SUER_PACKAGE_NAME:
                    mConfigable = new SuerConfigBean();
                    break;
            }
        }
        return mConfigable;
    }

}
