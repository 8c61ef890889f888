/*
 * Carries one gift's display data as a BaseEvent subclass: id and repeat flag, lottie resources,
 * background, prop type and message, giver and receiver names and pictures, jump link settings and
 * the typeId format code. Every String getter returns "" instead of null, so callers need no null
 * checks, while repeat and typeId default to 0.
 */
package cn.v6.gift.bean;

import com.common.bus.BaseEvent;

/**
 * <p>Title: GiftInfo</p>
 * <p>Description: 礼物信息的封装类</p>
 */
public class GiftInfo extends BaseEvent implements Cloneable {

    private int repeat;// 是否连送： 0不连送，1连送
    private String giftId;// 礼物ID
    private String lottieJson;
    private String lottieImages;
    private String bgPic;
    private String propType;// 0实物1虚拟
    private String propMsg;// 实物礼物弹屏广播
    private String toName;
    private String byName;
    private String toPic;
    private String byPic;
    private String lottieUrl;
    private String link;//大礼物链接地址
    private String linktype;//跳转标识0：大礼物如需跳转此处赋值link（否）1：大礼物如需跳转link无需赋值，区-房间，直播间-房间 主播Uid，其他4种方式预留
    private String linktuid;//跳转标识0：当前房间，1：其他房间（直播间需跳转时需先传此值为true）
    /**
     * An instance that never calls setTypeId reports 0, which by the code list on this line means
     * SVGA.
     */
    private int typeId;//0 SVGA 1 lottie 既以前的格式  2 MP4 3 VAP  4 VAPX
    /**
     * Leaves giftId null, which getGiftId reads as "", and leaves repeat at 0.
     */
    public GiftInfo() { }

    /**
     * Sets repeat to 0, meaning no continuous sending per the field comment; this is the same
     * value the int field would hold anyway.
     */
    public GiftInfo(String giftId) {
        this.giftId = giftId;
        this.repeat = 0;
    }

    /**
     * Stores repeat as given, with no check against the 0/1 values the field comment lists.
     */
    public GiftInfo(int repeat, String giftId) {
        this.repeat = repeat;
        this.giftId = giftId;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public String getGiftId() {
        return giftId == null ? "" : giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getLottieJson() {
        return lottieJson == null ? "" : lottieJson;
    }

    public void setLottieJson(String lottieJson) {
        this.lottieJson = lottieJson;
    }

    public String getLottieImages() {
        return lottieImages == null ? "" : lottieImages;
    }

    public void setLottieImages(String lottieImages) {
        this.lottieImages = lottieImages;
    }

    public String getBgPic() {
        return bgPic == null ? "" : bgPic;
    }

    public void setBgPic(String bgPic) {
        this.bgPic = bgPic;
    }

    public String getPropMsg() {
        return propMsg == null ? "" : propMsg;
    }

    public void setPropMsg(String propMsg) {
        this.propMsg = propMsg;
    }

    public String getPropType() {
        return propType == null ? "" : propType;
    }

    public void setPropType(String propType) {
        this.propType = propType;
    }

    public String getToName() {
        return toName == null ? "" : toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getByName() {
        return byName == null ? "" : byName;
    }

    public void setByName(String byName) {
        this.byName = byName;
    }

    public String getToPic() {
        return toPic == null ? "" : toPic;
    }

    public void setToPic(String toPic) {
        this.toPic = toPic;
    }

    public String getByPic() {
        return byPic == null ? "" : byPic;
    }

    public void setByPic(String byPic) {
        this.byPic = byPic;
    }

    public String getLottieUrl() {
        return lottieUrl == null ? "" : lottieUrl;
    }

    public void setLottieUrl(String lottieUrl) {
        this.lottieUrl = lottieUrl;
    }

    public String getLink() {
        return link == null ? "" : link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLinktype() {
        return linktype == null ? "" : linktype;
    }

    public void setLinktype(String linktype) {
        this.linktype = linktype;
    }

    public String getLinktuid() {
        return linktuid == null ? "" : linktuid;
    }

    public void setLinktuid(String linktuid) {
        this.linktuid = linktuid;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * Shallow copy via Object.clone. The fields declared here are ints and immutable Strings, so
     * setters on the copy leave the original unchanged. The Cloneable declaration keeps
     * super.clone from throwing.
     */
    @Override
    public GiftInfo clone() throws CloneNotSupportedException {
        return (GiftInfo) super.clone();
    }
}
