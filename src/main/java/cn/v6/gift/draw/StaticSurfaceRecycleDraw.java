/*
 * Declares only a no-argument recycle callback and does not extend StaticSurfaceDraw.
 */
package cn.v6.gift.draw;

public interface StaticSurfaceRecycleDraw {
    void recycle();
}
