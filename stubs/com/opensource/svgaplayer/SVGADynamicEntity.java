// Stand-in for the SVGA player's com.opensource.svgaplayer.SVGADynamicEntity (the app's fork, which
// adds the url-keyed form): the images to put into named slots.
package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

public class SVGADynamicEntity {
    private final Map<String, Bitmap> images = new HashMap<>();
    private final Map<String, String> imageUrls = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        images.put(forKey, bitmap);
    }

    /** The slot is filled from the url; the bitmap stands in until then. */
    public void setDynamicImage(String url, String forKey, Bitmap placeholder) {
        imageUrls.put(forKey, url);
        images.put(forKey, placeholder);
    }

    /**
     * Only stores the url; the real entity downloads the image.
     */
    public void setDynamicImage(String url, String forKey) {
        imageUrls.put(forKey, url);
    }
}
