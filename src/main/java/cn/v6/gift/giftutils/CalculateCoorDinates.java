/*
 * Computes gift-animation coordinates for one View: a start point near its bottom-right corner,
 * and random end points scattered around a rectangle derived from the screen width. The
 * constructor builds both once. endPoint draws from the cached rectangle on each call. reSetPoint
 * discards and rebuilds both after the view size or the screen width changes.
 */
package cn.v6.gift.giftutils;

import android.graphics.Point;
import android.graphics.RectF;
import android.view.View;

import cn.v6.v6library.utils.DensityUtil;
import cn.v6.v6library.utils.LogUtils;

import java.util.Random;

public class CalculateCoorDinates {
    private static final String TAG = "GiftStaticUtils";
    private Random random = new Random();
    public View view;
    private RectF endRectF;
    private int randomDistance;
    private Point startPoint;

    public Point startPoint() {
        return startPoint;
    }

    public CalculateCoorDinates(View view) {
        this.view = view;
        randomDistance = DensityUtil.dip2px(50);
        endRectF = getEndRecf();
        getStartPoint();
    }

    /**
     * Lazily fills startPoint in the view's own coordinates, taking dip2px(50) off its width and
     * height; a view with zero size gives negative values.
     */
    private Point getStartPoint() {
        if (startPoint == null) {
            startPoint = new Point();
            int[] location = new int[2];
            LogUtils.e(TAG, "location" + location[0] + "--" + location[1]);
            view.getLocationOnScreen(location);
            int offset = DensityUtil.dip2px(50);
            startPoint.x = view.getWidth() - offset;
            startPoint.y = view.getHeight() - offset;
            LogUtils.e(TAG, "start " + startPoint.toString());
        }
        return startPoint;
    }

    /**
     * Spans from one third to three quarters of the screen width and is a quarter of the screen
     * width tall, starting dip2px(95) down; on a 1080 px screen that is x 360 to 810 and 270 px of
     * height.
     */
    public RectF getEndRecf() {
        if (endRectF == null) {
            endRectF = new RectF();
            int screenWidth = DensityUtil.getScreenWidth();
            endRectF.left = screenWidth / 3f;
            endRectF.right = screenWidth - screenWidth / 4f;
            endRectF.top = DensityUtil.dip2px(95);
            endRectF.bottom = endRectF.top + screenWidth / 4f;
            LogUtils.e(TAG, endRectF.toString());
        }
        return endRectF;
    }


    /**
     * Picks a uniform point inside endRectF, then shifts each axis by a random 0 to
     * randomDistance-1 px, adding even offsets and subtracting odd ones (offsetX 20 adds 20, 7
     * subtracts 7), so the result can leave the rectangle. The rectangle must be at least 1 px
     * wide and tall, since Random.nextInt rejects a zero bound.
     */
    public Point endPoint(int width) {
        Point point = new Point();
        point.x = (int) (endRectF.left + random.nextInt((int) (endRectF.right - endRectF.left)));
        point.y = (int) (endRectF.top + random.nextInt((int) (endRectF.bottom - endRectF.top)));
        LogUtils.e(TAG, "endPoint " + point.toString());
        int offsetX = random.nextInt(randomDistance);
        int offsetY = random.nextInt(randomDistance);

        if (offsetX % 2 == 0) {
            point.x += offsetX;
        } else {
            point.x -= offsetX;
        }
        if (offsetY % 2 == 0) {
            point.y += offsetY;
        } else {
            point.y -= offsetY;
        }


        return point;
    }

    /**
     * Nulling both caches first is what makes the lazy getters recompute instead of returning the
     * old values.
     */
    public void reSetPoint() {
        if (startPoint != null) {
            startPoint = null;
        }
        if (endRectF != null) {
            endRectF = null;
        }
        endRectF = getEndRecf();
        getStartPoint();
    }
}
