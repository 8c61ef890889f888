/*
 * Public-field holder for the selected gift: the gift object, its id, whether to show its
 * description pop-up (on by default), and its position and size on screen.
 */
package cn.v6.giftbox.bean;

import cn.v6.gift.bean.Gift;

/**
 * 选中的礼物信息
 */
public class SelectGiftInfo {
    /**
     * 当前选中的礼物
     */
    public Gift gift;
    /**
     * 当前选中的礼物id
     */
    public String selectedGiftId;
    /**
     * 是否显示礼物描述
     */
    public boolean isShowPopDes = true;
    /**
     * 当前选中的礼物距离屏幕左上角 x y 坐标
     */
    public int itemViewX;
    public int itemViewY;
    public int itemViewW;
    public int itemViewH;
    /**
     * 当前选中的礼物在屏幕上的位置
     */
    public int[] screenLocation;
}
