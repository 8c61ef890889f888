package cn.v6.gift.bean;

import java.io.Serializable;

/**
 * A label shown on a gift in the gift box: its name and type come from the gift config, resId is
 * the background chosen for it on the client (-1 when none).
 */
public class GiftLabel implements Serializable {
    private String name;
    private String type;
    /**
     * Not read from the config. It is set on the client through setResId.
     */
    private int resId;

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }
}
