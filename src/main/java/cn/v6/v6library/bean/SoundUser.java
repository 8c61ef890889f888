/*
 * Describes one host or sub-host on a mic: channel, stream address and title, uid, room id, alias,
 * avatar, mic flag, seat, volume, hat, user type and charm. Each field is a String declared next
 * to its own setter and getter, and none is parsed or validated, so values such as channel 1 or 9
 * and seat 0 reach callers as text.
 */
package cn.v6.v6library.bean;

/**
 * 主持／子主播
 *
 */
public class SoundUser {
	/**
	 * 频道标识，用于区分上下麦 1 上麦 9 下麦
	 */
	private String channel;

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getChannel() {
		return channel;
	}

	/**
	 * 上麦用户的flv流地址
	 */
	private String uploadip;

	public void setUploadip(String uploadip) {
		this.uploadip = uploadip;
	}

	public String getUploadip() {
		return uploadip;
	}

	/**
	 * flvtitle sits beside uploadip and, like it, is kept as a raw string.
	 */
	private String flvtitle;

	public void setFlvtitle(String flvtitle) {
		this.flvtitle = flvtitle;
	}

	public String getFlvtitle() {
		return flvtitle;
	}

	/**
	 * 上麦用户的uid
	 */
	private String uid;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	/**
	 * 房间号
	 */
	private String rid;

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getRid() {
		return rid;
	}

	/**
	 * 用户艺名
	 */
	private String alias;

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getAlias() {
		return alias;
	}

	/**
	 * 头像
	 */
	private String picuser;

	public void setPicuser(String picuser) {
		this.picuser = picuser;
	}

	public String getPicuser() {
		return picuser;
	}

	/**
	 * 麦序标记
	 */
	private String flag;

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getFlag() {
		return flag;
	}

	/**
	 * 上麦序号 主：0
	 */
	private String seat;

	/**
	 * Seat is stored as text; a caller sorting by seat must parse it, since string order differs
	 * from numeric order for multi-digit values.
	 */
	public void setSeat(String seat) {
		this.seat = seat;
	}

	public String getSeat() {
		return seat;
	}

	/**
	 * 音量
	 */
	private String sound;

	public void setSound(String sound) {
		this.sound = sound;
	}

	public String getSound() {
		return sound;
	}

	/**
	 * 帽子
	 */
	private String hat;

	public void setHat(String hat) {
		this.hat = hat;
	}

	public String getHat() {
		return hat;
	}

	/**
	 * 用户类型
	 */
	private String utype;

	public void setUtype(String utype) {
		this.utype = utype;
	}

	public String getUtype() {
		return utype;
	}

	/**
	 * charm is stored as text and has no unit defined here.
	 */
	private String charm;

	public void setCharm(String charm) {
		this.charm = charm;
	}

	public String getCharm() {
		return charm;
	}
}
