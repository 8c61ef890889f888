/*
 * Extends UserInfoBean with the state of one radio mic participant: seat position, whether they
 * are selected for an invite, and whether they are already a friend.
 */
package cn.v6.v6library.bean;

/**
 * 电台上麦人信息
 */
public class RadioUser extends UserInfoBean {
    /**
     * 在麦序中的位置，从0到7，0表示主持人（机器人）。
     */
    private String micSeat;
    /**
     * 当前被选择人邀请上麦
     */
    private boolean select;

    /**
     * 当前联系人是否已加为好友
     */
    private boolean isFollow;

    /**
     * micSeat is a String, so the 0 to 7 range is not enforced here.
     */
    public String getMicSeat() {
        return micSeat;
    }

    public void setMicSeat(String micSeat) {
        this.micSeat = micSeat;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    @Override
    public String toString() {
        // Prints only these three fields, not the inherited UserInfoBean ones.
        return "RadioUser{" +
                "micSeat='" + micSeat + '\'' +
                ", select=" + select +
                ", isFollow=" + isFollow +
                '}';
    }
}
