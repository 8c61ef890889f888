/*
 * Bus event describing a user as seen in a room. It holds ids, alias, sex, fan count, two rank
 * fields, live state, picture, room privilege, dpType, bad-user and favourite flags, and a
 * signature. Every field is a String, including the coded ones, so callers compare against string
 * codes such as "1". Any field never set stays null.
 */
package cn.v6.giftbox.bean;

import com.common.bus.BaseEvent;

public class UserBean extends BaseEvent {

    private String rid;
    private String uid;
    private String alias;
    private String sex;
    //粉丝数
    private String fansnum;

    //我的等级
    private String wealthRank;
    //我的等级
    private String coinrank;
    // 人未开播 0
    // 人在房间 1
    //人不在房间但在开播状态 2
    private String isLive;

    private String picuser;
    //当前房间权限”0：不是”1：主持人”2：房主”3：管理”4：认证用户
    private String roomPrivilege;

    private String dpType;

    //"是否坏人，1：坏人，0：好人"
    private String isBadUser;

    //"是否已收藏，1：收藏，2：未收藏"
    private String isFav;

    //签名
    private String intro;


    /**
     * Accessors only copy references and never parse, so values such as fansnum or wealthRank stay
     * text until a caller converts them.
     */
    public void setDpType(String dpType) {
        this.dpType = dpType;
    }

    public String getDpType() {
        return dpType;
    }

    public void setPicuser(String picuser) {
        this.picuser = picuser;
    }

    public String getPicuser() {
        return picuser;
    }

    public void setCoinrank(String coinrank) {
        this.coinrank = coinrank;
    }

    public String getCoinrank() {
        return coinrank;
    }

    public void setWealthRank(String wealthRank) {
        this.wealthRank = wealthRank;
    }

    public String getWealthRank() {
        return wealthRank;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getRid() {
        return rid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setIsLive(String isLive) {
        this.isLive = isLive;
    }

    public String getIsLive() {
        return isLive;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setFansnum(String fansnum) {
        this.fansnum = fansnum;
    }

    public String getFansnum() {
        return fansnum;
    }

    public void setRoomPrivilege(String roomPrivilege) {
        this.roomPrivilege = roomPrivilege;
    }

    public String getRoomPrivilege() {
        return roomPrivilege;
    }


    public void setIsBadUser(String isBadUser) {
        this.isBadUser = isBadUser;
    }

    public String getIsBadUser() {
        return isBadUser;
    }

    public void setIsFav(String isFav) {
        this.isFav = isFav;
    }

    public String getIsFav() {
        return isFav;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIntro() {
        return intro;
    }
}
