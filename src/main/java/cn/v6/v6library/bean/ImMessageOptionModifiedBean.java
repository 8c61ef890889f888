/*
 * Holds a member's message and notification settings as plain string fields plus one integer, read
 * and written only through matching getters and setters with no checks or conversion.
 */
package cn.v6.v6library.bean;

/**
 * <p>Title: ImMessageOptionModifiedBean</p>
 * <p>Description: 修改成员设置</p>
 */
public class ImMessageOptionModifiedBean {
	private String group;
	private String sound;
	private String friend;
	private String hid;
    /**
     * Stored as an int, unlike the other fields, so it reads as 0 until set.
     */
    private int isServeAnchor;
	// 是否需要更新本地的消息列表,0-不需要，1-需要，默认0
	private String sysmsg;
	// 只可能是以下四个值之一：on，off，igmsg, igall
	private String msg;

	public String getMsg() {
		return msg;
	}

	/**
	 * setMsg stores any string as given; the four-value rule in the field comment is not enforced
	 * here.
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getFriend() {
		return friend;
	}

	public void setFriend(String friend) {
		this.friend = friend;
	}

	public String getHid() {
		return hid;
	}

	public void setHid(String hid) {
		this.hid = hid;
	}

	public String getSysmsg() {
		return sysmsg;
	}

	public void setSysmsg(String sysmsg) {
		this.sysmsg = sysmsg;
	}

	public String getGroup() {
		return group;
	}

	public void setGroup(String group) {
		this.group = group;
	}

	public String getSound() {
		return sound;
	}

	public void setSound(String sound) {
		this.sound = sound;
	}

    public int getIsServeAnchor() {
        return isServeAnchor;
    }

    public void setIsServeAnchor(int isServeAnchor) {
        this.isServeAnchor = isServeAnchor;
    }
}
