package cn.v6.gift.giftutils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * A BitmapDrawable that counts how many holders display it and whether a cache keeps it. When no
 * one displays it and no cache keeps it any more (after it has been displayed once), its bitmap is
 * recycled.
 */
public class RecyclingBitmapDrawable extends BitmapDrawable {

    private int displayCount = 0;
    private int cacheCount = 0;
    /**
     * Without this, a bitmap that was only ever cached would be recycled when the cache let it go.
     */
    private boolean hasBeenDisplayed;

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /**
     * true: one more holder shows the drawable; false: one holder stopped showing it.
     */
    public void setIsDisplayed(boolean isDisplayed) {
        synchronized (this) {
            if (isDisplayed) {
                displayCount++;
                hasBeenDisplayed = true;
            } else {
                // Once this reaches zero or below, with nothing cached and an earlier display,
                // checkState recycles the bitmap.
                displayCount--;
            }
        }
        // checkState runs outside the block above but is synchronized itself, so it sees the
        // updated counts.
        checkState();
    }

    /**
     * true: a cache holds the drawable; false: a cache let it go.
     */
    public void setIsCached(boolean isCached) {
        synchronized (this) {
            if (isCached) {
                cacheCount++;
            } else {
                cacheCount--;
            }
        }
        checkState();
    }

    private synchronized void checkState() {
        if (cacheCount <= 0 && displayCount <= 0 && hasBeenDisplayed) {
            Bitmap bitmap = getBitmap();
            // Later calls do nothing once the bitmap is recycled.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }
}
