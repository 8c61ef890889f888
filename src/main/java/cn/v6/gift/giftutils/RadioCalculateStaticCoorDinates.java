/*
 * Computes where a gift animation starts and which region it may end in, from the on-screen
 * position of a start view and a gift-box location. The start point and the end region are cached
 * and rebuilt together by reSetPoint, which setDrawHeight also triggers, so a new draw height
 * takes effect at once. startPoint() picks between the cached start-view position and the box
 * position according to the sender flag. getEndView asks the registered RadioSiteInterface for the
 * head view of the current gift's receiver.
 */
package cn.v6.gift.giftutils;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.bean.RadioOverlayHeadBean;
import cn.v6.gift.callback.RadioSiteInterface;
import cn.v6.v6library.utils.DensityUtil;
import cn.v6.v6library.utils.LogUtils;

import java.util.Random;

/**
 * 计算坐标
 *
 */
public class RadioCalculateStaticCoorDinates implements CalculateCoorDinatesInterface {

    private final static String TAG = "GiftStaticUtils";
    private Point startPoint;
    /**
     * Window coordinates of the gift box, already shifted 20dp up by setBoxLocation; stays (0, 0)
     * until that is called.
     */
    private int[] giftBoxLocation = new int[2];
    private boolean mIsMyselfSender;
    /*起点view*/
    public View starView;
    /*目标view*/
    public View view;
    private Random random = new Random();
    private int drawHeight;

    /**
     * 非自己送出时从礼物盒子位置开始，否则从起点view开始
     *
     * @return
     */
    @Override
    public Point startPoint() {


        if (!mIsMyselfSender) {

            // Other senders' gifts start 8dp left of the stored box position; e.g. a box at (300,
            // 580) gives (300 - dip2px(8), 580).
            return new Point(giftBoxLocation[0] - DensityUtil.dip2px(8), giftBoxLocation[1]);

        }

        return startPoint;

    }

    private Rect drawRectF = new Rect();

    @Override
    public Rect getDrawRectF() {
        return drawRectF;
    }

    /**
     * The first argument becomes the target view and the second the start view; the start view's
     * window position is read here, so a view not yet attached yields (0, -20dp) until reSetPoint
     * runs.
     */
    public RadioCalculateStaticCoorDinates(View targetView, View view) {
        this.view = targetView;
        this.starView = view;
        getStartPoint();
        getEndRecf();


    }

    private RadioSiteInterface mRadioInterface;

    public void setRadioInterface(RadioSiteInterface radioInterface) {
        mRadioInterface = radioInterface;
    }

    /**
     * 设置当前礼物盒子位置
     */
    public void setBoxLocation(int[] location) {
        // Null and arrays with fewer than two entries are ignored, leaving the previous box
        // position in place.
        if (location != null && location.length > 1) {
            this.giftBoxLocation[0] = location[0];
            this.giftBoxLocation[1] = location[1]- DensityUtil.dip2px(20f);
        }
    }

    public void setIsSender(boolean isMyselfSender) {
        mIsMyselfSender = isMyselfSender;

    }

    /**
     * 起点只计算一次，重置后重新计算
     *
     * @return
     */
    private Point getStartPoint() {

        if (startPoint == null) {
            startPoint = new Point();
            int[] location = new int[2];
            this.starView.getLocationInWindow(location);/**获取在Window中的位置*/
            startPoint.x = location[0];
            // Lifts the start 20dp above the view's top-left corner, the same shift setBoxLocation
            // applies to the box.
            startPoint.y = location[1]-  DensityUtil.dip2px(20f);
            LogUtils.e("GiftStaticUtils", "start " + startPoint.toString());
            // The draw area is set to the full screen only here, so getDrawRectF reflects the
            // screen size as of the last reset.
            drawRectF.left = 0;
            drawRectF.right = DensityUtil.getScreenWidth();
            drawRectF.bottom = DensityUtil.getScreenHeight();
            drawRectF.top = 0;

        }

        return startPoint;
    }

    private RectF endRectF;

    public RectF getEndRecf() {
        if (endRectF == null) {
            endRectF = new RectF();

            int width = DensityUtil.getScreenWidth();
            endRectF.left = 0;
            endRectF.right = width;
            endRectF.top = drawRectF.top;
            // The end region spans the full width, from the draw area's top down two thirds of
            // (drawHeight - 80dp); e.g. drawHeight 1200 at density 2 gives (1200 - 160) * 2 / 3 ≈
            // 693.3.
            endRectF.bottom = endRectF.top + (drawHeight - DensityUtil.dip2px(80)) * 2 / 3f;
            LogUtils.e(TAG,endRectF.toString());

        }

        return endRectF;

    }

    @Override
    public Point endPoint() {

        // Returns a fresh Point at the origin; the destination here is described by getEndRecf and
        // getEndView.
        return new Point();

    }

    private Gift mGift;

    @Override
    public void setGiftInfo(Gift gift) {
        mGift = gift;

    }

    @Override
    public void reSetPoint() {

        if (startPoint != null) {
            startPoint = null;
        }

        if (endRectF != null) {

            endRectF = null;
        }
        // The start point is rebuilt first because it also resets drawRectF, whose top the end
        // region is measured from.
        getStartPoint();
        getEndRecf();

    }

    @Override
    public void setDrawHeight(int height) {
        // The sign is dropped, so -800 and 800 give the same end region.
        drawHeight = Math.abs(height);
        reSetPoint();
    }

    public View getEndView() {

        if (mRadioInterface != null) {

            // Needs setGiftInfo to have been called, since mGift is dereferenced; the receiver id
            // is passed as a string with an empty first argument, and null comes back when there
            // is no interface or no head view.
            RadioOverlayHeadBean radioOverlayHeadBean = mRadioInterface.getHeadView("", (mGift.getTid() + ""));
            if (radioOverlayHeadBean != null && radioOverlayHeadBean.getHeadView() != null) {
                return radioOverlayHeadBean.getHeadView();
            }
        }

        return null;

    }


}
