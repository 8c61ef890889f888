/*
 * Builds DownInfo download requests from gift beans and their animation entries, and turns a stock
 * JSON map into a list of RepertoryBean. Each builder sets a FileStoragePathConfig directory, a
 * file name, the source URL, the expected MD5 and the check flag; GiftResHelp hands the results to
 * downZipFile. Builders that take a bean or an entry return null when it is null.
 */
package cn.v6.gift.giftutils;

import android.text.TextUtils;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.bean.GiftStockBean;
import cn.v6.gift.bean.RepertoryBean;
import cn.v6.gift.download.DownInfo;
import cn.v6.v6library.utils.CharacterUtils;
import cn.v6.v6library.utils.FileStoragePathConfig;
import cn.v6.v6library.utils.JsonParseUtils;
import cn.v6.v6library.utils.MD5Utils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class GiftUtil {
    public static DownInfo conversionNumGiftDownInfo(String giftId, Gift.NumAnimation numAnimation) {
        if (numAnimation == null) {
            return null;
        }
        DownInfo downInfo = new DownInfo();
        downInfo.setFilePath(FileStoragePathConfig.getGiftRarPath());
        // The zip is named num_giftId.zip. For example, num "520" and id "12" give 520_12.zip, and
        // count holds the parsed num.
        downInfo.setFileName(numAnimation.getNum() + "_" + giftId + ".zip");
        downInfo.setCheck(true);
        downInfo.setMd5(numAnimation.getMd5());
        downInfo.setDownUrl(numAnimation.getUrl());
        downInfo.setCount(CharacterUtils.convertToInt(numAnimation.getNum()));
        return downInfo;
    }


    public static DownInfo conversionMp4Alpha(Gift giftBean, String url, String md5) {
        DownInfo downInfo = new DownInfo();
        downInfo.setFilePath(FileStoragePathConfig.getGiftResAlphaPath());
        // MD5(url).mp4 in the alpha directory is exactly the file checkAlphaMp4Res looks for, so a
        // finished download is found by that check.
        downInfo.setFileName(MD5Utils.getMD5Str(url) + ".mp4");
        downInfo.setCheck(true);
        downInfo.setMd5(md5);
        downInfo.setDownUrl(url);
        return downInfo;
    }


    public static DownInfo conversionVap(Gift giftBean, String url, String md5) {
        DownInfo downInfo = new DownInfo();
        downInfo.setFilePath(FileStoragePathConfig.getGiftResVapPath());
        // Same naming as the alpha builder but in the VAP directory, matching the lookup in
        // checkVapRes.
        downInfo.setFileName(MD5Utils.getMD5Str(url) + ".mp4");
        downInfo.setCheck(true);
        downInfo.setMd5(md5);
        downInfo.setDownUrl(url);
        return downInfo;
    }

    public static DownInfo conversionRandomGiftDownInfo(int count, String giftId, Gift.NumAnimation numAnimation) {
        if (numAnimation == null) {
            return null;
        }
        DownInfo downInfo = new DownInfo();
        downInfo.setFilePath(FileStoragePathConfig.getGiftRarPath());
        // The name comes from getRandomGiftName with the zip suffix; for example, count 3 and id
        // "12" give random_3_12.zip. Unlike the count builder, no count is set.
        downInfo.setFileName(getRandomGiftName(true, count, giftId));
        downInfo.setCheck(true);
        downInfo.setMd5(numAnimation.getMd5());
        downInfo.setDownUrl(numAnimation.getUrl());
        return downInfo;
    }

    /**
     * 获取区间礼物压缩包下载信息
     *
     * @param giftId          礼物ID
     * @param numAnimationNew 区间礼物信息
     * @return
     */
    public static DownInfo conversionRangeGiftDownInfo(String giftId, Gift.NumAnimationNew numAnimationNew) {
        if (numAnimationNew == null) {
            return null;
        }
        DownInfo downInfo = new DownInfo();
        downInfo.setFilePath(FileStoragePathConfig.getGiftRarPath());
        downInfo.setFileName(getRangeGiftName(true, giftId, numAnimationNew.getMin(), numAnimationNew.getMax(),
                numAnimationNew.getSrank(), numAnimationNew.getErank()));
        downInfo.setCheck(true);
        downInfo.setMd5(numAnimationNew.getMd5());
        // The entry type is parsed with Integer.parseInt, so a null or non-numeric type throws
        // NumberFormatException here rather than defaulting.
        downInfo.setExtraInfo(Integer.parseInt(numAnimationNew.getType()));
        downInfo.setDownUrl(numAnimationNew.getUrl());
        return downInfo;
    }

    public static String getRandomGiftName(boolean hasZip, int count, String giftId) {
        // hasZip only adds or drops the ".zip" suffix, so the archive name and the bare name stay
        // in step.
        return hasZip ? "random_" + count + "_" + giftId + ".zip" : "random_" + count + "_" + giftId;
    }

    private static String getRangeGiftName(boolean hasZip, String giftId, String rmin, String rmax, String srank, String erank) {
        StringBuilder sb = new StringBuilder();
        // Names start with R, min, max and gift id. srank and erank are appended only when srank
        // and rmax are both non-empty, and erank itself is not tested. For example, min "10", max
        // "99", id "12" and no srank give R10_99_12.zip, while srank "1" and erank "5" give
        // R10_99_12_1_5.zip.
        return hasZip ? (TextUtils.isEmpty(srank) || TextUtils.isEmpty(rmax) ?
                sb.append("R").append(rmin).append("_").append(rmax).append("_").append(giftId).append(".zip").toString() :
                sb.append("R").append(rmin).append("_").append(rmax).append("_").append(giftId).append("_").append(srank).append("_").append(erank).append(".zip").toString()) :
                (TextUtils.isEmpty(srank) || TextUtils.isEmpty(rmax) ?
                        sb.append("R").append(rmin).append("_").append(rmax).append("_").append(giftId).toString() :
                        sb.append("R").append(rmin).append("_").append(rmax).append("_").append(giftId).append("_").append(srank).append("_").append(erank).toString());
    }

    /**
     * 获取礼物MP3下载信息
     *
     * @param giftBean 礼物实体
     * @return 下载信息
     */
    public static DownInfo conversionGiftMp3DownInfo(Gift giftBean) {
        if (giftBean == null) {
            return null;
        }
        DownInfo downInfo = new DownInfo();
        // The MP3 lands in the voice gift directory as id.mp3, downloaded from anigift and checked
        // against anigiftmd5.
        downInfo.setFilePath(FileStoragePathConfig.getVoiceGiftPath());
        downInfo.setFileName(giftBean.getId() + ".mp3");
        downInfo.setCheck(true);
        downInfo.setMd5(giftBean.getAnigiftmd5());
        downInfo.setDownUrl(giftBean.getAnigift());
        downInfo.setCount(giftBean.getNum());
        return downInfo;
    }

    /**
     * 获取礼物mobilenewpath下载信息
     *
     * @param giftBean 礼物实体
     * @return 下载信息
     */
    public static DownInfo conversionGiftRarDownInfo(Gift giftBean) {
        if (giftBean == null) {
            return null;
        }
        DownInfo downInfo = new DownInfo();
        downInfo.setFilePath(FileStoragePathConfig.getGiftRarPath());
        // The archive is id.zip in the rar directory, fetched from mobilenewpath and verified
        // against mobilenewpathmd5.
        downInfo.setFileName(giftBean.getId() + ".zip");
        downInfo.setCheck(true);
        downInfo.setDownUrl(giftBean.getMobilenewpath());
        downInfo.setMd5(giftBean.getMobilenewpathmd5());
        return downInfo;
    }

    public static DownInfo getRandomSvgaDownInfo(Gift.RandomAnimation info) {
        if (info == null) {
            return null;
        }
        DownInfo downInfo = new DownInfo();
        downInfo.setFilePath(FileStoragePathConfig.getGiftRarPath());
        // The zip is named by the MD5 of the animation URL, so one URL maps to one file whichever
        // gift uses it.
        downInfo.setFileName(MD5Utils.getMD5Str(info.getUrl()) + ".zip");
        downInfo.setCheck(true);
        downInfo.setDownUrl(info.getUrl());
        downInfo.setMd5(info.getMd5());
        return downInfo;
    }

    public static ArrayList<RepertoryBean> conversionRepertoryGiftList(String stockJson) {
        ArrayList<RepertoryBean> repertoryGiftList = new ArrayList<>();
        Type type = new TypeToken<Map<String, GiftStockBean>>() {
        }.getType();
        // stockJson must be a JSON object keyed by gift id. Each non-null value becomes a
        // RepertoryBean with that id and the bean's num, extm and exnum, and null values are
        // skipped.
        Map<String, GiftStockBean> map = (Map<String, GiftStockBean>) JsonParseUtils.json2Obj(stockJson, type);
        Set<String> giftIdList = map.keySet();
        for (String str : giftIdList) {
            GiftStockBean bean = map.get(str);
            if (bean != null) {
                RepertoryBean repertoryBean = new RepertoryBean(str, bean.num, bean.extm, bean.exnum);
                repertoryGiftList.add(repertoryBean);
            }
        }
        return repertoryGiftList;
    }


    /**
     * This is a non-static inner class, so an instance needs an enclosing GiftUtil; it holds only
     * a url and md5 pair.
     */
    public class AniGiftInfo {
        private String url;
        private String md5;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }
}
