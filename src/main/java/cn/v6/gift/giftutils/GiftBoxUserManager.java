/*
 * Holds user identities for the gift box: a room user, a target user and a change user. Each is a
 * uid and alias pair that is set together and read back through getters. Instances come only from
 * newInstance, since the constructor is private. A separate static NewUserGuide is shared by all
 * instances and is replaced through setUserBean.
 */
package cn.v6.gift.giftutils;

import cn.v6.gift.bean.NewUserGuide;
import cn.v6.v6library.utils.FileUtil;

public class GiftBoxUserManager {
    /**
     * Static, so every instance and caller sees the last value given to setUserBean.
     */
    private static NewUserGuide newUserGuide;

    private String roomUid ;
    private String roomAlias ;
    private String targetUid ;
    private String targetAlias ;
    private String changeUid;
    private String changeAlias;

    private GiftBoxUserManager(){

    }

    public static GiftBoxUserManager newInstance(){
        return new GiftBoxUserManager();
    }

    public void setRoomUserInfo(String roomUid , String roomAlias){
        this.roomUid = roomUid ;
        this.roomAlias = roomAlias ;
    }

    public void setTargetUserInfo(String targetUid , String targetAlias){
        this.targetUid = targetUid ;
        this.targetAlias = targetAlias ;
    }

    public void setChangeUserInfo(String changeUid, String changeAlias) {
        this.changeUid = changeUid;
        this.changeAlias = changeAlias;
    }

    /**
     * Stores the guide in the shared static field first, then passes the same object to
     * FileUtil.saveBeanToFile.
     */
    public static void setUserBean(NewUserGuide newUserGuide){
        GiftBoxUserManager.newUserGuide = newUserGuide;
        FileUtil.saveBeanToFile(newUserGuide);
    }

    public String getRoomUid() {
        return roomUid;
    }

    public String getRoomAlias() {
        return roomAlias;
    }

    public String getTargetUid() {
        return targetUid;
    }

    public String getTargetAlias() {
        return targetAlias;
    }

    public String getChangeUid() {
        return changeUid;
    }

    public String getChangeAlias() {
        return changeAlias;
    }

    @Override
    public String toString() {
        return "GiftBoxUserManager{" +
                "roomUid='" + roomUid + '\'' +
                ", roomAlias='" + roomAlias + '\'' +
                ", targetUid='" + targetUid + '\'' +
                ", targetAlias='" + targetAlias + '\'' +
                '}';
    }
}
