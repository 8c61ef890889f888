/*
 * Builds absolute paths for the app's cached and downloaded files under one of two roots. Gift
 * resources, config, hall menu, badge and tab files sit under a fixed app_flutter folder in the
 * app's private data directory, fixed once at class load. The other locations sit under the
 * external app files directory, or under the internal files directory when external storage is
 * unavailable, and that root is looked up again on every call. Only strings are returned; nothing
 * here creates directories.
 */
package cn.v6.v6library.utils;

import android.os.Environment;

import cn.v6.v6library.ContextHolder;

import java.io.File;
import java.util.ArrayList;

/**
 * 文件存储路径配置
 */

public class FileStoragePathConfig {

    /**
     * 声音录制保存路径
     */
    private static String audioRecoderPath = "audio/recoder/";

    /**
     * 声音播放响应路径
     */
    private static String audioPlayPath = "audio/receive/";

    /**
     * 游客登录信息保存
     */
    public static final String COMMON_SAVA_PATH = "suer";

    /**
     * 语音礼物存放路径
     */
    private static String giftVoicePath = "voiceGiftRes";

    /**
     * 压缩包存放路径
     */
    private static String giftRarPath = "giftRar";

    /**
     * GIFT_RES
     */
    private static final String GIFT_RES_PATH = "giftRes";

    /**
     * svga
     */
    private static final String GIFT_RES_SVGA_PATH = "/svgaRes";

    /**
     * alpha
     */
    private static final String GIFT_RES_ALPHA_PATH = "/alphaRes";

    /**
     * vap
     */
    private static final String GIFT_RES_VAP_PATH = "/vapRes";

    /**
     * 应用内部 app_flutter 数据根目录
     */
    private static final String DATA_ROOT;

    static {
        // Runs when the class loads, so ContextHolder must already hold a context; with a data
        // directory of "/data" this gives "/data/data/<package>/app_flutter/", ending in a slash.
        DATA_ROOT = Environment.getDataDirectory().getAbsolutePath() + "/data/"
                + ContextHolder.getContext().getPackageName() + "/app_flutter/";
    }

    /**
     * 壁纸路径
     */
    private static String splashPath = "splash";

    /**
     * 文件名
     */
    private static String giftConfigName = "giftConfig.json";

    /**
     * 守护动画存到本地的名字
     */
    private static String guardVapPath = "guardvappath";

    /**
     * 装扮动画存到本地的名字
     */
    private static String dressVapPath = "dressvappath";

    /**
     * apk更新包存放路径
     */
    private static String upGradePath = "upgrade";

    // ------------- 一级目录 ------------- //
    /**
     * 配置文件目录
     */
    private static final String APP_NAME_PATH = "configuration";

    /**
     * 视频缓存
     */
    private static String videoCachePath = "videoCache";

    /**
     * 美颜效果缓存路径
     */
    private static final String BEAUTY_PATH = "beauty";

    /**
     * 插件缓存路径
     */
    private static final String PLUGIN_PATH = "plugin";

    /**
     * 动画图特权
     */
    private static String propCarSvgaPath = "propCarSvga";

    /**
     * 是否有SDCARD
     *
     * @return boolean
     */
    public static boolean hasSDCard() {
        // Compares against the mounted state only, so read-only mounts count as no card.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取当前URL转为路径的声音录制保存路径
     *
     * @return String
     */
    public static String getAudioRecoderPath() {
        // The root always ends in "/", so each relative folder name is appended directly with no
        // separator.
        return getPackageRootFilePath() + audioRecoderPath;
    }

    /**
     * 获取当前URL转为路径的声音播放保存路径
     *
     * @return String
     */
    public static String getAudioPlayPath() {
        return getPackageRootFilePath() + audioPlayPath;
    }

    /**
     * 获取当前URL转为路径的语言礼物保存路径
     *
     * @return String
     */
    public static String getVoiceGiftPath() {
        return getPackageRootFilePath() + giftVoicePath;
    }

    /**
     * 获取礼物压缩包存放路径
     *
     * @return String
     */
    public static String getGiftRarPath() {
        return getPackageRootFilePath() + giftRarPath;
    }

    /**
     * 获取礼物资源路径
     *
     * @return String
     */
    public static String getGiftResPath() {
        // DATA_ROOT already ends in "/", so this gives ".../app_flutter/giftRes".
        return DATA_ROOT + GIFT_RES_PATH;
    }

    public static String getGiftResSvgaPath() {
        // The suffix constants start with "/", giving ".../app_flutter/giftRes/svgaRes"; the alpha
        // and vap variants follow the same pattern.
        return DATA_ROOT + GIFT_RES_PATH + GIFT_RES_SVGA_PATH;
    }

    public static String getGiftResAlphaPath() {
        return DATA_ROOT + GIFT_RES_PATH + GIFT_RES_ALPHA_PATH;
    }

    public static String getGiftResVapPath() {
        return DATA_ROOT + GIFT_RES_PATH + GIFT_RES_VAP_PATH;
    }

    /**
     * 获取座驾动画路径
     */
    public static String getPropCarSvgaPath() {
        return getPackageRootFilePath() + propCarSvgaPath;
    }

    /**
     * 获取守护动画vap包路径
     */
    public static String getGuardVapPath() {
        return getPackageRootFilePath() + guardVapPath;
    }

    /**
     * @return 获取装扮动画vap包路径
     */

    public static String getDressVapPath() {
        return getPackageRootFilePath() + dressVapPath;
    }

    /**
     * 获取当前URL转为路径的启动APK文件包
     *
     * @return String
     */
    public static String getUpGradePath() {
        return getPackageRootFilePath() + upGradePath;
    }

    /**
     * 获取当前URL转为路径的壁纸文件夹位置
     *
     * @return String
     */
    public static String getSplashPath() {
        return getPackageRootFilePath() + splashPath;
    }

    /**
     *
     * @return 获取礼物文件夹存放的位置
     */
    public static String getGiftConfigPath() {
        // File.separator is "/" on Android, so the result holds "//" before "configuration", which
        // path resolution treats as a single separator.
        return DATA_ROOT + File.separator + APP_NAME_PATH;
    }

    /**
     * 获取首页配置保存路径
     *
     * @return String
     */
    public static String getHallMenuPath() {
        return DATA_ROOT + File.separator + "hallMenu";
    }

    /**
     * @return 礼物配置文件名
     */
    public static String getGiftConfigName() {
        // Returns only a file name, not a full path.
        return giftConfigName;
    }

    public static String getVideoCachePath() {
        return getPackageRootFilePath() + videoCachePath;
    }

    public static String getBeautyPath() {
        return getPackageRootFilePath() + BEAUTY_PATH;
    }

    public static String getPluginPath() {
        return getPackageRootFilePath() + PLUGIN_PATH;
    }

    public static final String BADGE_FILE_NAME = "badgeConfigV1.json";
    /**
     * Computed at class load; it relies on the static block above having already set DATA_ROOT, so
     * it must stay declared after that block.
     */
    private static final String BADGE_FILE_PATH = DATA_ROOT + File.separator + APP_NAME_PATH + File.separator
            + BADGE_FILE_NAME;

    public static String getBadgeFilePath() {
        return BADGE_FILE_PATH;
    }

    /**
     * 获取SD卡或data路径
     */
    public static String getPackageRootFilePath() {
        String path;
        // May be null when external storage is not ready, which is why it is checked before use.
        File sd = ContextHolder.getContext().getExternalFilesDir(null);
        // Falls back to internal storage when the external directory is null or does not exist, so
        // callers always get a usable root ending in "/".
        if (sd == null || !sd.exists()) {
            path = ContextHolder.getContext().getFilesDir().getAbsolutePath() + "/";
        } else
            path = sd.getAbsolutePath() + "/";
        return path;
    }

    /**
     * 首页承载H5资源压缩包解压存储路径
     */
    public static String getTabPath() {
        ArrayList<String> paths = new ArrayList<>();
        // No separator is added because DATA_ROOT ends in "/".
        return DATA_ROOT + "tab";
    }

}
