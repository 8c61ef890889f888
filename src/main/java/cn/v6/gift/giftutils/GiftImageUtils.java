/*
 * Pauses and resumes Fresco's image pipeline from the list's scroll state. It also builds number
 * images by joining per-character digit bitmaps from LowNumBitmapCache side by side.
 * getGiftLayerNumer caches each joined result under the string plus "_grade_" plus the level, so
 * repeat requests return the cached drawable. If a character image is missing, the string has
 * fewer than two characters or a bitmap is recycled, the public methods return null.
 */
package cn.v6.gift.giftutils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.widget.AbsListView;

import cn.v6.gift.bean.Gift;
import cn.v6.gift.bean.ImageParam;
import cn.v6.v6library.ContextHolder;

import com.facebook.drawee.backends.pipeline.Fresco;

public class GiftImageUtils {

    public static void pasueLoadImage() {
        Fresco.getImagePipeline().pause();
    }


    public static void resumeLoadImage() {

        Fresco.getImagePipeline().resume();
    }

    /**
     * 当ListView在滑动时，新增的任务挂起，停止滑动重启任务
     */
    public static void onScrollStateListProcess(int scrollState) {
        // Any non-idle state, such as touch scrolling or flinging, pauses the pipeline until the
        // list settles.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            resumeLoadImage();
        } else {
            pasueLoadImage();
        }
    }

    public static String getDensityUrl(Gift gift) {
        ImageParam icon_img = gift.getIcon_img();
        // The icon image URL wins when it is present and non-empty; otherwise the gift's own URL
        // is used.
        if (icon_img != null && !TextUtils.isEmpty(icon_img.getImg())) {
            return icon_img.getImg();
        } else {
            return gift.getGiftUrl();
        }
    }


    public static RecyclingBitmapDrawable getGiftLayNumber(String decrStr, int level) {
        // For example, "12" at level 3 gives the key "12_grade_3".
        String key = decrStr + "_grade_" + level;
        return getGiftLayerNumer(decrStr, key, level);
    }

    public static RecyclingBitmapDrawable getGiftSendNumber(String decrStr, int level) {
        String key = decrStr + "_grade_" + level;
        return getGiftLayerNumer(decrStr, key, level);
    }

    public static RecyclingBitmapDrawable getGiftLayerNumer(String decrStr, String key, int level) {
        RecyclingBitmapDrawable bd = LowNumBitmapCache.getBitmapByCacheKey(key);
        if (bd != null) {
            return bd;
        }
        Bitmap numBitmap = getSplitNumBitmap(decrStr.toCharArray(), level);
        if (numBitmap != null) {
            bd = new RecyclingBitmapDrawable(ContextHolder.getContext().getResources(), numBitmap);
            LowNumBitmapCache.putBitmapByCacheKey(key, bd);
            bd.setIsDisplayed(true);
            return bd;
        }
        return null;
    }

    public static Bitmap getSplitNumBitmap(String decrStr, String key, int level) {
        return getSplitNumBitmap(decrStr.toCharArray(), level);
    }

    public static Bitmap getSplitNumBitmap(char[] chars, int level) {
        RecyclingBitmapDrawable[] bitpmaps = new RecyclingBitmapDrawable[chars.length];
        int index = 0;
        for (char c : chars) {
            // Looks up one cached image per character at the given level; if any is missing, the
            // whole number cannot be drawn, so null is returned.
            bitpmaps[index] = LowNumBitmapCache.getBitmapByNum("" + c, level);
            if (bitpmaps[index] == null) {
                return null;
            }
            index++;
        }
        return splitNumBitmap(bitpmaps, true);
    }

    /**
     * 拼接
     */
    private static Bitmap splitNumBitmap(RecyclingBitmapDrawable[] bds, boolean hasArrtiball) {
        int len = bds.length;
        // Needs at least two parts, because the height is taken from the second one; a single
        // digit yields null.
        if (len <= 1) {
            return null;
        }
        int width = 0;
        for (int i = 0; i < len; i++) {
            if (bds[i].getBitmap() == null || bds[i].getBitmap().isRecycled()) {
                return null;
            }
            width += bds[i].getBitmap().getWidth();
        }
        int height = bds[1].getBitmap().getHeight();
        // Width is the sum of all part widths; the first part's config is reused, falling back to
        // ARGB_8888 when it is null.
        Bitmap dest = Bitmap.createBitmap(width, height, bds[0].getBitmap().getConfig() == null ? Bitmap.Config.ARGB_8888 : bds[0].getBitmap().getConfig());
        if (dest == null || dest.isRecycled()) {
            return null;
        }
        Bitmap bitmap = null;
        Canvas canvas = new Canvas(dest);
        int offset = 0;
        for (int i = 0; i < len; i++) {
            bitmap = bds[i].getBitmap();
            if (bitmap == null || bitmap.isRecycled()) {
                return null;
            }
            if (i == 0 && hasArrtiball) {
                // The first part is centred vertically: a 20-pixel first part in a 30-pixel canvas
                // is drawn at y = 5.
                canvas.drawBitmap(bitmap, offset, Math
                        .abs(bitmap.getHeight() - height)
                        / 2.0f, null);
            } else {
                canvas.drawBitmap(bitmap, offset, 0, null);
            }
            offset += bitmap.getWidth();
            // Each part is marked not displayed once it has been copied into the joined bitmap.
            bds[i].setIsDisplayed(false);
        }
        return dest;
    }

}
