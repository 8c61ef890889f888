/*
 * Keeps decoded gift number images in one process-wide LruCache, wrapped as
 * RecyclingBitmapDrawable. Entries are looked up by drawable resource name, by resource id or by a
 * caller key. A miss on the first two decodes the drawable, flags it cached and displayed, and
 * stores it. Every public accessor first calls initLowNumBitmapCache, which creates the cache
 * lazily, and eviction clears an entry's cached flag.
 */
package cn.v6.gift.giftutils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import androidx.collection.LruCache;

import cn.v6.v6library.ContextHolder;
import cn.v6.v6library.utils.LogUtils;

import java.lang.ref.SoftReference;
import java.util.Set;

/**
 * 礼物数字本地图片缓存
 */
public class LowNumBitmapCache {
    /**
     * Capacity is counted in the units sizeOf returns, which are kilobytes, so this allows about
     * 512 KB of bitmaps.
     */
    private static final int DEFAULT_MEM_CACHE_SIZE = 512;
    private static final String TAG = "LowNumBitmapCache";
    private static Set<SoftReference<Bitmap>> mReusableBitmaps;
    /**
     * Null until the first accessor call, then shared by all callers; clearCache empties it but
     * keeps the same instance.
     */
    private static LruCache<String, RecyclingBitmapDrawable> mMemoryCache;

    public static RecyclingBitmapDrawable getBitmapByNum(String num, int numDynamicGiftSize) {
        initLowNumBitmapCache();
        // For example, size 2 and num "5" give the drawable name no_gift_2_5.
        String resourceName = getResNamePreFix(numDynamicGiftSize, num);
        LogUtils.e(TAG, "resourceName = " + resourceName);
        RecyclingBitmapDrawable bitmap = mMemoryCache.get(resourceName);
        if (bitmap != null) {
            LogUtils.e(TAG, "getBitmapByNum getCahce" + resourceName);
            bitmap.setIsDisplayed(true);
            return bitmap;
        }
        Resources res = ContextHolder.getContext().getResources();
        // getIdentifier returns 0 when no drawable has that name, and the method then returns
        // null.
        int bitmapResourceId = res.getIdentifier(resourceName, "drawable", ContextHolder.getContext().getPackageName());
        if (bitmapResourceId > 0) {
            // Default options keep the resource's own pixel config, unlike getBitmapByResId, which
            // asks for RGB_565.
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bp = BitmapFactory.decodeResource(res, bitmapResourceId, options);
            if (bp != null && !bp.isRecycled()) {
                LogUtils.e(TAG, "bp.getConfig=" + bp.getConfig());
                RecyclingBitmapDrawable recyclingBitmapDrawable = new RecyclingBitmapDrawable(res, bp);
                recyclingBitmapDrawable.setIsCached(true);
                mMemoryCache.put(resourceName, recyclingBitmapDrawable);
                recyclingBitmapDrawable.setIsDisplayed(true);
                return recyclingBitmapDrawable;
            }
        }
        return null;
    }

    public static RecyclingBitmapDrawable getBitmapByResId(int bitmapResourceId) {
        initLowNumBitmapCache();
        // The key is the id as a string, so it shares one key space with resource names and caller
        // keys.
        String resourceName = String.valueOf(bitmapResourceId);
        RecyclingBitmapDrawable bitmap = mMemoryCache.get(resourceName);
        if (bitmap != null) {
            LogUtils.e(TAG, "RecyclingBitmapDrawable getCahce");
            bitmap.setIsDisplayed(true);
            return bitmap;
        }
        if (bitmapResourceId > 0) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;// RGB_565比ARGB_8888节约一半内存
            Resources res = ContextHolder.getContext().getResources();
            Bitmap bp = BitmapFactory.decodeResource(res, bitmapResourceId, options);
            if (bp != null && !bp.isRecycled()) {
                RecyclingBitmapDrawable rbd = new RecyclingBitmapDrawable(res, bp);
                rbd.setIsCached(true);
                mMemoryCache.put(resourceName, rbd);
                rbd.setIsDisplayed(true);
                return rbd;
            }
        }
        return null;
    }

    public static RecyclingBitmapDrawable getBitmapByCacheKey(String key) {
        initLowNumBitmapCache();
        // Only reads the cache; a miss returns null without decoding, so the key must first be
        // stored with putBitmapByCacheKey.
        RecyclingBitmapDrawable bitmap = mMemoryCache.get(key);
        if (bitmap != null) {
            LogUtils.e(TAG, "RecyclingBitmapDrawable getCahce");
            bitmap.setIsDisplayed(true);
            return bitmap;
        }
        return null;
    }

    public static void putBitmapByCacheKey(String key, Bitmap bitmap) {
        initLowNumBitmapCache();
        Resources res = ContextHolder.getContext().getResources();
        // The bitmap is wrapped with the app's resources and flagged cached but not displayed,
        // unlike the getters.
        RecyclingBitmapDrawable recyclingBitmapDrawable = new RecyclingBitmapDrawable(res, bitmap);
        recyclingBitmapDrawable.setIsCached(true);
        mMemoryCache.put(key, recyclingBitmapDrawable);
    }

    public static void putBitmapByCacheKey(String key, RecyclingBitmapDrawable recyclingBitmapDrawable) {
        initLowNumBitmapCache();
        recyclingBitmapDrawable.setIsCached(true);
        mMemoryCache.put(key, recyclingBitmapDrawable);
    }

    private static String getResNamePreFix(int numDynamicGiftSize, String num) {
        String resourceName = "";
        // Sizes 1 to 3 add the matching no_gift_<size>_ prefix; any other size uses num alone as
        // the drawable name.
        switch (numDynamicGiftSize) {
            case 1:
                resourceName = "no_gift_1_" + num;
                break;
            case 2:
                resourceName = "no_gift_2_" + num;
                break;
            case 3:
                resourceName = "no_gift_3_" + num;
                break;
            default:
                resourceName = "" + num;
                break;
        }
        return resourceName;
    }

    private static void initLowNumBitmapCache() {
        if (mMemoryCache == null) {
            mMemoryCache = new LruCache<String, RecyclingBitmapDrawable>(
                    DEFAULT_MEM_CACHE_SIZE) {
                // 当bitmap所占的存储空间超出512k时,将会被回收
                @Override
                protected void entryRemoved(boolean evicted, String key, RecyclingBitmapDrawable oldValue,
                                            RecyclingBitmapDrawable newValue) {
                    // LruCache calls this on eviction, on explicit removal and when put replaces a
                    // value, so the drawable learns the cache no longer holds it.
                    oldValue.setIsCached(false);
                    LogUtils.e(TAG, "entryRemoved key=" + key);
                }

                @Override
                protected int sizeOf(String key, RecyclingBitmapDrawable bitmap) {
                    // The byte count is divided by 1024 so the limit counts in KB, and anything
                    // under 1 KB counts as 1 so every entry has weight. For example, a 40×40
                    // ARGB_8888 bitmap of 6400 bytes counts as 6.
                    int bitmapSize = getBitmapSize(bitmap)/1024;
                    LogUtils.e(TAG, "key="+key+"bitmap.size = " + bitmapSize);
                    return bitmapSize == 0 ? 1 : bitmapSize;
                }
            };
        }
    }

    public static void clearCache() {
        if (mMemoryCache != null) {
            // Every removed entry passes through entryRemoved, so all cached flags are cleared.
            mMemoryCache.evictAll();
            LogUtils.e(TAG, "Memory cache cleared");
        }
    }

    private static int getBitmapSize(BitmapDrawable bitmap) {
        Bitmap mBitmap = bitmap.getBitmap();
        // Picks the byte count by the Utils version checks: allocation size first, then byte
        // count, and otherwise row bytes times height.
        if (Utils.hasKitKat()) {
            return mBitmap.getAllocationByteCount();
        }
        if (Utils.hasHoneycombMR1()) {
            return mBitmap.getByteCount();
        }
        return mBitmap.getRowBytes() * mBitmap.getHeight();
    }

    public int getBitmapSize(Bitmap bitmap) {
        if (Utils.hasKitKat()) {
            return bitmap.getAllocationByteCount();
        }
        if (Utils.hasHoneycombMR1()) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }

    private static int getBytesPerPixel(Bitmap.Config config) {
        if (config == Bitmap.Config.ARGB_8888) {
            return 4;
        } else if (config == Bitmap.Config.RGB_565) {
            return 2;
        } else if (config == Bitmap.Config.ARGB_4444) {
            return 2;
        } else if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        // Any config not listed counts as 1 byte per pixel.
        return 1;
    }
}
