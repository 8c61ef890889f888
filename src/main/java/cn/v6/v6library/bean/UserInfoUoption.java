/*
 * Small mutable holder for four string fields, reached from UserInfoBean through its uoption
 * field; getters and setters store and return values unchanged, and all fields start null.
 */
package cn.v6.v6library.bean;

public class UserInfoUoption {
	private String username;
	private String isbundmobile;
	/**
	 * Kept apart from UserInfoBean's own picuser field; nothing copies one into the other.
	 */
	private String picuser;
	private String identity;

	public void setUsername(String username) {
		this.username = username;
	}
	public String getUsername() {
		return username;
	}

	public void setIsbundmobile(String isbundmobile) {
		this.isbundmobile = isbundmobile;
	}
	public String getIsbundmobile() {
		return isbundmobile;
	}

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

}
