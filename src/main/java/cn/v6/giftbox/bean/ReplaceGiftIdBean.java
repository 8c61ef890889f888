/*
 * Carries one gift id being replaced, its replacement id, and a list of tag id strings. Values are
 * stored by reference without checks, and toString prints all three for logging.
 */
package cn.v6.giftbox.bean;

import java.util.List;

/**
 * 副屏收到的替换礼物id
 */


public class ReplaceGiftIdBean {

	private String oldGiftId;
	private String newGiftId;

	private List<String> tagIdAry;

	public String getOldGiftId() {
		return oldGiftId;
	}

	public void setOldGiftId(String oldGiftId) {
		this.oldGiftId = oldGiftId;
	}

	public String getNewGiftId() {
		return newGiftId;
	}

	public void setNewGiftId(String newGiftId) {
		this.newGiftId = newGiftId;
	}

	public List<String> getTagIdAry() {
		return tagIdAry;
	}

	public void setTagIdAry(List<String> tagIdAry) {
		this.tagIdAry = tagIdAry;
	}

	@Override
	public String toString() {
		return "ReplaceGiftIdBean{" +
				"oldGiftId='" + oldGiftId + '\'' +
				", newGiftId='" + newGiftId + '\'' +
				", tagIdAry=" + tagIdAry +
				'}';
	}
}
