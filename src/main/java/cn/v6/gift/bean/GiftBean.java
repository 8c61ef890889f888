/*
 * Holds one parsed gift message on top of the MessageBean fields: from/to user names with their
 * fid, frid, tid and trid numbers, the gift item and num, msg, groupnum, effect, continuous-send
 * data, coin fields, prop details, display names and pictures, and a list of VapInfo entries. It
 * is almost entirely getters and setters with no checks on stored values. Several String getters
 * replace null with an empty string, getIsShowGiver replaces it with "0", and getVapInfo replaces
 * a null list with an empty one, so display code can read these without null checks. getVapContent
 * picks one VapInfo by its source type and tag.
 */
package cn.v6.gift.bean;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物消息解析
 */
public class GiftBean extends MessageBean {

    protected static final long serialVersionUID = 1L;
    protected int fid;
    protected int frid;
    protected String from; // (用户名)
    protected String to; // (用户名)
    protected int tid;
    protected int trid;
    protected int item;
    protected int num; // 数量
    protected String msg; // 消息
    protected String giftCoin; // 用户身上6币 随礼物一起传
    protected String coin6Rank;
    protected String fpriv;
    protected String tpriv;
    private String fb; // 用户身上499幸运币
    protected int groupnum;
    protected int effect;
    protected boolean continuous;
    protected long countinueId;
    protected int isInventory; // 是否有库存限制 0 否 1 是
    protected String bgPic;
    private List<String> prop; // 实物礼物有此字段，用户等待实物中奖人领取
    protected String propType;
    protected String propMsg;
    protected String toName;
    protected String byName;
    protected String toPic;
    protected String byPic;
    protected String isShowGiver;//是否显示送礼人用户名     0不显示  1显示

    private String router;//关联分组ID
    private String routerName;//【单品礼物某些才有这个】实物赠送得skuId
    private String showItem;
    /**
     * Kept raw and may be null; read it through getVapInfo or getVapContent, which both handle
     * null.
     */
    protected List<VapInfo> vapInfo;

    protected int isSpecialNum;  // 贵族礼物是否有连送，1,有连送 0 无连送

    public String getGiftCoin() {
        return giftCoin;
    }

    public void setGiftCoin(String giftCoin) {
        this.giftCoin = giftCoin;
    }

    public int getIsSpecialNum() {
        return isSpecialNum;
    }

    public void setIsSpecialNum(int isSpecialNum) {
        this.isSpecialNum = isSpecialNum;
    }

    public String getRouter() {
        return router;
    }

    public void setRouter(String router) {
        this.router = router;
    }

    public String getRouterName() {
        return routerName;
    }

    public void setRouterName(String routerName) {
        this.routerName = routerName;
    }

    /**
     * Returns the stored list itself, null included, unlike the defaulting String getters further
     * down, so callers that iterate must check for null.
     */
    public List<String> getProp() {
        return prop;
    }

    public void setProp(List<String> prop) {
        this.prop = prop;
    }

    public String getFb() {
        return fb;
    }

    public void setFb(String fb) {
        this.fb = fb;
    }

    public String getCoin6Rank() {
        return coin6Rank;
    }
    public void setCoin6Rank(String coin6Rank) {
        this.coin6Rank = coin6Rank;
    }

    public String getFpriv() {
        return fpriv;
    }

    public void setFpriv(String fpriv) {
        this.fpriv = fpriv;
    }

    public String getTpriv() {
        return tpriv;
    }

    public void setTpriv(String tpriv) {
        this.tpriv = tpriv;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getFrid() {
        return frid;
    }

    public void setFrid(int frid) {
        this.frid = frid;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getTrid() {
        return trid;
    }

    public void setTrid(int trid) {
        this.trid = trid;
    }

    public int getItem() {
        return item;
    }

    public void setItem(int item) {
        this.item = item;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getGroupnum() {
        return groupnum;
    }

    public void setGroupnum(int groupnum) {
        this.groupnum = groupnum;
    }

    public int getEffect() {
        return effect;
    }

    public void setEffect(int effect) {
        this.effect = effect;
    }

    public boolean isContinuous() {
        return continuous;
    }

    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    public long getCountinueId() {
        return countinueId;
    }

    public void setCountinueId(long countinueId) {
        this.countinueId = countinueId;
    }

    public int getIsInventory() {
        return isInventory;
    }

    public void setIsInventory(int isInventory) {
        this.isInventory = isInventory;
    }

    /**
     * Maps null to an empty string. The same rule holds for getPropMsg, getPropType, getToName,
     * getByName, getToPic and getByPic, while the fields themselves keep null, which toString
     * prints as null.
     */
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

    /**
     * A null value reads as "0", which by the field comment means the giver name is not shown, so
     * a message that never set this field hides the giver.
     */
    public String getIsShowGiver() {
        return isShowGiver == null ? "0" : isShowGiver;
    }

    public void setIsShowGiver(String isShowGiver) {
        this.isShowGiver = isShowGiver;
    }

    public String getShowItem() {
        return showItem;
    }

    public void setShowItem(String showItem) {
        this.showItem = showItem;
    }

    /**
     * When unset, each call returns a new empty ArrayList that is not stored, so items added to it
     * are lost; attach entries with setVapInfo instead.
     */
    public List<VapInfo> getVapInfo() {
        return vapInfo == null ? new ArrayList<>() : vapInfo;
    }

    /**
     * Scans vapInfo in order and returns the content of the first entry whose srcType and srcTag
     * both equal the arguments. Example: with entries (img, a) then (txt, a), asking for ("txt",
     * "a") skips the first and returns the second entry's content. An unset or empty list, or no
     * match at all, yields "".
     */
    public String getVapContent(String srcType,String srcTag) {
        if (vapInfo != null && !vapInfo.isEmpty()) {
            for (VapInfo info : vapInfo) {
                // TextUtils.equals counts two nulls as equal, so a null argument matches only
                // entries whose value is also null.
                if (TextUtils.equals(srcType, info.getSrcType())
                        && TextUtils.equals(srcTag, info.getSrcTag())) {
                    return info.getContent();
                }
            }
        }
        return "";
    }

    public void setVapInfo(List<VapInfo> vapInfo) {
        this.vapInfo = vapInfo;
    }

    /**
     * Prints the raw fields, so nulls show as null rather than as the getter defaults; vapInfo,
     * isShowGiver and isSpecialNum are not included.
     */
    @Override
    public String toString() {
        return "GiftBean{" +
                "fid=" + fid +
                ", frid=" + frid +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", tid=" + tid +
                ", trid=" + trid +
                ", item=" + item +
                ", num=" + num +
                ", msg='" + msg + '\'' +
                ", groupnum=" + groupnum +
                ", effect=" + effect +
                ", continuous=" + continuous +
                ", countinueId=" + countinueId +
                ", isInventory=" + isInventory +
                ", bgPic='" + bgPic + '\'' +
                ", propType='" + propType + '\'' +
                ", propMsg='" + propMsg + '\'' +
                ", toName='" + toName + '\'' +
                ", byName='" + byName + '\'' +
                ", toPic='" + toPic + '\'' +
                ", byPic='" + byPic + '\'' +
                ", giftCoin='" + giftCoin + '\'' +
                ", coin6Rank='" + coin6Rank + '\'' +
                ", fpriv='" + fpriv + '\'' +
                ", tpriv='" + tpriv + '\'' +
                ", fb='" + fb + '\'' +
                ", prop=" + prop +
                ", router='" + router + '\'' +
                ", routerName='" + routerName + '\'' +
                ", showItem='" + showItem + '\'' +
                '}';
    }
}
