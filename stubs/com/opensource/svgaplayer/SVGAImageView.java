// Stand-in for the SVGA player's com.opensource.svgaplayer.SVGAImageView: an ImageView that keeps
// its loop count and whether it is animating; the SVGA drawable it shows draws nothing.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    private int loops;
    private boolean animating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SVGAImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /** 0 loops forever. */
    public void setLoops(int loops) {
        this.loops = loops;
    }

    /**
     * Only sets a flag; the real view starts frame playback.
     */
    public void startAnimation() {
        animating = getDrawable() instanceof SVGADrawable;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animating = false;
    }
}
