/*
 * Request model for one gift send. It holds target ids, the gift id and count, optional text, a
 * stock flag, and flags for continuous, multi-id and double-click sends. Setters store values
 * unchanged and nothing here validates them, so callers must fill every field the request needs.
 * EXTRA_SHELL is the one predefined value for the extra field.
 */
package cn.v6.giftbox.bean;

public class SendGiftBean {
	private String tid;
	private String renewal;
	private String enounce;
	private String rid;
	private String giftId;
	private int num;
	/**
	 * An int field, unlike the string-typed ids; this class only stores it.
	 */
	private int stockTag;
	private String mText;
	private String suid;//爱心表白可输入所曝光的用户id
	private String isDoubleClick;//是否是双击礼物赠送
	private boolean continuous;
	private boolean multi;//是否为多个id

	private String extra;//额外字段

	public static final String EXTRA_SHELL = "shell";
	public String getRenewal() {
		return renewal;
	}
	/**
	 * 续费-tid
	 * @param renewal
	 */
	public void setRenewal(String renewal) {
		this.renewal = renewal;
	}
	public String getEnounce() {
		return enounce;
	}
	public void setEnounce(String enounce) {
		this.enounce = enounce;
	}
	public String getTid() {
		return tid;
	}
	/**
	 * tid,观众席上的主播id
	 * @param tid
	 */
	public void setTid(String tid) {
		this.tid = tid;
	}
	public String getRid() {
		return rid;
	}
	public void setRid(String rid) {
		this.rid = rid;
	}
	public String getGiftId() {
		return giftId;
	}
	public void setGiftId(String giftId) {
		this.giftId = giftId;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public int getStockTag() {
		return stockTag;
	}
	public void setStockTag(int stockTag) {
		this.stockTag = stockTag;
	}
	/**
	 * The accessors for mText are named getText and setText, without the prefix.
	 */
	public String getText() {
		return mText;
	}
	public void setText(String mText) {
		this.mText = mText;
	}
	public String getSuid() {
		return suid;
	}
	public void setSuid(String suid) {
		this.suid = suid;
	}
	public boolean isMulti() {
		return multi;
	}

	public void setMulti(boolean multi) {
		this.multi = multi;
	}
	public boolean isContinuous() {
		return continuous;
	}
	public void setContinuous(boolean continuous) {
		this.continuous = continuous;
	}
	public String getIsDoubleClick() {
		return isDoubleClick;
	}
	public void setIsDoubleClick(String isDoubleClick) {
		this.isDoubleClick = isDoubleClick;
	}

	public String getExtra() {
		return extra;
	}
	/**
	 * 额外字段，比如 背包礼物赠送，添加"shell"，代表赠送的背包中的贝壳
	 * 默认为空
	 * @param extra
	 */
	public void setExtra(String extra) {
		this.extra = extra;
	}
}
