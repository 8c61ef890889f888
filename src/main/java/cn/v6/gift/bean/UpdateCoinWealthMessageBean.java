/*
 * A message subclass that adds one typed content payload for wealth-level and coin updates.
 */
package cn.v6.gift.bean;

/**
 * Description: 财富等级 和 用户币相关 messageBean
 */

public class UpdateCoinWealthMessageBean extends MessageBean {
    /**
     * Null until setContent is called.
     */
    private UpdateCoinWealthBean content;

    public UpdateCoinWealthBean getContent() {
        return content;
    }

    public void setContent(UpdateCoinWealthBean content) {
        this.content = content;
    }
}
