/*
 * Holds one customer-service or showcase account entry as plain fields with getters and setters;
 * the bean does no validation, so any value set is returned unchanged.
 */
package cn.v6.v6library.bean;

/**
 * <p>
 * Title: ImServeUser
 * </p>
 * <p>
 * Description: 客服／视播号
 * </p>
 */
public class ImServeUser {
	private String uid;
	private String alias;
	/**
	 * Unread count is an int with no lower bound enforced, so setUnreadNum accepts any value,
	 * negatives included.
	 */
	private int unreadNum;
	private int wealth;
	private int online;
	private String rid;
	private String picuser;
	private boolean greet;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}



	public int getUnreadNum() {
		return unreadNum;
	}

	public void setUnreadNum(int unreadNum) {
		this.unreadNum = unreadNum;
	}



	public int getWealth() {
		return wealth;
	}

	public void setWealth(int wealth) {
		this.wealth = wealth;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getPicuser() {
		return picuser;
	}

	public void setPicuser(String picuser) {
		this.picuser = picuser;
	}

	/**
	 * greet is a boolean read through an is-prefixed getter, so it is false until set.
	 */
	public boolean isGreet() {
		return greet;
	}

	public void setGreet(boolean greet) {
		this.greet = greet;
	}

}
