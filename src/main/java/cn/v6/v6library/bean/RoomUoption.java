/*
 * Holds the current user's options within a room: own avatar, identity, user level, live type,
 * guarantee state and room permission, each a String with a plain setter and getter.
 */
package cn.v6.v6library.bean;

public class RoomUoption {

	/**
	 * 用来保存自己的头像
	 */
	private String picuser;
	/**
	 * 用户ID
	 */
	private String identity;
	/**
	 * 用户级别
	 */
	private String usertype;
	/**
	 * 房间率类型
	 */
	private String livetype;
	/**
	 * 用户在线担保情况
	 */
	private String propflag;

	/**
	 * 房间权限
	 */
	private String prive;

	public void setPicuser(String picuser) {
		this.picuser = picuser;
	}

	public String getPicuser() {
		return picuser;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getIdentity() {
		return identity;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setLivetype(String livetype) {
		this.livetype = livetype;
	}

	public String getLivetype() {
		return livetype;
	}

	/**
	 * propflag is returned exactly as set, or null if it was never set.
	 */
	public void setPropflag(String propflag) {
		this.propflag = propflag;
	}

	public String getPropflag() {
		return propflag;
	}

	/**
	 * prive is stored as text; no permission check happens in this class.
	 */
	public void setPrive(String prive) {
		this.prive = prive;
	}

	public String getPrive() {
		return prive;
	}

}
