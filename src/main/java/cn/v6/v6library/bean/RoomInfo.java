/*
 * Carries the details returned for a room: counts, notice, background, membership types, status,
 * the viewer's RoomUoption, host alias, room id, user source, ranking names and positions,
 * province and channel name. Every field except uoption is a String kept exactly as set, so
 * numeric and flag values such as max, utype or utypetm must be parsed and compared by the caller.
 */
package cn.v6.v6library.bean;

public class RoomInfo {
	/**
	 * 当前房间人数
	 */
	private String id;
	/**
	 * 房间最大人数
	 */
	private String max;
	/**
	 * 离线消息开放时间。仅最近24小时内有效;每次用户上线后将最近24小时内的有效离线消息推送给用户;
	 */
	private String ltime;
	/**
	 * 直播间公告
	 */
	private String notice;
	/**
	 * 如果传送为0，表示未开通； 1：表示开通
	 */
	private String utype;
	/**
	 * 背景图地址，如果不为空，则显示背景图，如果为空，则使用原来皮肤；
	 */
	private String backpic;
	/**
	 * 1 代表普通 ，2代表豪华
	 */
	private String utypetm;
	/**
	 * 服务器状态信息（json） 0为正常登陆 ，-1为非房间（消息禁言list）
	 */
	private String status;
	/**
	 * Nested per-user option block; it is null until setUoption is called.
	 */
	private RoomUoption uoption;
	/**
	 * 主播的呢称
	 */
	private String alias;
	/**
	 * 房间id
	 */
	private String rid;
	/**
	 * 表示用户来源 m - 手机网页 a - 手机客户端 t - PC网页 p - PC客户端 h - 手游客户端
	 */
	private String userfrom;
	/**
	 * 周耗豆榜单名称
	 */
	private String coinranklate;
	/**
	 * 周消费榜单名称
	 */
	private String wealtlate;
	/**
	 * 上周耗豆榜单排名情况
	 */
	private String coinrank;
	/**
	 * 上周消费榜单排名情况
	 */
	private String wealthrank;
	/**
	 * 地理位置
	 */
	private String province;
	/**
	 * 频道名字
	 */
	private String rtypename;

	/**
	 * The setters and getters below are plain assignments and reads with no validation or
	 * defaulting.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	/**
	 * max is stored as text; nothing here compares id against it or enforces the limit.
	 */
	public void setMax(String max) {
		this.max = max;
	}

	public String getMax() {
		return max;
	}

	public void setLtime(String ltime) {
		this.ltime = ltime;
	}

	public String getLtime() {
		return ltime;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public String getNotice() {
		return notice;
	}

	public void setUtype(String utype) {
		this.utype = utype;
	}

	public String getUtype() {
		return utype;
	}

	/**
	 * The choice between showing this picture and keeping the old skin is left to callers; this
	 * class only stores the string.
	 */
	public void setBackpic(String backpic) {
		this.backpic = backpic;
	}

	public String getBackpic() {
		return backpic;
	}

	public void setUtypetm(String utypetm) {
		this.utypetm = utypetm;
	}

	public String getUtypetm() {
		return utypetm;
	}

	/**
	 * status is kept as the raw string, so a caller checking for 0 or -1 must compare text or
	 * parse it.
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	public void setUoption(RoomUoption uoption) {
		this.uoption = uoption;
	}

	public RoomUoption getUoption() {
		return uoption;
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

	/**
	 * Any string is accepted; the source letters listed in the field comment are not checked.
	 */
	public void setUserfrom(String userfrom) {
		this.userfrom = userfrom;
	}

	public String getUserfrom() {
		return userfrom;
	}

	public void setCoinranklate(String coinranklate) {
		this.coinranklate = coinranklate;
	}

	public String getCoinranklate() {
		return coinranklate;
	}

	public void setWealtlate(String wealtlate) {
		this.wealtlate = wealtlate;
	}

	public String getWealtlate() {
		return wealtlate;
	}

	public void setCoinrank(String coinrank) {
		this.coinrank = coinrank;
	}

	public String getCoinrank() {
		return coinrank;
	}

	public void setWealthrank(String wealthrank) {
		this.wealthrank = wealthrank;
	}

	public String getWealthrank() {
		return wealthrank;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getProvince() {
		return province;
	}

	public void setRtypename(String rtypename) {
		this.rtypename = rtypename;
	}

	public String getRtypename() {
		return rtypename;
	}

}
