/*
 * Holds one gift's catalog data: id, title, price, type codes, three picture sets, description
 * fields, and several lists of animation entries modeled as inner classes (Pic, Sustainhit,
 * NumAnimationNew with its RankBean, RandomAnimation, NumAnimation). Most members are plain
 * accessors. The real logic sits in getGiftUrl, which picks an image and caches it. It uses either
 * the first Sustainhit whose range holds groupnum or the medium Pic at a scale chosen by a screen
 * density read once into a static field. Equality and hashing go by id alone, and clone copies the
 * three Pic objects while every list stays shared with the original.
 */
package cn.v6.gift.bean;

import android.text.TextUtils;

import cn.v6.gift.giftutils.SafeNumberSwitchUtils;
import cn.v6.v6library.utils.DensityUtil;
import cn.v6.v6library.utils.LogUtils;

import java.util.List;

/**
 * 礼物bean
 *
 */
public class Gift extends GiftBean implements Cloneable {

    /**
     * Public and transient, so serializers that honor the modifier skip it; it is read and written
     * both directly and through getIndex/setIndex.
     */
    public transient int index;

    private String id; // 礼物ID
    private String lottieUrl; // lottie link
    private String sort; // 礼物排序标记
    private String gtype; // 礼物类型
    private String cid;
    private String title; // 礼物名称
    /**
     * Starts as the string "0" rather than null, so getMsgnum returns "0" until a value is set.
     */
    private String msgnum = "0"; // 礼物连击送礼
    private String price; // 礼物价格
    private String type;
    private String discount; //礼物折扣
    /**
     * spic, mpic and bpic are the three picture sets; only mpic feeds getGiftUrl, and clone swaps
     * any that are null for an empty Pic.
     */
    private Pic spic;
    private Pic mpic;
    private Pic bpic;
    private List<String> uids2; // 赠送者uid列表
    private String intro; // 礼物简介
    private String introtype;
    private String introh5;
    /**
     * Kept as a string and parsed again on every call of getGiftCoin6rank.
     */
    private String giftcoin6rank;
    /**
     * An int that defaults to 0, which isGiftMsg reads as a message gift.
     */
    private int priority;
    private String introurl; // 礼物说明网页
    private String openflag; // 是否显示“数量选择”按钮
    /**
     * Starts as "0" like msgnum, so getMsgflag returns "0" rather than null until set.
     */
    private String msgflag = "0";
    private String rtype;
    private String anipic; // 礼物微动画url
    private String anigift; // 礼物大动画url
    private String anigiftmd5; // 大动画md5
    private String mobilenewpath; // 礼物连击动画url
    private String mobilenewpathmd5; // 礼物连击动画md5
    private String animType; // 动画类型
    private List<NumAnimation> lottieList; // 礼物连击动画列表
    private List<NumAnimationNew> donghua; // 异形的礼物连击动画列表
    private List<NumAnimationNew> numanimationnew; // 异形的礼物连击动画列表
    private List<RandomAnimation> randanimation; // 概率礼物动画
    private List<Sustainhit> sustainhit; // 礼物连击动画列表
    private boolean isProp; // 是否为道具类礼物
    private int numGiftType; //礼物带数字（群礼物，连击）
    /**
     * Cached result of getGiftUrl; once non-empty it is returned as is, so it no longer follows
     * later changes to groupnum or mpic, and setGiftUrl overrides it directly.
     */
    private String giftUrl; // 实际礼物动画
    private int rank; // 星级
    private int level; // 守护等级
    private boolean isSelected; // 是否选中
    private List<GiftLabel> labelList;
    private List<NumAnimation> numanimation;
    private String mp4Url; // mp4下载url
    private String lottieJsonPath; // xxxxxxx/data.json 文件的地址
    private String lottieImagesPath; // xxxxxxx/images 文件夹地址
    private String mp4Path; // 礼物前缀，匹配mp4播放
    private long second;//时间

    /**
     * The ImageParam objects are shared with any clone, not copied.
     */
    private ImageParam box_img;
    private ImageParam icon_img;

    private String isPopH5;
    private String h5Url;
    private String giftmsg_float; // 是否发起全服飘窗公告
    private String giftmsg_shape; // 是否允许渲染Svga礼物
    private String giftmsg_roommsg; // 是否渲染收发文案
    private String link;
    private String linktype;
    private String linktuid;

    private int displayType = 0; // 礼物展示类型，默认为0

    public int getDisplayType() {
        return displayType;
    }

    public void setDisplayType(int displayType) {
        this.displayType = displayType;
    }

    /**
     * The three giftmsg getters return an empty string instead of null, so callers can compare
     * with equals without a null check; the setters store the raw value, null included.
     */
    public String getGiftFloatState() {
        return giftmsg_float == null ? "" : giftmsg_float;
    }

    public void setGiftFloatState(String giftShowState) {
        this.giftmsg_float = giftShowState;
    }

    public String getGiftShapeState() {
        return giftmsg_shape == null ? "" : giftmsg_shape;
    }

    public void setGiftShapeState(String giftShapeState) {
        this.giftmsg_shape = giftShapeState;
    }

    public String getGiftRoomMsgState() {
        return giftmsg_roommsg == null ? "" : giftmsg_roommsg;
    }

    public void setGiftRoomMsgState(String giftRoomMsgState) {
        this.giftmsg_roommsg = giftRoomMsgState;
    }

    /**
     * Only the exact string "1" counts as true; null, "0", " 1" or any other value give false.
     */
    public boolean isPopH5() {
        return "1".equals(isPopH5) ? true : false;
    }

    public void setIsPopH5(String isPopH5) {
        this.isPopH5 = isPopH5;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public ImageParam getBox_img() {
        return box_img;
    }

    public void setBox_img(ImageParam box_img) {
        this.box_img = box_img;
    }

    public ImageParam getIcon_img() {
        return icon_img;
    }

    public void setIcon_img(ImageParam icon_img) {
        this.icon_img = icon_img;
    }

    public void setSecond(long second) {
        this.second = second;
    }

    public long getSecond() {
        return second;
    }

    public String getOpenflag() {
        return openflag;
    }

    public void setOpenflag(String openflag) {
        this.openflag = openflag;
    }


    public List<GiftLabel> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<GiftLabel> labelList) {
        this.labelList = labelList;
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

    public String getLottieUrl() {
        return lottieUrl;
    }

    public void setLottieUrl(String lottieUrl) {
        this.lottieUrl = lottieUrl;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public List<NumAnimation> getLottieList() {
        return lottieList;
    }

    public void setLottieList(List<NumAnimation> lottieList) {
        this.lottieList = lottieList;
    }

    public List<NumAnimationNew> getDonghua() {
        return donghua;
    }

    public void setDonghua(List<NumAnimationNew> donghua) {
        this.donghua = donghua;
    }

    public List<NumAnimationNew> getNumanimationnew() {
        return numanimationnew;
    }

    public void setNumanimationnew(List<NumAnimationNew> numanimationnew) {
        this.numanimationnew = numanimationnew;
    }


    public List<RandomAnimation> getRandanimation() {
        return randanimation;
    }

    public void setRandanimation(List<RandomAnimation> randanimation) {
        this.randanimation = randanimation;
    }

    public boolean isProp() {
        return isProp;
    }

    public void setProp(boolean prop) {
        isProp = prop;
    }

    public int getNumGiftType() {
        return numGiftType;
    }

    public void setNumGiftType(int numGiftType) {
        this.numGiftType = numGiftType;
    }

    public List<NumAnimation> getNumanimation() {
        return numanimation;
    }

    public void setNumanimation(List<NumAnimation> numanimation) {
        this.numanimation = numanimation;
    }

    /**
     * svgaPath is declared further down, after these accessors; they read and write it with no
     * conversion.
     */
    public String getSvgaPath() {
        return svgaPath;
    }

    public void setSvgaPath(String svgaPath) {
        this.svgaPath = svgaPath;
    }

    private String svgaPath; // Svga 礼物路径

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

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    /**
     * 按礼物 id 比较
     *
     */
    @Override
    public boolean equals(Object obj) {
        // Two gifts are equal when their raw id fields match; all other fields are ignored. Both
        // equals and hashCode read the field directly, so gifts without an id match only each other.
        if (this == obj) return true;
        // instanceof also admits subclasses of Gift, which are then compared by id as well.
        if (!(obj instanceof Gift)) return false;
        Gift gift = (Gift) obj;
        return TextUtils.equals(this.id, gift.id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, in line with TextUtils.equals holding two null ids equal, so
        // hashed collections keep the equals/hashCode contract for such gifts too.
        return this.id == null ? 0 : this.id.hashCode();
    }

    /**
     * Null becomes an empty string, as with getId, getIntroType and getIntroH5; getRtype and
     * getType have no such guard and may return null.
     */
    public String getGtype() {
        return gtype == null ? "" : gtype;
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

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public List<Sustainhit> getSustainhit() {
        return sustainhit;
    }

    public void setSustainhit(List<Sustainhit> sustainhit) {
        this.sustainhit = sustainhit;
    }

    /**
     * Walks the list in order and returns the first entry whose closed range min..max holds
     * groupnum, so overlapping ranges resolve to the earlier entry. Example: ranges 1–10 and 10–99
     * with groupnum 10 return the 1–10 entry. Returns null for a null or empty list or when no
     * range matches. groupnum is read here but not declared in this class.
     */
    public Sustainhit shouldShowSustainhit() {
        if (sustainhit == null || sustainhit.isEmpty()) return null;

        // The loop variable shadows the field of the same name: inside the loop, this.sustainhit
        // is the whole list and sustainhit is the current entry.
        for (Sustainhit sustainhit : sustainhit) {
            if (groupnum >= sustainhit.min && groupnum <= sustainhit.max) {
                // Logs the entire list, not only the match, under the tag gift_sus.
                LogUtils.i("gift_sus", this.sustainhit.toString());
                return sustainhit;
            }
        }
        return null;
    }

    /**
     * True only when a matching entry exists and its url is non-empty; a match that has only pic
     * set still gives false here, though getGiftUrl would use that pic.
     */
    public boolean shouldShowSustainhitRes() {
        Sustainhit sustainhit = shouldShowSustainhit();
        if (sustainhit == null) return false;
        return !TextUtils.isEmpty(sustainhit.getUrl());
    }

    /**
     * Fills giftUrl lazily so later calls skip the lookup. A matching Sustainhit wins and its pic
     * is taken even when that pic is null or empty, in which case the next call looks again.
     * Otherwise the medium Pic is scaled by density. If mpic is null and nothing matches, the
     * field stays unset and null is returned.
     */
    public String getGiftUrl() {
        if (TextUtils.isEmpty(giftUrl)) {
            Sustainhit sustainhit = shouldShowSustainhit();
            if (sustainhit != null) {
                // Reads the inner class's private field directly, which Java permits from the
                // enclosing class.
                giftUrl = sustainhit.pic;
            } else {
                if (getMpic() != null) {
                    // 按屏幕密度选择对应倍率的图片
                    if (density <= 240) {
                        giftUrl = getMpic().getImg();
                    } else if (density <= 320) {
                        giftUrl = getMpic().getImg2x();
                    } else {
                        giftUrl = getMpic().getImg3x();
                    }
                }
            }
        }
        return giftUrl;
    }

    private transient boolean userSignal = true; // true马上显示断连动画。false延迟显示断连连动画
    public transient int stockNum; // 礼物的最终数量，根据断连连击数改变
    public transient int stockExNum; // 上一次延迟连击包结束时延迟的礼物数量
    public transient long stockExtm; // 上一次延迟连击包结束时，延迟礼物宝箱的 时间

    private String eventTitle; // 群发消息title
    private int dynamicPriority; // 动态优先级
    private List<SendNum> sendNumList; // 缓存用的列表

    public List<SendNum> getSendNumList() {
        return sendNumList;
    }

    public void setSendNumList(List<SendNum> sendNumList) {
        this.sendNumList = sendNumList;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public int getDynamicPriority() {
        return dynamicPriority;
    }

    public void setDynamicPriority(int dynamicPriority) {
        this.dynamicPriority = dynamicPriority;
    }

    /**
     * The initializer sets it to true, so a new Gift starts with true until setUserSignal changes
     * it.
     */
    public boolean isUserSignal() {
        return userSignal;
    }

    public void setUserSignal(boolean userSignal) {
        this.userSignal = userSignal;
    }

    public void setMp4Url(String mp4Url) {
        this.mp4Url = mp4Url;
    }

    public String getMp4Url() {
        return mp4Url;
    }

    public String getMp4Path() {
        return mp4Path;
    }

    public void setMp4Path(String mp4Path) {
        this.mp4Path = mp4Path;
    }

    /**
     * A null id comes back as an empty string; setId stores whatever it is given, null included.
     */
    public String getId() {
        return id == null ? "" : id;
    }

    public String getPrice() {
        return price;
    }

    /**
     * Converts the raw price string through SafeNumberSwitchUtils.switchIntValue; getPrice still
     * returns the unconverted string.
     */
    public int getPriceValue() {
        return SafeNumberSwitchUtils.switchIntValue(price);
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Pic getSpic() {
        return spic;
    }

    public Pic getMpic() {
        return mpic;
    }

    public Pic getBpic() {
        return bpic;
    }

    public List<String> getUids2() {
        return uids2;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAnimType(String animType) {
        this.animType = animType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSpic(Pic spic) {
        this.spic = spic;
    }

    public void setMpic(Pic mpic) {
        this.mpic = mpic;
    }

    public void setBpic(Pic bpic) {
        this.bpic = bpic;
    }

    public void setUids2(List<String> uids2) {
        this.uids2 = uids2;
    }

    public String getAnimType() {
        return animType;
    }

    /**
     * Strips every literal two-character sequence of backslash and n (not a newline character)
     * from the intro text. intro must be set before this is called, since replace is invoked on it
     * with no null check.
     */
    public String getIntro() {
        return intro.replace("\\n", "");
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

    /**
     * Parses the string on each call. Null gives 0; a value that does not parse as an int, such as
     * "abc" or "12.5", prints the stack trace and gives 0; "7" gives 7.
     */
    public int getGiftCoin6rank() {
        try {
            return giftcoin6rank == null ? 0 : Integer.parseInt(giftcoin6rank);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public void setGiftCoin6rank(String giftcoin6rank) {
        this.giftcoin6rank = giftcoin6rank;
    }

    public String getIntroType() {
        return introtype == null ? "" : introtype;
    }

    public void setIntrotype(String introtype) {
        this.introtype = introtype;
    }

    public String getIntroH5() {
        return introh5 == null ? "" : introh5;
    }

    public void setIntroh5(String introh5) {
        this.introh5 = introh5;
    }

    public String getAnigiftmd5() {
        return anigiftmd5;
    }

    public void setAnigiftmd5(String anigiftmd5) {
        this.anigiftmd5 = anigiftmd5;
    }


    /**
     * 是否消息礼物
     *
     * @return boolean
     */
    public boolean isGiftMsg() {
        // Because priority is an int defaulting to 0, a gift whose priority was never set counts
        // as a message gift.
        return priority == 0;
    }

    @Override
    public Gift clone() throws CloneNotSupportedException {
        // Object.clone copies every field, transient ones such as index and stockNum included; it
        // works because Gift declares Cloneable.
        Gift gift = (Gift) super.clone();

        // Created as an inner instance of this original gift, because Pic is a non-static inner
        // class. All null picture slots receive this same object, so a clone of a gift with no
        // pictures has spic, mpic and bpic as one shared Pic.
        Pic defaultPic = new Pic();
        // Each non-null Pic is copied so the clone can change image fields without touching the
        // original; every list (animations, labels, uids2) stays shared with it.
        gift.setMpic(gift.getMpic() == null ? defaultPic : gift.getMpic().clone());
        gift.setSpic(gift.getSpic() == null ? defaultPic : gift.getSpic().clone());
        gift.setBpic(gift.getBpic() == null ? defaultPic : gift.getBpic().clone());

        return gift;
    }

    @Override
    public String toString() {
        // Dumps most fields for debugging; it leaves out the Pic fields, sustainhit, donghua,
        // numanimationnew and randanimation, the last three of which log covers.
        return "Gift{" +
                "id='" + id + '\'' +
                ", sort='" + sort + '\'' +
                ", gtype='" + gtype + '\'' +
                ", title='" + title + '\'' +
                ", msgnum='" + msgnum + '\'' +
                ", price='" + price + '\'' +
                ", type='" + type + '\'' +
                ", uids2='" + uids2 + '\'' +
                ", intro='" + intro + '\'' +
                ", introurl='" + introurl + '\'' +
                ", msgflag='" + msgflag + '\'' +
                ", rtype='" + rtype + '\'' +
                ", anipic='" + anipic + '\'' +
                ", anigift='" + anigift + '\'' +
                ", anigiftmd5='" + anigiftmd5 + '\'' +
                ", mobilenewpath='" + mobilenewpath + '\'' +
                ", mobilenewpathmd5='" + mobilenewpathmd5 + '\'' +
                ", numanimation=" + numanimation +
                ", lottieList=" + lottieList +
                ", lottieJsonPath='" + lottieJsonPath + '\'' +
                ", lottieImagesPath='" + lottieImagesPath + '\'' +
                ", svgaPath='" + svgaPath + '\'' +
                ", numGiftType=" + numGiftType +
                ", isProp=" + isProp +
                ", rank=" + rank +
                ", level=" + level +
                ", isSelected=" + isSelected +
                '}';
    }

    /**
     * A shorter dump for logging that adds num, which this class does not declare, and the
     * donghua, numanimationnew and randanimation lists that toString leaves out.
     */
    public String log() {
        return "Gift{" +
                "id='" + id + '\'' +
                ", gtype='" + gtype + '\'' +
                ", title='" + title + '\'' +
                ", num='" + num + '\'' +
                ", price='" + price + '\'' +
                ", donghua=" + donghua +
                ", numanimationnew=" + numanimationnew +
                ", randanimation=" + randanimation +
                '}';
    }


    /**
     * Read once when the class is initialized and shared by all gifts, so getGiftUrl sees no later
     * change in density; the int cast drops any fraction.
     */
    private static int density = (int) DensityUtil.getScreenDensityDpi();

    // Pic
    public class Pic implements Cloneable {
        private String img;
        private String img2x;
        private String img3x;
        private String height;
        private String width;

        public String getImg2x() {
            return !TextUtils.isEmpty(img) ? img.replace(".png", "@2x.png") : "";
        }

        public String getImg3x() {
            // Same rule as getImg2x with the @3x suffix; a name containing ".png" twice has both
            // occurrences replaced.
            return !TextUtils.isEmpty(img) ? img.replace(".png", "@3x.png") : "";
        }

        public String getImg() {
            // Null becomes an empty string; height and width stay raw strings and may be null.
            return img == null ? "" : img;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        @Override
        public Pic clone() throws CloneNotSupportedException {
            // Shallow copy, which is enough here because every field is a String.
            return (Pic) super.clone();
        }
    }

    // Sustainhit
    public class Sustainhit implements Cloneable {

        /**
         * One combo tier whose inclusive min..max range shouldShowSustainhit tests against
         * groupnum. The bounds are ints here, unlike the string bounds of NumAnimationNew.
         */
        private int min; // 最小值 如：1
        private int max; // 最大值 如：10
        private String pic; // 资源地址
        private String type;
        private String url; // 资源下载地址
        private String vapstyle;
        private String vapmsg;
        private String md5; //md5

        public boolean isVapOrVapXType() {
            // Matches the type strings "10" and "11", while the other animation classes in this
            // file test "4" and "5"; a null type gives false.
            return TextUtils.equals("10", getType()) || TextUtils.equals("11", getType());
        }

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVapstyle() {
            return vapstyle;
        }

        public void setVapstyle(String vapstyle) {
            this.vapstyle = vapstyle;
        }

        public String getVapmsg() {
            return vapmsg;
        }

        public void setVapmsg(String vapmsg) {
            this.vapmsg = vapmsg;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        @Override
        public String toString() {
            return "Sustainhit{" +
                    "min=" + min +
                    ", max=" + max +
                    ", pic='" + pic + '\'' +
                    ", type='" + type + '\'' +
                    ", url='" + url + '\'' +
                    ", vapstyle='" + vapstyle + '\'' +
                    ", vapmsg='" + vapmsg + '\'' +
                    ", md5='" + md5 + '\'' +
                    '}';
        }
    }


    // Num
    public class NumAnimationNew implements Cloneable {
        /**
         * Bounds min, max, srank and erank are kept as strings and never parsed in this class;
         * rankList is an optional nested list of RankBean entries.
         */
        private String min;
        private String max;
        private String url;
        private String md5;
        private String type;
        private String srank;//开始星级
        private String erank;//结束星级
        private List<RankBean> rankList; // 礼物连击动画列表


        public class RankBean implements Cloneable {

            /**
             * Nested one level deeper, so creating a RankBean needs a NumAnimationNew instance,
             * which itself needs a Gift.
             */
            private String srank;
            private String erank;
            private String type;
            private String url; // zip 下载链接
            private String md5; // md5

            public String getSrank() {
                return srank;
            }

            public void setSrank(String srank) {
                this.srank = srank;
            }

            public String getErank() {
                return erank;
            }

            public void setErank(String erank) {
                this.erank = erank;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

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

            @Override
            public String toString() {
                return "RankBean{" +
                        "srank='" + srank + '\'' +
                        ", erank='" + erank + '\'' +
                        ", type='" + type + '\'' +
                        ", url='" + url + '\'' +
                        ", md5='" + md5 + '\'' +
                        '}';
            }

            public boolean isVapOrVapXType() {
                // String.valueOf(4) is simply "4"; the test is true for type "4" or "5" and false
                // for null.
                return TextUtils.equals(String.valueOf(4), getType()) || TextUtils.equals(String.valueOf(5), getType());
            }

            @Override
            public RankBean clone() throws CloneNotSupportedException {
                RankBean cloneObj = (RankBean) super.clone();
                return cloneObj;
            }
        }

        public String getSrank() {
            return srank;
        }

        public void setSrank(String srank) {
            this.srank = srank;
        }

        public String getErank() {
            return erank;
        }

        public void setErank(String erank) {
            this.erank = erank;
        }

        public List<RankBean> getRankList() {
            return rankList;
        }

        public void setRankList(List<RankBean> rankList) {
            this.rankList = rankList;
        }

        @Override
        public NumAnimationNew clone() throws CloneNotSupportedException {
            // Shallow: the clone shares rankList with the original, so changes to that list show
            // in both.
            NumAnimationNew cloneObj = (NumAnimationNew) super.clone();
            return cloneObj;
        }

        public String getMin() {
            return min;
        }

        public void setMin(String min) {
            this.min = min;
        }

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean isVapOrVapXType() {
            return TextUtils.equals(String.valueOf(4), getType()) || TextUtils.equals(String.valueOf(5), getType());
        }

        @Override
        public String toString() {
            return "NumAnimationNew{" +
                    "min='" + min + '\'' +
                    ", max='" + max + '\'' +
                    ", url='" + url + '\'' +
                    ", md5='" + md5 + '\'' +
                    ", type='" + type + '\'' +
                    ", srank='" + srank + '\'' +
                    ", erank='" + erank + '\'' +
                    ", rankList=" + rankList +
                    '}';
        }
    }

    // RandomAnimation 概率礼物动画
    public class RandomAnimation implements Cloneable {

        /**
         * Entry of the randanimation list holding a type, a zip url and its md5; no selection
         * among entries happens in this class.
         */
        private String type;
        private String url; // zip 下载链接
        private String md5; // md5

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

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

        @Override
        public RandomAnimation clone() throws CloneNotSupportedException {
            RandomAnimation cloneObj = (RandomAnimation) super.clone();
            return cloneObj;
        }

        @Override
        public String toString() {
            return "RandomAnimation{" +
                    "type='" + type + '\'' +
                    ", url='" + url + '\'' +
                    ", md5='" + md5 + '\'' +
                    '}';
        }

        public boolean isVapOrVapXType() {
            // Same "4"/"5" test as NumAnimationNew and RankBean.
            return TextUtils.equals(String.valueOf(4), getType()) || TextUtils.equals(String.valueOf(5), getType());
        }
    }

    public class NumAnimation implements Cloneable {
        /**
         * Entry of lottieList and numanimation, keyed by a num string. Unlike the other inner
         * classes it has neither a type test nor a toString, so the Gift toString prints these
         * entries as default object names.
         */
        private String num;
        private String type;
        private String url; // zip 下载链接
        private String md5; // md5

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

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

        @Override
        public NumAnimation clone() throws CloneNotSupportedException {
            NumAnimation cloneObj = (NumAnimation) super.clone();
            return cloneObj;
        }
    }

    public String getLink() {
        // The link, linktype and linktuid fields are stored and returned as given; nothing in this
        // class reads them.
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinktype() {
        return linktype;
    }

    public void setLinktype(String linktype) {
        this.linktype = linktype;
    }

    public String getLinktuid() {
        return linktuid;
    }

    public void setLinktuid(String linktuid) {
        this.linktuid = linktuid;
    }

}
