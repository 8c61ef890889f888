/*
 * Extends ImMessageFriendRequestBean with display and rank data for a request: picture, status,
 * remark, wealth and charm levels, and group alias and picture, each exposed through a plain
 * getter and setter.
 */
package cn.v6.v6library.bean;

/**
 * <p>
 * Title: ImMessageRequestBean
 * </p>
 * <p>
 * Description: 好友请求
 * </p>
 */
public class ImMessageRequestBean extends ImMessageFriendRequestBean {
	private String userpic;
	/**
	 * Primitive int, so an absent value reads as 0 rather than null.
	 */
	private int status ;
	private String remark;
	// 财富等级
	private int wealthrank;
	// 魅力等级
	private int coin6rank;
	private String groupalias;
	private String grouppic;

	public String getUserpic() {
		return userpic;
	}

	public void setUserpic(String userpic) {
		this.userpic = userpic;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getWealthrank() {
		return wealthrank;
	}

	public void setWealthrank(int wealthrank) {
		this.wealthrank = wealthrank;
	}

	public int getCoin6rank() {
		return coin6rank;
	}

	public void setCoin6rank(int coin6rank) {
		this.coin6rank = coin6rank;
	}

	public String getGroupalias() {
		return groupalias;
	}

	public void setGroupalias(String groupalias) {
		this.groupalias = groupalias;
	}

	public String getGrouppic() {
		return grouppic;
	}

	public void setGrouppic(String grouppic) {
		this.grouppic = grouppic;
	}

	@Override
	public String toString() {
		return "ImMessageRequestBean [userpic=" + userpic +  ", status="
				+ status + ", remark=" + remark + ", wealthrank="
				+ wealthrank + ", coin6rank=" + coin6rank + ", groupalias="
				+ groupalias + ", grouppic=" + grouppic + "]";
	}

}
