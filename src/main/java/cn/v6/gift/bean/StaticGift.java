package cn.v6.gift.bean;

import com.common.bus.BaseEvent;

/**
 * Bus event asking the play view to draw the static flight of a gift.
 */
public class StaticGift extends BaseEvent {
    /**
     * Null until setGift is called, so readers must check it.
     */
    private Gift gift;

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }
}
