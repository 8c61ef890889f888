package cn.v6.gift.bean;

import java.io.Serializable;

/**
 * An image address from the gift config (box_img, icon_img).
 */
public class ImageParam implements Serializable {
    /**
     * Taken from the config as is. There is no setter.
     */
    private String img;

    public String getImg() {
        return img;
    }
}
