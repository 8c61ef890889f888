/*
 * Serializable bean for a guide mask message. Its getters turn a null field into an empty string,
 * so callers of the getters never receive null, while toString prints the raw fields. A fixed
 * serialVersionUID keeps serialized instances readable after compatible class changes.
 */
package cn.v6.giftbox.bean;

import java.io.Serializable;

/**
 * 类描述：开通功能引导蒙层Bean
 */

public class PropBoxMaskBean implements Serializable {

    /**
     * {"msgtype":"55","retcode":"000000","content":{"cid":"3","mask":"1","title":"飞屏发言","content":"便宜的飞屏快来\r\n抢购！"}}
     */

	private static final long serialVersionUID = 5170065118995801260L;
	
	private String cid;  //栏目的id
    private String mask;  //显示蒙层的id
    private String title;  //开通功能的名称
    private String content;  //提示语的描述

    /**
     * Null is replaced with "" only when read. The field itself stays null, so toString still
     * shows null and a serialized copy keeps the null.
     */
    public String getCid() {
        return cid == null ? "" : cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getMask() {
        return mask == null ? "" : mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content == null ? "" : content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "PropBoxMaskBean{" +
                "cid='" + cid + '\'' +
                ", mask='" + mask + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
