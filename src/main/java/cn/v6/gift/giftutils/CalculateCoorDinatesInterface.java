/*
 * Geometry contract for gift drawing, implemented by CalculateStaticCoorDinates: draw area, start
 * point, random end points, reset, draw height and gift info.
 */
package cn.v6.gift.giftutils;

import android.graphics.Point;
import android.graphics.Rect;

import cn.v6.gift.bean.Gift;

public interface CalculateCoorDinatesInterface {
    Rect getDrawRectF();
    Point startPoint();

    Point endPoint();

    void reSetPoint();

    void setDrawHeight(int height);

    void setGiftInfo(Gift giftInfo);
}
