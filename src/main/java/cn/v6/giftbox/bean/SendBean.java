/*
 * Bus event for sending a gift, carrying the gift id, a count, and anonym and isShell flags set by
 * the constructor.
 */
package cn.v6.giftbox.bean;

import com.common.bus.BaseEvent;

public class SendBean extends BaseEvent {
    public String id;
    public int num;
    public boolean anonym;
    public boolean isShell;

    public SendBean(String id, int num, boolean anonym, boolean isShell) {
        this.id = id;
        this.num = num;
        this.anonym = anonym;
        this.isShell = isShell;
    }
}
