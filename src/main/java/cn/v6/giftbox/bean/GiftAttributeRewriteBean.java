/*
 * Carries a gift id with a block of rewritten attributes and copies those attributes onto an
 * existing Gift. The nested RewriteDTO holds the new values, and its convert method writes them
 * into the Gift it is given. Most fields are written only when they carry a value, so absent, zero
 * or empty entries leave the gift's current setting in place. The outer id is an int, while
 * RewriteDTO keeps its own id as a String, and convert copies neither. Both classes print every
 * field through toString.
 */
package cn.v6.giftbox.bean;

import android.text.TextUtils;

import cn.v6.gift.bean.Gift;

import java.util.List;

/**
 * 礼物改写
 */
public class GiftAttributeRewriteBean {

    /**
     * Prints rewrite through RewriteDTO.toString, so the nested block appears in full; a null
     * rewrite prints as null.
     */
    @Override
    public String toString() {
        return "GiftAttributeRewriteBean{" +
                "id=" + id +
                ", rewrite=" + rewrite +
                '}';
    }

    /**
     * id : 50
     */

    private int id;
    /**
     * May be null. Calling getRewrite().convert(...) on a null value throws NullPointerException
     * before convert's own try block is reached.
     */
    private RewriteDTO rewrite;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public RewriteDTO getRewrite() {
        return rewrite;
    }

    public void setRewrite(RewriteDTO rewrite) {
        this.rewrite = rewrite;
    }

    /**
     * cid : 34
     * isPopH5 : 1
     * displayType : 2
     * id : 50
     * animType : 5
     * price : 10
     * type : 3
     * giftcoin6rank : 9999
     * introtype : 1
     * msgflag : 1
     * msgnum : 98599
     * gtype : 49
     * rtype : 1
     * mobilenewpath :
     * mobilenewpathmd5 :
     * lottieJsonPath :
     * lottieImagesPath :
     * svgaPath :
     * numGiftType : -1000
     */

    public static class RewriteDTO {
        /**
         * Received as an int, although the gift stores it as a string.
         */
        private int cid;
        /**
         * Converted to text the same way as cid, so a payload value of 1 reaches the gift as "1"
         * and an unset value as "0".
         */
        private int isPopH5;
        /**
         * This is the only string copied even when it is null or empty, so a rewrite without h5Url
         * overwrites the gift's value with that null or empty string.
         */
        private String h5Url;
        /**
         * Zero counts as not sent and convert skips it, so a rewrite can never set a display type
         * of 0.
         */
        private int displayType;
        /**
         * A String copy of the id. Convert does not write it to the gift.
         */
        private String id;
        private String animType;
        private String price;
        private String title;
        private String type;
        /**
         * Copied whenever it is non-null, so an empty list does replace the gift's list, unlike
         * the string fields, where empty means skip.
         */
        private List<String> uids2;
        private String intro;
        private String introurl;
        private String giftcoin6rank;
        private String introtype;
        private String introh5;
        /**
         * Unlike the other strings, these start as "0" rather than null, and convert's emptiness
         * check treats "0" as a value to write.
         */
        private String msgflag = "0";
        private String msgnum = "0";
        private String gtype;
        private String rtype;
        private String anipic;
        private String anigift;
        private String anigiftmd5;
        private String mobilenewpath;
        private String mobilenewpathmd5;
        private String lottieJsonPath;
        private String lottieImagesPath;
        private String svgaPath;
        /**
         * The -1000 default is the value convert checks for. Any other value, including 0, is
         * written to the gift.
         */
        private int numGiftType = -1000;
        /**
         * Only true is copied, so a rewrite can mark a gift as a prop but can never turn the flag
         * off.
         */
        private boolean isProp;
        private String sort;
        private String discount;
        /**
         * Zero counts as not sent and is skipped by convert.
         */
        private long second;
        private String openflag;
        private String giftUrl;
        /**
         * Like numGiftType, these start at -1000. Convert copies neither to the gift, so they stay
         * on this object.
         */
        private int rank = -1000;
        private int level = -1000;

        public int getCid() {
            return cid;
        }

        public void setCid(int cid) {
            this.cid = cid;
        }

        public int getIsPopH5() {
            return isPopH5;
        }

        public void setIsPopH5(int isPopH5) {
            this.isPopH5 = isPopH5;
        }

        public String getH5Url() {
            return h5Url;
        }

        public void setH5Url(String h5Url) {
            this.h5Url = h5Url;
        }

        public int getDisplayType() {
            return displayType;
        }

        public void setDisplayType(int displayType) {
            this.displayType = displayType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAnimType() {
            return animType;
        }

        public void setAnimType(String animType) {
            this.animType = animType;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<String> getUids2() {
            return uids2;
        }

        public void setUids2(List<String> uids2) {
            this.uids2 = uids2;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getIntrourl() {
            return introurl;
        }

        public void setIntrourl(String introurl) {
            this.introurl = introurl;
        }

        public String getGiftcoin6rank() {
            return giftcoin6rank;
        }

        public void setGiftcoin6rank(String giftcoin6rank) {
            this.giftcoin6rank = giftcoin6rank;
        }

        public String getIntrotype() {
            return introtype;
        }

        public void setIntrotype(String introtype) {
            this.introtype = introtype;
        }

        public String getIntroh5() {
            return introh5;
        }

        public void setIntroh5(String introh5) {
            this.introh5 = introh5;
        }

        public String getMsgflag() {
            return msgflag;
        }

        public void setMsgflag(String msgflag) {
            this.msgflag = msgflag;
        }

        public String getMsgnum() {
            return msgnum;
        }

        public void setMsgnum(String msgnum) {
            this.msgnum = msgnum;
        }

        public String getGtype() {
            return gtype;
        }

        public void setGtype(String gtype) {
            this.gtype = gtype;
        }

        public String getRtype() {
            return rtype;
        }

        public void setRtype(String rtype) {
            this.rtype = rtype;
        }

        public String getAnipic() {
            return anipic;
        }

        public void setAnipic(String anipic) {
            this.anipic = anipic;
        }

        public String getAnigift() {
            return anigift;
        }

        public void setAnigift(String anigift) {
            this.anigift = anigift;
        }

        public String getAnigiftmd5() {
            return anigiftmd5;
        }

        public void setAnigiftmd5(String anigiftmd5) {
            this.anigiftmd5 = anigiftmd5;
        }

        public String getMobilenewpath() {
            return mobilenewpath;
        }

        public void setMobilenewpath(String mobilenewpath) {
            this.mobilenewpath = mobilenewpath;
        }

        public String getMobilenewpathmd5() {
            return mobilenewpathmd5;
        }

        public void setMobilenewpathmd5(String mobilenewpathmd5) {
            this.mobilenewpathmd5 = mobilenewpathmd5;
        }

        public String getLottieJsonPath() {
            return lottieJsonPath;
        }

        public void setLottieJsonPath(String lottieJsonPath) {
            this.lottieJsonPath = lottieJsonPath;
        }

        public String getLottieImagesPath() {
            return lottieImagesPath;
        }

        public void setLottieImagesPath(String lottieImagesPath) {
            this.lottieImagesPath = lottieImagesPath;
        }

        public String getSvgaPath() {
            return svgaPath;
        }

        public void setSvgaPath(String svgaPath) {
            this.svgaPath = svgaPath;
        }

        /**
         * Returns -1000 when no value was set.
         */
        public int getNumGiftType() {
            return numGiftType;
        }

        public void setNumGiftType(int numGiftType) {
            this.numGiftType = numGiftType;
        }

        public boolean isProp() {
            return isProp;
        }

        public void setProp(boolean prop) {
            isProp = prop;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getDiscount() {
            return discount;
        }

        public void setDiscount(String discount) {
            this.discount = discount;
        }

        public long getSecond() {
            return second;
        }

        public void setSecond(long second) {
            this.second = second;
        }

        public String getOpenflag() {
            return openflag;
        }

        public void setOpenflag(String openflag) {
            this.openflag = openflag;
        }

        public String getGiftUrl() {
            return giftUrl;
        }

        public void setGiftUrl(String giftUrl) {
            this.giftUrl = giftUrl;
        }

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        /**
         * Returns -1000 when no value was set, the same as getRank.
         */
        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        /**
         * 将已下发的改写属性写入礼物
         */
        public void convert(Gift gift) {
            // Writes the fields onto the gift in a fixed order inside one try block. If gift is
            // null or any setter throws, the exception is printed and every later field is
            // skipped, leaving the gift partly updated. For a payload like the sample above
            // (displayType 2, numGiftType -1000, price "10", empty svgaPath), the gift gets
            // displayType 2 and price "10", while its numGiftType and svgaPath stay as they were.
            try {
                gift.setH5Url(h5Url);
                if (displayType != 0) {
                    gift.setDisplayType(displayType);
                }
                // Concatenation with "" turns the int into text with no guard. So 34 becomes "34"
                // and an unset value becomes "0", and both overwrite the gift.
                gift.setCid(cid + "");
                gift.setIsPopH5(isPopH5 + "");
                if (numGiftType != -1000) {
                    gift.setNumGiftType(numGiftType);
                }
                if (isProp) {
                    gift.setProp(isProp);
                }
                // From here on, the string fields use TextUtils.isEmpty, which is true for both
                // null and "". An empty value in the payload therefore keeps the gift's current
                // value rather than clearing it.
                if (!TextUtils.isEmpty(animType)) {
                    gift.setAnimType(animType);
                }
                // The price stays a String and is passed through unparsed, so text such as "10"
                // reaches the gift exactly as received.
                if (!TextUtils.isEmpty(price)) {
                    gift.setPrice(price);
                }
                if (!TextUtils.isEmpty(title)) {
                    gift.setTitle(title);
                }
                if (!TextUtils.isEmpty(type)) {
                    gift.setType(type);
                }
                if (uids2 != null) {
                    gift.setUids2(uids2);
                }
                if (!TextUtils.isEmpty(intro)) {
                    gift.setIntro(intro);
                }
                if (!TextUtils.isEmpty(introurl)) {
                    gift.setIntrourl(introurl);
                }
                if (!TextUtils.isEmpty(giftcoin6rank)) {
                    gift.setGiftCoin6rank(giftcoin6rank);
                }
                if (!TextUtils.isEmpty(introtype)) {
                    gift.setIntrotype(introtype);
                }
                if (!TextUtils.isEmpty(introh5)) {
                    gift.setIntroh5(introh5);
                }
                if (!TextUtils.isEmpty(msgflag)) {
                    gift.setMsgflag(msgflag);
                }
                if (!TextUtils.isEmpty(msgnum)) {
                    gift.setMsgnum(msgnum);
                }
                if (!TextUtils.isEmpty(gtype)) {
                    gift.setGtype(gtype);
                }
                if (!TextUtils.isEmpty(rtype)) {
                    gift.setRtype(rtype);
                }
                if (!TextUtils.isEmpty(anipic)) {
                    gift.setAnipic(anipic);
                }
                if (!TextUtils.isEmpty(anigift)) {
                    gift.setAnigift(anigift);
                }
                if (!TextUtils.isEmpty(anigiftmd5)) {
                    gift.setAnigiftmd5(anigiftmd5);
                }
                // The path and its md5 are checked separately, so one can change without the
                // other.
                if (!TextUtils.isEmpty(mobilenewpath)) {
                    gift.setMobilenewpath(mobilenewpath);
                }
                if (!TextUtils.isEmpty(mobilenewpathmd5)) {
                    gift.setMobilenewpathmd5(mobilenewpathmd5);
                }
                // The animation paths lottieJsonPath, lottieImagesPath and svgaPath are checked
                // independently, so a rewrite may replace one resource path and keep the others.
                // In the sample all three are empty and none is written.
                if (!TextUtils.isEmpty(lottieJsonPath)) {
                    gift.setLottieJsonPath(lottieJsonPath);
                }
                if (!TextUtils.isEmpty(lottieImagesPath)) {
                    gift.setLottieImagesPath(lottieImagesPath);
                }
                if (!TextUtils.isEmpty(svgaPath)) {
                    gift.setSvgaPath(svgaPath);
                }
                if (!TextUtils.isEmpty(sort)) {
                    gift.setSort(sort);
                }
                if (!TextUtils.isEmpty(anipic)) {
                    gift.setAnipic(anipic);
                }
                if (!TextUtils.isEmpty(discount)) {
                    gift.setDiscount(discount);
                }

                if (second!=0) {
                    gift.setSecond(second);
                }

                if (!TextUtils.isEmpty(openflag)) {
                    gift.setOpenflag(openflag);
                }

                if (!TextUtils.isEmpty(discount)) {
                    gift.setDiscount(discount);
                }
                if (!TextUtils.isEmpty(giftUrl)) {
                    gift.setGiftUrl(giftUrl);
                }


            } catch (Exception e) {
                // Only prints the trace. Convert then returns normally, so the caller gets no sign
                // that the gift was left partly updated.
                e.printStackTrace();
            }
        }

        @Override
        public String toString() {
            // Lists every field, including id, rank and level, which convert does not copy. The
            // printed text can therefore show values that never reach the gift. The uids2 list
            // appears through List.toString inside quotes.
            return "RewriteDTO{" +
                    "cid=" + cid +
                    ", isPopH5=" + isPopH5 +
                    ", h5Url='" + h5Url + '\'' +
                    ", displayType=" + displayType +
                    ", id='" + id + '\'' +
                    ", animType='" + animType + '\'' +
                    ", price='" + price + '\'' +
                    ", title='" + title + '\'' +
                    ", type='" + type + '\'' +
                    ", uids2='" + uids2 + '\'' +
                    ", intro='" + intro + '\'' +
                    ", introurl='" + introurl + '\'' +
                    ", giftcoin6rank='" + giftcoin6rank + '\'' +
                    ", introtype='" + introtype + '\'' +
                    ", introh5='" + introh5 + '\'' +
                    ", msgflag='" + msgflag + '\'' +
                    ", msgnum='" + msgnum + '\'' +
                    ", gtype='" + gtype + '\'' +
                    ", rtype='" + rtype + '\'' +
                    ", anipic='" + anipic + '\'' +
                    ", anigift='" + anigift + '\'' +
                    ", anigiftmd5='" + anigiftmd5 + '\'' +
                    ", mobilenewpath='" + mobilenewpath + '\'' +
                    ", mobilenewpathmd5='" + mobilenewpathmd5 + '\'' +
                    ", lottieJsonPath='" + lottieJsonPath + '\'' +
                    ", lottieImagesPath='" + lottieImagesPath + '\'' +
                    ", svgaPath='" + svgaPath + '\'' +
                    ", numGiftType=" + numGiftType +
                    ", isProp=" + isProp +
                    ", sort='" + sort + '\'' +
                    ", discount='" + discount + '\'' +
                    ", second=" + second +
                    ", openflag='" + openflag + '\'' +
                    ", giftUrl='" + giftUrl + '\'' +
                    ", rank=" + rank +
                    ", level=" + level +
                    '}';
        }
    }
}
