/*
 * Extends StaticSurfaceDraw with a single no-argument lazyInit step.
 */
package cn.v6.gift.draw;

import cn.v6.giftbox.tasks.StaticSurfaceDraw;

public interface StaticSurfaceLazyDraw extends StaticSurfaceDraw {
    void lazyInit();
}
