/*
 * Carries the live-broadcast details of a room: id, media category, cover, title, a nested Memo,
 * play and video types, timing and upload fields. Every field is a String or the Memo reference,
 * each with a plain setter and getter and no parsing, so flags such as h264 or isvideo stay as
 * text that the caller must compare.
 */
package cn.v6.v6library.bean;

public class Liveinfo {

	private String rid;
	//视频，音频
	private String category;
	//封面
	private String pic;
	private String title;
	/**
	 * getMemo returns null until setMemo is called, so callers must check it before reading its
	 * template id.
	 */
	private Memo memo;
	/**
	 * type and livetype are separate strings; nothing here ties one to the other.
	 */
	private String type;
	//直播，点播
	private String livetype;
	//视频
	private String videotype;
	//个人
	private String videotypes;
	/**
	 * 是否h264
	 */
	private String h264;
	private String uploadip2;
	/**
	 * starttime and endtime are kept as raw strings; no date format is parsed or checked here.
	 */
	private String starttime;
	private String endtime;
	private String recordtype;
	private String automation;
	private String isvideo;
	private String spredPic;
	// 用来接 memo中的pospic字段
	private String pospic;

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getRid() {
		return rid;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getPic() {
		return pic;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setMemo(Memo memo) {
		this.memo = memo;
	}

	public Memo getMemo() {
		return memo;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public void setLivetype(String livetype) {
		this.livetype = livetype;
	}

	public String getLivetype() {
		return livetype;
	}

	public void setVideotype(String videotype) {
		this.videotype = videotype;
	}

	public String getVideotype() {
		return videotype;
	}

	public void setVideotypes(String videotypes) {
		this.videotypes = videotypes;
	}

	public String getVideotypes() {
		return videotypes;
	}

	public void setH264(String h264) {
		this.h264 = h264;
	}

	public String getH264() {
		return h264;
	}

	public void setUploadip2(String uploadip2) {
		this.uploadip2 = uploadip2;
	}

	public String getUploadip2() {
		return uploadip2;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setRecordtype(String recordtype) {
		this.recordtype = recordtype;
	}

	public String getRecordtype() {
		return recordtype;
	}

	public void setAutomation(String automation) {
		this.automation = automation;
	}

	public String getAutomation() {
		return automation;
	}

	public void setIsvideo(String isvideo) {
		this.isvideo = isvideo;
	}

	public String getIsvideo() {
		return isvideo;
	}

	public void setSpredPic(String spredPic) {
		this.spredPic = spredPic;
	}

	public String getSpredPic() {
		return spredPic;
	}

	/**
	 * Stores the value on this object itself; Memo carries only a template id, so the picture is
	 * not reachable through getMemo.
	 */
	public void setPospic(String pospic) {
		this.pospic = pospic;
	}

	public String getPospic() {
		return pospic;
	}
}
