/*
 * Checks whether a gift's animation resources are already in local storage. When they are missing,
 * it queues a download through GiftJsonParser's downZipFile. Each check builds a path under a
 * FileStoragePathConfig directory, mostly from the gift id or the MD5 of a resource URL. On a hit
 * it writes the local path, and sometimes a new numGiftType, onto the Gift bean that callers pass
 * on. A true result means the resource can be used now. False means it is not yet on disk, and no
 * method waits for a queued download to finish.
 */
package cn.v6.gift.giftutils;

import android.text.TextUtils;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.download.DownInfo;
import cn.v6.v6library.utils.CharacterUtils;
import cn.v6.v6library.utils.FileStoragePathConfig;
import cn.v6.v6library.utils.LogUtils;
import cn.v6.v6library.utils.MD5Utils;

import java.io.File;
import java.util.Iterator;

public class GiftResHelp {

    /**
     * 判断特殊礼物资源
     *
     * @return
     */
    public boolean checkMarryGiftRes() {
        // Both entries must exist under the gift resource directory for a true result; each is
        // named directly by one of the two gift ids.
        File file1 = new File(FileStoragePathConfig.getGiftResPath() + File.separator + "599000001");
        File file2 = new File(FileStoragePathConfig.getGiftResPath() + File.separator + "599000002");
        if (file1.exists() && file2.exists()) {
            return true;
        }
        // If either entry is missing, the beans come from the parsed gift list, and a null from
        // either lookup skips all downloads.
        Gift gift1 = GiftJsonParser.getInstance().getGiftBeanById("599000001");
        Gift gift2 = GiftJsonParser.getInstance().getGiftBeanById("599000002");
        if (gift1 != null && gift2 != null) {//下载资源
            // Only a bean whose gtype is "7" gets its mobilenewpath zip queued, and the method
            // still returns false, so the answer stays false until a later call finds both
            // entries.
            if ("7".equals(gift1.getGtype())) {
                DownInfo downInfo = GiftUtil.conversionGiftRarDownInfo(gift1);
                GiftJsonParser.getInstance().downZipFile(downInfo);
            }
            if ("7".equals(gift2.getGtype())) {
                DownInfo downInfo = GiftUtil.conversionGiftRarDownInfo(gift2);
                GiftJsonParser.getInstance().downZipFile(downInfo);
            }
        }
        return false;
    }

    public boolean checkLottieRes(Gift gift) {
        // Any non-null gift returns true here with its lottie URL set from mobilenewpath, so a
        // null gift returns false below and the disk lookup and download are not reached.
        if (gift != null) {
            gift.setLottieUrl(gift.getMobilenewpath());
            return true;
        }

        if (gift == null || TextUtils.isEmpty(gift.getId())) {
            return false;
        }
        // A Lottie resource is a directory named by gift id, holding an images folder and a
        // data.json file, and both paths are written onto the gift.
        File file1 = new File(FileStoragePathConfig.getGiftResPath() + File.separator + gift.getId());
        if (file1.exists()) {
            gift.setLottieImagesPath(file1.getAbsolutePath() + File.separator + "images");
            gift.setLottieJsonPath(file1.getAbsolutePath() + File.separator + "data.json");
            return true;
        }
        if ("7".equals(gift.getGtype())) {//下载资源
            DownInfo downInfo = GiftUtil.conversionGiftRarDownInfo(gift);
            GiftJsonParser.getInstance().downZipFile(downInfo);
        }
        return false;
    }

    public boolean checkSvgaRes(Gift gift) {
        // A null gift or an empty id returns false before any disk access or download.
        if (gift == null || TextUtils.isEmpty(gift.getId())) {
            return false;
        }
        // The cached file is named by the MD5 of mobilenewpath plus ".svga", so gifts sharing one
        // URL share one cached file.
        File file = new File(FileStoragePathConfig.getGiftResSvgaPath() + File.separator + MD5Utils.getMD5Str(gift.getMobilenewpath()) + ".svga");
        if (file.exists()) {
            gift.setSvgaPath(file.getAbsolutePath());
            return true;
        }
        // Only gtype "8" queues a download, tagged with extraInfo 2; any other gtype returns false
        // with nothing queued.
        if ("8".equals(gift.getGtype())) {
            DownInfo downInfo = GiftUtil.conversionGiftRarDownInfo(gift);
            downInfo.setExtraInfo(2);
            GiftJsonParser.getInstance().downZipFile(downInfo);
        }
        return false;
    }

    public boolean checkRandomSvgaRes(Gift gift, Gift.RandomAnimation randomAnimation) {
        if (gift == null || TextUtils.isEmpty(gift.getId())) {
            return false;
        }
        // The file is keyed on the chosen random animation's URL rather than the gift's own path,
        // but the found path is still written onto the parent gift.
        File file = new File(FileStoragePathConfig.getGiftResSvgaPath() + File.separator + MD5Utils.getMD5Str(randomAnimation.getUrl()) + ".svga");
        if (file.exists()) {
            gift.setSvgaPath(file.getAbsolutePath());
            return true;
        }
        // A download is queued only for animation type "2", built by getRandomSvgaDownInfo and
        // tagged with extraInfo 2.
        if ("2".equals(randomAnimation.getType())) {
            DownInfo downInfo = GiftUtil.getRandomSvgaDownInfo(randomAnimation);
            downInfo.setExtraInfo(2);
            GiftJsonParser.getInstance().downZipFile(downInfo);
        }
        return false;
    }

    /**
     * 拿到599000001，599000002礼物
     *
     * @param first 是否是1
     * @return
     */
    public Gift getMarryGift(boolean first) {
        // The flag picks between the two ids, and gtype is set to "7" on the bean the lookup
        // returns, so checks that test for "7" will queue its zip.
        Gift gift = GiftJsonParser.getInstance().getGiftBeanById(first ? "599000001" : "599000002");
        if (gift == null) {
            return null;
        }
        gift.setGtype("7");
        return gift;
    }

    public boolean checkRangeGiftRes(Gift giftBean) {
        // A null gift, or any numGiftType other than 2, returns true at once, so only type 2 gifts
        // reach the range lookup.
        if (giftBean == null
                || (giftBean != null && giftBean.getNumGiftType() != 2)) {
            return true;
        }
        if ((giftBean != null && giftBean.getNumGiftType() != 0) && (giftBean.getNumanimationnew() != null && !giftBean.getNumanimationnew().isEmpty())) {//区间礼物
            String id = giftBean.getId();
            Iterator<Gift.NumAnimationNew> it = giftBean.getNumanimationnew().iterator();
            while (it.hasNext()) {
                Gift.NumAnimationNew numAnimation = it.next();
                // Both bounds are parsed with convertToInt and the range is inclusive. For
                // example, num 66 matches an entry with min "10" and max "99". Only the first
                // matching entry is used, because every path out of the match returns or breaks.
                int min = CharacterUtils.convertToInt(numAnimation.getMin());
                int max = CharacterUtils.convertToInt(numAnimation.getMax());
                if (giftBean.getNum() >= min && giftBean.getNum() <= max) {
                    File file = new File(FileStoragePathConfig.getGiftResSvgaPath() + File.separator + MD5Utils.getMD5Str(numAnimation.getUrl()) + ".svga");
                    if (file.exists()) {
                        // The file exists and the entry type is "2", so the svga path is set and
                        // numGiftType stays 2. For any other type a range zip is still queued, yet
                        // the method reports true.
                        if ("2".equals(numAnimation.getType())) {
                            giftBean.setSvgaPath(file.getAbsolutePath());
                            giftBean.setNumGiftType(2);
                        } else {
                            DownInfo downInfo = GiftUtil.conversionRangeGiftDownInfo(giftBean.getId(), numAnimation);
                            downInfo.setGiftId(giftBean.getId());
                            GiftJsonParser.getInstance().downZipFile(downInfo);
                        }
                        return true;
                    } else {
                        // The file is missing, so the range zip is queued, and the break leads to
                        // a false result.
                        DownInfo downInfo = GiftUtil.conversionRangeGiftDownInfo(giftBean.getId(), numAnimation);
                        downInfo.setGiftId(giftBean.getId());
                        GiftJsonParser.getInstance().downZipFile(downInfo);
                    }
                    break;
                }
            }
        }
        return false;
    }

    public boolean checkRangeDongHuaRes(Gift giftBean) {
        // This follows the same walk as checkRangeGiftRes but over the donghua list. Here only a
        // null gift or numGiftType 1 returns true early, and numGiftType 0 fails the next test and
        // returns false.
        if (giftBean == null
                || (giftBean != null && giftBean.getNumGiftType() == 1)) {//特殊礼物
            return true;
        }
        if ((giftBean != null && giftBean.getNumGiftType() != 0) && (giftBean.getDonghua() != null && !giftBean.getDonghua().isEmpty())) {//区间礼物
            String id = giftBean.getId();
            Iterator<Gift.NumAnimationNew> it = giftBean.getDonghua().iterator();
            while (it.hasNext()) {
                Gift.NumAnimationNew numAnimation = it.next();
                int min = CharacterUtils.convertToInt(numAnimation.getMin());
                int max = CharacterUtils.convertToInt(numAnimation.getMax());
                // Inclusive min/max match on the gift's num; the first matching entry decides the
                // result and the loop stops there.
                if (giftBean.getNum() >= min && giftBean.getNum() <= max) {
                    File file = new File(FileStoragePathConfig.getGiftResSvgaPath() + File.separator + MD5Utils.getMD5Str(numAnimation.getUrl()) + ".svga");
                    if (file.exists()) {
                        if ("2".equals(numAnimation.getType())) {
                            giftBean.setSvgaPath(file.getAbsolutePath());
                            giftBean.setNumGiftType(2);
                        } else {
                            DownInfo downInfo = GiftUtil.conversionRangeGiftDownInfo(giftBean.getId(), numAnimation);
                            downInfo.setGiftId(giftBean.getId());
                            GiftJsonParser.getInstance().downZipFile(downInfo);
                        }
                        return true;
                    } else {
                        DownInfo downInfo = GiftUtil.conversionRangeGiftDownInfo(giftBean.getId(), numAnimation);
                        downInfo.setGiftId(giftBean.getId());
                        GiftJsonParser.getInstance().downZipFile(downInfo);
                    }
                    break;
                }
            }
        }
        return false;
    }


    public boolean checkAlphaMp4Res(Gift giftBean, String url, String md5) {
        // An empty url or md5 returns false with nothing queued. Past this point giftBean is
        // dereferenced on both paths, so it must not be null.
        if (TextUtils.isEmpty(url)
                || TextUtils.isEmpty(md5)) {
            return false;
        }
        // The name is MD5(url) + ".mp4" in the alpha directory, the same name conversionMp4Alpha
        // gives the download, so a completed file is found by this same check. A hit marks the
        // gift as numGiftType 3.
        File file = new File(FileStoragePathConfig.getGiftResAlphaPath() + File.separator + MD5Utils.getMD5Str(url) + ".mp4");
        if (file.exists()) {
            giftBean.setMp4Path(file.getAbsolutePath());
            giftBean.setNumGiftType(3);
            return true;
        }

        //未下载
        DownInfo downInfo = GiftUtil.conversionMp4Alpha(giftBean, url, md5);
        downInfo.setGiftId(giftBean.getId());
        // Each miss writes a line to the file log under the giftDynamic tag before the download is
        // queued.
        LogUtils.iToFile("giftDynamic", String.format("AlphaMp4 circle download gift id: %s ; url: %s ; md5: %s", giftBean.getId(), url, md5));
        GiftJsonParser.getInstance().downZipFile(downInfo);
        return false;
    }


    public boolean checkVapRes(Gift giftBean, String url, String md5) {
        // Defaults to the non-fragmented case, so a hit sets numGiftType 4.
        return checkVapRes(giftBean, url, md5, false);
    }

    public boolean checkVapRes(Gift giftBean, String url, String md5, boolean isFmp4) {
        if (TextUtils.isEmpty(url)
                || TextUtils.isEmpty(md5)) {
            return false;
        }
        // VAP files share one directory and the MD5(url).mp4 name that conversionVap uses,
        // whatever isFmp4 is. The flag only decides whether a hit sets numGiftType 5 or 4.
        File file = new File(FileStoragePathConfig.getGiftResVapPath() + File.separator + MD5Utils.getMD5Str(url) + ".mp4");
        if (file.exists()) {
            giftBean.setMp4Path(file.getAbsolutePath());
            giftBean.setNumGiftType(isFmp4 ? 5 : 4);
            return true;
        }

        //未下载
        DownInfo downInfo = GiftUtil.conversionVap(giftBean, url, md5);
        downInfo.setGiftId(giftBean.getId());
        LogUtils.iToFile("giftDynamic", String.format("vap circle download gift id: %s ; url: %s ; md5: %s", giftBean.getId(), url, md5));
        GiftJsonParser.getInstance().downZipFile(downInfo);
        return false;
    }

    /**
     * numanimation
     * 麦位礼物中的序列帧
     *
     * @param gift
     * @return
     */
    public boolean checkNumGiftRes(Gift gift) {
        // Type 1 returns true at once; a null gift or type 0 skips the lookup and returns false.
        if (gift != null && gift.getNumGiftType() == 1) {//特殊礼物
            return true;
        }
        if ((gift != null && gift.getNumGiftType() != 0) && (gift.getNumanimation() != null && gift.getNumanimation().size() != 0)) {//条数礼物
            String id = gift.getId();
            Iterator<Gift.NumAnimation> it = gift.getNumanimation().iterator();
            Gift.NumAnimation numAnimation;
            // Advances until an entry's parsed num equals the gift's num. For example, gift num
            // 520 stops at the entry whose num is "520". If no entry matches, the method returns
            // false with nothing queued.
            do {
                if (!it.hasNext()) {
                    return false;
                }
                numAnimation = it.next();
            } while (gift.getNum() != CharacterUtils.convertToInt(numAnimation.getNum()));
            File file = new File(FileStoragePathConfig.getGiftResSvgaPath() + File.separator + MD5Utils.getMD5Str(numAnimation.getUrl()) + ".svga");
            if (file.exists()) {
                // The type "2" entry is ready as svga. Any other type has its count zip queued,
                // but the method still returns true because the file exists.
                if ("2".equals(numAnimation.getType())) {
                    gift.setSvgaPath(file.getAbsolutePath());//告知动画引擎,礼物是svga,
                    gift.setNumGiftType(2);
                } else {//非svga类型, 下载资源包
                    DownInfo downInfo = GiftUtil.conversionNumGiftDownInfo(gift.getId(), numAnimation);
                    downInfo.setGiftId(gift.getId());
                    GiftJsonParser.getInstance().downZipFile(downInfo);
                }
                return true;
            } else {//未下载
                // The file is missing, so the count zip is queued and the method falls through to
                // false.
                DownInfo downInfo = GiftUtil.conversionNumGiftDownInfo(gift.getId(), numAnimation);
                downInfo.setGiftId(gift.getId());
                GiftJsonParser.getInstance().downZipFile(downInfo);
            }
        }
        return false;
    }
}
