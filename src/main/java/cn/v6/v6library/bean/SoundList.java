/*
 * Wraps the sound-user list given on room entry, storing and returning the same list reference.
 */
package cn.v6.v6library.bean;

import java.util.List;

/**
 * 进入房间后返回的播声用户
 *
 */
public class SoundList {
	List<SoundUser> soundUsers;

	public List<SoundUser> getSoundUsers() {
		return soundUsers;
	}

	public void setSoundUsers(List<SoundUser> soundUsers) {
		this.soundUsers = soundUsers;
	}
}
