/*
 * Groups the three pieces of data needed to draw an overlay over a seat avatar: the avatar view,
 * its index inside the head container and its seat index.
 */
package cn.v6.gift.bean;

import android.view.View;

/**
 * @ClassName RadioOverlayHeadBean
 * @Description 画覆盖物头像所需要的数据属性
 */
public class RadioOverlayHeadBean {

    /**
     * Held as a strong reference, so the view stays reachable for as long as this bean is.
     */
    private View   mHeadView;
    /**
     * 头像在HeadContainer中的位置
     */
    private int    mHeadViewPosition;
    /**
     * 座位脚标
     */
    private int    mSeatPos;

    public int getSeatPos() {
        return mSeatPos;
    }

    public void setSeatPos(int mSeatPos) {
        this.mSeatPos = mSeatPos;
    }

    public View getHeadView() {
        return mHeadView;
    }

    public void setHeadView(View mHeadView) {
        this.mHeadView = mHeadView;
    }

    public int getHeadViewPosition() {
        return mHeadViewPosition;
    }

    public void setHeadViewPosition(int mHeadViewPosition) {
        this.mHeadViewPosition = mHeadViewPosition;
    }
}
