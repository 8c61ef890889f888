/*
 * Aggregates the room entry data: a RoomInfo, a list of gift user configs, a Liveinfo, room
 * parameters, a follow flag and the list of sound users. Each part is a reference set and returned
 * as is, so the lists are shared with the caller rather than copied.
 */
package cn.v6.v6library.bean;

import java.util.List;

public class RoomInfoBean {
	private RoomInfo roominfo;
	private List<GiftUserInfo> giftUserConf;
	/**
	 * 房间的类型，视频还是语音
	 */
	private Liveinfo liveinfo;

	private RoomParamInfo roomParamInfo;

	/**
	 * 是否已关注
	 */
	private String isFav;
	private List<SoundUser> soundList;

	public void setRoominfo(RoomInfo roominfo) {
		this.roominfo = roominfo;
	}

	public RoomInfo getRoominfo() {
		return roominfo;
	}

	public List<GiftUserInfo> getGiftUserConf() {
		return giftUserConf;
	}

	public void setGiftUserConf(List<GiftUserInfo> giftUserConf) {
		this.giftUserConf = giftUserConf;
	}

	public void setLiveinfo(Liveinfo liveinfo) {
		this.liveinfo = liveinfo;
	}

	public Liveinfo getLiveinfo() {
		return liveinfo;
	}

	public void setRoomParamInfo(RoomParamInfo roomParamInfo) {
		this.roomParamInfo = roomParamInfo;
	}

	public RoomParamInfo getRoomParamInfo() {
		return roomParamInfo;
	}

	/**
	 * isFav is a String, not a boolean, so callers compare its text.
	 */
	public void setIsFav(String isFav) {
		this.isFav = isFav;
	}

	public String getIsFav() {
		return isFav;
	}

	public void setSoundList(List<SoundUser> soundList) {
		this.soundList = soundList;
	}

	public List<SoundUser> getSoundList() {
		return soundList;
	}
}
