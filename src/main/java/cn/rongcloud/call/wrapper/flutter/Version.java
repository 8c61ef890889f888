package cn.rongcloud.call.wrapper.flutter;

/**
 * 版本统一管理
 */
public class Version {

    /** SDK 版本号 */
    public static final String SDK_VERSION = "5.3.3";
}
