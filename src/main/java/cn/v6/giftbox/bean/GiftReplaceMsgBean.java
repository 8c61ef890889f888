/*
 * Bus message whose content is a list of ReplaceGiftIdBean entries, stored and returned as the
 * same list reference.
 */
package cn.v6.giftbox.bean;

import com.common.bus.BaseMsg;

import java.util.List;

public class GiftReplaceMsgBean extends BaseMsg {

    private List<ReplaceGiftIdBean> content;

    public List<ReplaceGiftIdBean> getContent() {
        return content;
    }

    public void setContent(List<ReplaceGiftIdBean> content) {
        this.content = content;
    }
}
