/*
 * Computes heart-gift geometry from a source view and the FrameLayout that hosts the animation. It
 * builds three things: a dip2px(125) by dip2px(200) rectangle centred horizontally on the view and
 * rising above it, a point for the count label, and a start point. Vertical values are turned from
 * screen coordinates into the wrapper's by subtracting the wrapper's on-screen y, while horizontal
 * values stay in screen coordinates. The constructor computes everything once and reSetPoint
 * recomputes it in place. endPoint and getRandmDistance draw random values from the stored
 * rectangle.
 */
package cn.v6.gift.giftutils;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import cn.v6.v6library.utils.DensityUtil;
import cn.v6.v6library.utils.LogUtils;

import java.util.Random;

/**
 * 爱心
 */
public class CalculateCoorDinatesLove {
    private static final String TAG = "GiftCalculateCoorDinatesLove";
    private Rect rectF;
    private float rectW;
    private float rectH;
    private Random random = new Random();

    public Point startPoint() {
        return startPoint;
    }

    public Rect getRectF() {
        return rectF;
    }

    public float getRectW() {
        return rectW;
    }

    public Point getNumPoint() {
        return numPoint;
    }

    private Point numPoint;

    private Point startPoint;

    /**
     * Example: a view at screen (100, 1500), 80 px square, with rectW 250 and rectH 400, gives
     * offset 40, left 15, right 265, bottom 1540 and top 1100. A wrapper at screen y 200 moves
     * bottom to 1340 and top to 900. Both views need to be laid out, otherwise sizes and locations
     * read as zero.
     */
    public CalculateCoorDinatesLove(View view, FrameLayout wrapView) {
        if (rectF == null) {
            rectF = new Rect();
            rectW = DensityUtil.dip2px(125);
            rectH = DensityUtil.dip2px(200);
            float offset = view.getWidth() / 2f;
            LogUtils.e(TAG, "offset " + offset);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            LogUtils.e(TAG, "location" + location[0] + "--" + location[1]);
            rectF.left = (int) (location[0] + offset - rectW / 2);
            rectF.right = (int) (rectF.left + rectW);
            rectF.bottom = (int) (location[1] + offset);
            rectF.top = (int) (rectF.bottom - rectH - offset);
            numPoint = new Point();
            numPoint.x = (int) (location[0] + offset);
            numPoint.y = (int) (location[1] + view.getHeight() - rectW / 2);
            LogUtils.e(TAG, rectF.toString());
            startPoint = new Point();
            startPoint.x = location[0] + view.getWidth() / 2;
            startPoint.y = location[1] + view.getHeight() / 2;
            LogUtils.e(TAG, "start " + startPoint.toString());
            int[] locationwrap = new int[2];
            wrapView.getLocationOnScreen(locationwrap);
            LogUtils.e(TAG, "locationWrap" + locationwrap[0] + "--" + locationwrap[1]);
            numPoint.y = numPoint.y - locationwrap[1];
            startPoint.y = startPoint.y - locationwrap[1];
            rectF.bottom = rectF.bottom - locationwrap[1];
            rectF.top = rectF.top - locationwrap[1];
            LogUtils.e(TAG, "numPoint" + numPoint.toString());
        }
    }

    /**
     * Writes into the existing rectF, numPoint and startPoint objects rather than replacing them,
     * so references handed out earlier see the new values. It relies on the constructor having
     * created them.
     */
    public void reSetPoint(View view, FrameLayout wrapView) {
        LogUtils.e(TAG, "resetPoint");

        float offset = view.getWidth() / 2f;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        LogUtils.e(TAG, "offset " + offset);
        LogUtils.e(TAG, "location" + location[0] + "--" + location[1]);
        rectF.left = (int) (location[0] + offset - rectW / 2);
        rectF.right = (int) (rectF.left + rectW);
        rectF.bottom = (int) (location[1] + offset);
        rectF.top = (int) (rectF.bottom - rectH - offset);
        numPoint.x = (int) (location[0] + offset);
        numPoint.y = (int) (location[1] + view.getHeight() - rectW / 2);
        LogUtils.e(TAG, rectF.toString());
        startPoint.x = location[0] + view.getWidth() / 2;
        startPoint.y = location[1] - view.getHeight() / 2;
        LogUtils.e(TAG, "start " + startPoint.toString());
        int[] locationwrap = new int[2];
        wrapView.getLocationOnScreen(locationwrap);
        LogUtils.e(TAG, "locationWrap" + locationwrap[0] + "--" + locationwrap[1]);
        numPoint.y = numPoint.y - locationwrap[1];
        startPoint.y = startPoint.y - locationwrap[1];
        rectF.bottom = rectF.bottom - locationwrap[1];
        rectF.top = rectF.top - locationwrap[1];
        LogUtils.e(TAG, "numPoint" + numPoint.toString());


    }

    /**
     * Returns a point on the rectangle's top edge at a random x from left to left + rectW - 1.
     */
    public Point endPoint() {
        Point point = new Point();
        point.x = rectF.left + random.nextInt((int) rectW);
        point.y = rectF.top;
        LogUtils.e(TAG, "endPoint " + point.toString());
        return point;
    }


    /**
     * Returns rectW/4 plus a random 0 to rectW/2 - 1, truncated; with rectW 250 that is 62 to 186.
     */
    public int getRandmDistance() {
        return (int) (rectW / 4 + random.nextInt((int) (rectW / 2)));
    }


}
