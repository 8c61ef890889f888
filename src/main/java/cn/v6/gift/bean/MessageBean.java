package cn.v6.gift.bean;

import com.common.bus.BaseMsg;

import java.io.Serializable;

/**
 * A chat message bean: the socket typeId (from BaseMsg) and the server time tm.
 */
public class MessageBean extends BaseMsg implements Serializable {
    /**
     * Protected, so subclasses can use it without the accessors.
     */
    protected long tm;

    public long getTm() {
        return tm;
    }

    public void setTm(long tm) {
        this.tm = tm;
    }
}
