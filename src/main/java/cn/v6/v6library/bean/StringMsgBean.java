/*
 * Extends BaseMsg with one string payload, receiveContent, which is set and read through a plain
 * setter and getter.
 */
package cn.v6.v6library.bean;

import com.common.bus.BaseMsg;

public class StringMsgBean extends BaseMsg {
    private String receiveContent;

    public String getReceiveContent() {
        return receiveContent;
    }

    public void setReceiveContent(String receiveContent) {
        this.receiveContent = receiveContent;
    }
}
