/*
 * Extends StaticSurfaceDraw with an init step that takes a Handler and with a Bitmap setter.
 */
package cn.v6.gift.draw;

import android.graphics.Bitmap;
import android.os.Handler;

import cn.v6.giftbox.tasks.StaticSurfaceDraw;

public interface StaticSurfaceAsynInitDraw extends StaticSurfaceDraw {
    void asynInit(Handler handler);

    void setBitmap(Bitmap bitmap);
}
