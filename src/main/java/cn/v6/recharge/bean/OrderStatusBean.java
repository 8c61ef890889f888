/*
 * Carries a recharge result across the event bus as a plain mutable bean. Each field is a String,
 * read and written through its own getter and setter, with nothing checked or converted.
 */
package cn.v6.recharge.bean;

import com.common.bus.BaseEvent;

/**
 * The result of a recharge, posted on the bus.
 */
public class OrderStatusBean extends BaseEvent {
    /**
     * Every field stays null until its setter runs.
     */
    private String flag;
    private String content;
    private String orderId;
    private String serverFlag;
    private String sixCoin;
    private String zuan6;
    private String shengCoin;
    private String key;

    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getOrderId() { return orderId; }
    public void setOrderId(String orderId) { this.orderId = orderId; }
    public String getServerFlag() { return serverFlag; }
    public void setServerFlag(String serverFlag) { this.serverFlag = serverFlag; }
    public String getSixCoin() { return sixCoin; }
    public void setSixCoin(String sixCoin) { this.sixCoin = sixCoin; }
    public String getZuan6() { return zuan6; }
    public void setZuan6(String zuan6) { this.zuan6 = zuan6; }
    public String getShengCoin() { return shengCoin; }
    public void setShengCoin(String shengCoin) { this.shengCoin = shengCoin; }
    public String getKey() { return key; }
    public void setKey(String key) { this.key = key; }

    /**
     * The text shows flag, content, orderId and serverFlag only; sixCoin, zuan6, shengCoin and key
     * are left out.
     */
    @Override
    public String toString() {
        return "OrderStatusBean{flag='" + flag + "', content='" + content + "', orderId='" + orderId
                + "', serverFlag='" + serverFlag + "'}";
    }
}
