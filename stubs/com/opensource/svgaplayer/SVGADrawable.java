// Stand-in for the SVGA player's com.opensource.svgaplayer.SVGADrawable: holds the entity and its
// dynamic images and draws nothing; clear() drops them.
package com.opensource.svgaplayer;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Keeps the video entity and dynamic images without rendering them, unlike the SVGA player's
 * drawable, which paints each animation frame onto the canvas.
 */
public class SVGADrawable extends Drawable {
    private SVGAVideoEntity videoItem;
    private SVGADynamicEntity dynamicItem;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this(videoItem, new SVGADynamicEntity());
    }

    public SVGADrawable(SVGAVideoEntity videoItem, SVGADynamicEntity dynamicItem) {
        this.videoItem = videoItem;
        this.dynamicItem = dynamicItem;
    }

    public void clear() {
        videoItem = null;
        dynamicItem = null;
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }
}
