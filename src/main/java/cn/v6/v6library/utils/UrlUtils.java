/*
 * Builds URL strings. One method joins name/value pairs into a query string, several others append
 * a fixed folder and a caller-supplied file name to UrlStrs.STATIC_RES_URL, and checkUrlForDev
 * turns https into http in dev builds. The methods keep no state and can be called in any order
 * from any thread.
 */
package cn.v6.v6library.utils;

import android.text.TextUtils;

import cn.v6.v6library.constants.UrlStrs;
import cn.v6.v6library.net.NameValuePair;

import java.util.List;

public class UrlUtils {

    /**
     * These are folder names placed directly after UrlStrs.STATIC_RES_URL; the path builders add
     * no separator before them, so the base URL decides whether one is there.
     */
    public static final String DRAWABLE = "drawable";
    public static final String CONFIG = "config";
    public static final String ANIMATION = "animation";
    public static final String GIF = "gif";
    public static final String SO ="v7so";
    public static final String VIDEO = "video";

    /**
     * 获取url
     *
     * @param url
     * @param pairs
     * @return
     */
    public static String getUrl(String url, List<NameValuePair> pairs) {
        /**
         * 拼接url地址
         */
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(url);
        // A null or empty list returns url unchanged with no '?'. Otherwise each pair becomes
        // key=value followed by '&', so url "a" with (k,v),(x,y) gives "a?k=v&x=y" once the
        // trailing '&' is removed below.
        if (pairs != null && pairs.size() != 0) {
            urlBuilder.append("?");
            for (NameValuePair pair : pairs) {
                String key = pair.getName();
                String value = pair.getValue();
                urlBuilder.append(key);
                urlBuilder.append("=");
                urlBuilder.append(value);
                urlBuilder.append("&");
            }
            // 删除最后一个&
            urlBuilder.deleteCharAt(urlBuilder.length() - 1);
        }
        return urlBuilder.toString();
    }

    /**
     * 获取url
     *
     * @param url
     * @param padapi
     * @return
     */
    public static String getPadapiUrl(String url, String padapi) {
        // Always adds '?' before padapi, whatever url already contains.
        return url + "?padapi=" + padapi;
    }

    /**
     * 获取drawable 路径
     *
     * @param name
     * @return
     */
    public static String getStaticDrawablePath(String name) {
        return UrlStrs.STATIC_RES_URL + DRAWABLE + "/" + name;
    }

    /**
     * 获取静态文件路径
     *
     * @param name
     * @return
     */
    public static String getStaticConfigUrl(String name) {
        return UrlStrs.STATIC_RES_URL + CONFIG + "/" + name;
    }

    /**
     * 赠送互动礼物动画图片路径
     *
     * @param name
     * @return
     */
    public static String getStaticAmGiftLovePath(String name) {
        return UrlStrs.STATIC_RES_URL + ANIMATION + "/gift_love/" + name;
    }

    /**
     * 获取闪耀之星gif动画
     *
     * @param name
     * @return
     */
    public static String getStaticUserInfoGif(String name) {
        return UrlStrs.STATIC_RES_URL + ANIMATION + "/shine_star/" + name;
    }

    /**
     * 获取so文件下载url
     *
     * @param name
     * @return
     */
    public static String getSo(String name) {
        return UrlStrs.STATIC_RES_URL + SO + "/" + name;
    }

    /**
     * Picks the size folder: INCH_29 gives "29", INCH_70 gives "70", and INCH_44 or null fall
     * through to "44". For example, INCH_70 with level 3 yields base +
     * "gif/starbadge/70/starBadge3.gif".
     */
    public static String getStarBadgeGif(StarBadgeInch starBadgeInch, int level) {
        String path;
        if (StarBadgeInch.INCH_29.equals(starBadgeInch)) {
            path = "29";
        } else if (StarBadgeInch.INCH_70.equals(starBadgeInch)) {
            path = "70";
        } else {
            path = "44";
        }
        return UrlStrs.STATIC_RES_URL + GIF + "/starbadge/" + path + "/starBadge" + level + ".gif";
    }

    public static String getStaticVideoUrl(String name) {
        return UrlStrs.STATIC_RES_URL + VIDEO + "/" + name;
    }

    public enum StarBadgeInch {
        INCH_29,
        INCH_44,
        INCH_70
    }

    /**
     * 获取用户详细界面的图片动画地址
     *
     * @param url
     * @return
     */
    public static String getStaticUserInfoLottie(String url) {
        return UrlStrs.STATIC_RES_URL + ANIMATION + "/userinfo/" + url;
    }

    /**
     * 获取lottie静态动画地址
     *
     * @param url
     * @return
     */
    public static String getStaticLottie(String url) {
        return UrlStrs.STATIC_RES_URL + ANIMATION + "/lottie/" + url;
    }

    /**
     * 点击关注按钮的动画地址
     *
     * @return
     */
    public static String getAttentionLottiePath() {
        return UrlStrs.STATIC_RES_URL + ANIMATION + "/lottie/click2attention.zip";
    }


    /**
     * 添加position参数
     *
     * @param inputUrl
     * @param position
     * @return
     */
    private static String getPositionParamsUrl(String inputUrl, String position) {
        // Returns the URL as is when position is empty, and also when "position" appears anywhere
        // in it, even in a path or in another parameter's name. Otherwise it adds the parameter
        // with '&' if a '?' is present and with '?' if not, so "a?b=1" with "2" gives
        // "a?b=1&position=2".
        if (TextUtils.isEmpty(position)) {
            return inputUrl;
        }
        StringBuilder sb = new StringBuilder(inputUrl);
        if (inputUrl.contains("?")) {
            if (!inputUrl.contains("position")) {
                sb.append("&").append("position=").append(position);
            }
        } else {
            if (!inputUrl.contains("position")) {
                sb.append("?").append("position=").append(position);
            }
        }
        return sb.toString();
    }

    /**
     * Https 转 http 检查，使 dev 版本 http 化
     *
     * @param url
     * @return
     */
    public static String checkUrlForDev(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }

        StringBuilder sb = new StringBuilder();
        // Only dev builds, as AppDeveloperUtils.isAppDev reports, are rewritten: a URL starting
        // with "https" has each "https" replaced by "http". Every other input comes back with the
        // same text after being logged.
        if (AppDeveloperUtils.isAppDev()) {
            if (url.startsWith("https")) {
                sb.append(url.replace("https", "http"));
            } else {
                sb.append(url);
            }
            String result = sb.toString();
            LogUtils.d("UrlUtils", "checkUrlForDev====true===" + result);
            return result;
        } else {
            sb.append(url);
            LogUtils.d("UrlUtils", "checkUrlForDev===false==" + url);
            return sb.toString();
        }
    }
}
