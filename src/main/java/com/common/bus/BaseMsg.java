package com.common.bus;

/**
 * A socket message posted on the bus; typeId is the socket message type it was built from.
 */
public class BaseMsg extends BaseEvent {
    /**
     * This stays 0 until setTypeId is called.
     */
    private int typeId;

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
