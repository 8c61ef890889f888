/*
 * Wraps a single template-type string, tplId, with a setter and getter.
 */
package cn.v6.v6library.bean;

public class Memo {

	/**
	 * 模板类型
	 */
	private String tplId;

	public void setTplId(String tplId) {
		this.tplId = tplId;
	}

	public String getTplId() {
		return tplId;
	}

}
