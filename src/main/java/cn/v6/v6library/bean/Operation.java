/*
 * Groups room operation settings: screen-orientation permission, user mood code, a nested
 * VoiceNote, a voice template name and a voice password, all held as given through getter and
 * setter pairs.
 */
package cn.v6.v6library.bean;

public class Operation {

	
	/**
	 * 是否允许横竖屏
	 */
	private String livetype;
	
	/**用户情绪接口：a:普通，b:求包养 */
	private String userMood;
	
	private VoiceNote voice_note;

	private String voice_template;

	/**声音密码**/
	private String voicePassword;

	public void setLivetype(String livetype) {
		this.livetype = livetype;
	}

	public String getLivetype() {
		return livetype;
	}

	public void setUserMood(String userMood) {
		this.userMood = userMood;
	}

	public String getUserMood() {
		return userMood;
	}

	public void setVoice_note(VoiceNote voice_note) {
		this.voice_note = voice_note;
	}

	public VoiceNote getVoice_note() {
		return voice_note;
	}

	public void setVoice_template(String voice_template) {
		this.voice_template = voice_template;
	}

	public String getVoice_template() {
		return voice_template;
	}

	/**
	 * 设置密码
	 */
	public void setVoicePassword(String password){
		this.voicePassword = password;
	}
	/**
	 * 获取密码
	 */
	public String getVoicePassword(){
		return voicePassword;
	}
}
