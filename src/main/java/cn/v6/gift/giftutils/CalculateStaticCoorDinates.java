/*
 * Computes coordinates for static gift drawing inside a band at the bottom of the screen, whose
 * height is supplied from outside. setDrawHeight stores the height and calls reSetPoint, which
 * clears the cached start point and end rectangle and rebuilds them. The start point is rebuilt
 * first because getEndRecf reads drawRectF.top, which getStartPoint writes. endPoint then picks
 * random targets from the end rectangle and clamps them away from the screen's side edges.
 */
package cn.v6.gift.giftutils;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import cn.v6.gift.bean.Gift;
import cn.v6.v6library.utils.DensityUtil;
import cn.v6.v6library.utils.LogUtils;

import java.util.Random;

public class CalculateStaticCoorDinates implements CalculateCoorDinatesInterface {
    private static final String TAG = "GiftStaticUtils";

    @Override
    public Rect getDrawRectF() {
        return drawRectF;
    }

    private Rect drawRectF;
    private Random random;
    public View view;

    private int drawHeight, drawElementWidth;

    @Override
    public Point startPoint() {
        return startPoint;
    }

    private Point startPoint;

    /**
     * drawHeight is still 0 here, so the band has no height until setDrawHeight is called.
     */
    public CalculateStaticCoorDinates(View view) {
        random = new Random();
        drawRectF = new Rect();
        drawElementWidth = DensityUtil.dip2px(30);
        this.view = view;
        getStartPoint();
        endRectF = getEndRecf();
    }

    private RectF endRectF;

    /**
     * 获取起始位置，并计算绘制区域
     *
     * @return
     */
    private Point getStartPoint() {
        // Places the start point at the horizontal centre of the screen, dip2px(50) above the
        // band's vertical middle. drawRectF spans the full screen width, with its bottom at the
        // screen height and a height of drawHeight.
        if (startPoint == null) {
            startPoint = new Point();
            int[] location = new int[2];
            LogUtils.i(TAG, "location" + location[0] + "--" + location[1]);
            int offset = DensityUtil.dip2px(0);
            startPoint.x = DensityUtil.getScreenWidth() / 2;
            startPoint.y = DensityUtil.getScreenHeight() - drawHeight /2 - DensityUtil.dip2px(50);
            LogUtils.e(TAG, "start " + startPoint.toString());

            drawRectF.left = 0;
            drawRectF.right = DensityUtil.getScreenWidth();
            drawRectF.bottom = DensityUtil.getScreenHeight() - offset;
            drawRectF.top = drawRectF.bottom - drawHeight;
        }
        return startPoint;
    }

    /**
     * Covers two thirds of the band height minus dip2px(80), measured from the band top. For
     * example, if dip2px(80) is 240 and drawHeight is 900, then bottom = top + 440. With
     * drawHeight 0 the height is negative.
     */
    public RectF getEndRecf() {
        if (endRectF == null) {
            endRectF = new RectF();
            int screenWidth = DensityUtil.getScreenWidth();
            endRectF.left =  0;
            endRectF.right =screenWidth;
            endRectF.top = drawRectF.top;
            endRectF.bottom = endRectF.top + (drawHeight - DensityUtil.dip2px(80))*2/3f;
            LogUtils.e(TAG, endRectF.toString());
        }
        return endRectF;
    }


    @Override
    public Point endPoint() {
        Point point = new Point();
        LogUtils.i(TAG, "endRectF = " + endRectF.toString());
        int right = (int) (endRectF.right - endRectF.left);
        int bottom = (int) (endRectF.bottom - endRectF.top);
        // A non-positive span would make Random.nextInt throw, so 100 becomes the bound instead,
        // placing the point up to 99 px below the rectangle's top.
        point.x = (int) (endRectF.left + random.nextInt(right <= 0 ? 100 : right));
        point.y = (int) (endRectF.top + random.nextInt(bottom <= 0 ? 100 : bottom));
        // Clamps x to the range from drawElementWidth (dip2px(30)) to the screen width minus
        // drawElementWidth.
        if (point.x < drawElementWidth) {
            point.x = drawElementWidth;
        }
        if (point.x > DensityUtil.getScreenWidth() - drawElementWidth) {
            point.x = DensityUtil.getScreenWidth() - drawElementWidth;
        }
        return point;
    }

    @Override
    public void reSetPoint() {
        if (startPoint != null) {
            startPoint = null;
        }
        if (endRectF != null) {
            endRectF = null;
        }
        getStartPoint();
        endRectF = getEndRecf();
    }

    @Override
    public void setGiftInfo(Gift giftInfo) {
    }

    @Override
    public void setDrawHeight(int drawHeight) {
        // A negative height is taken as its magnitude before the geometry is rebuilt.
        this.drawHeight = Math.abs(drawHeight);
        reSetPoint();
    }

}
