/*
 * Contract for the settings of one app package: the WeChat payment forwarding name, the apk
 * storage path, and a channel number and custom name for the upgrade source and for the official
 * download source.
 */
package cn.v6.v6library.packageconfig;

public interface Configable {

    /**
     * 获取微信支付转发包名称
     */
    String getGatatypeOnWeixin();

    /**
     * 获取apk存储路径
     */
    String getStorePath();

    /**
     * 获取apk上传返回uuid
     */
    String getUpdataChannel();

    /**
     * 获取apk上传返回uuid Name
     */
    String getUpdataCustomName();

    /**
     * 获取apk官方下载页的uuid
     */
    String getOfficialChannel();

    /**
     * 获取apk官方下载页  Name
     */
    String getOfficialCustomName();
}
