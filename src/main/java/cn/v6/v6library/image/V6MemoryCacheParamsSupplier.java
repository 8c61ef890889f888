/*
 * Builds Fresco memory cache parameters whose total size depends on the Android version and the
 * app's memory class from ActivityManager; the entry count and other limits are fixed.
 */
package cn.v6.v6library.image;

import android.app.ActivityManager;
import android.os.Build;

import com.facebook.common.internal.Supplier;
import com.facebook.common.util.ByteConstants;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

import java.util.concurrent.TimeUnit;

class V6MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    private static final int MAX_CACHE_ENTRIES = 56;
    private static final int MAX_CACHE_ENTRY_SIZE = Integer.MAX_VALUE;
    private static final int MAX_EVICTION_QUEUE_SIZE = Integer.MAX_VALUE;
    private static final int MAX_EVICTION_QUEUE_ENTRIES = Integer.MAX_VALUE;
    private static final long PARAMS_CHECK_INTERVAL_MS = TimeUnit.MINUTES.toMillis(5);

    private final ActivityManager mActivityManager;

    public V6MemoryCacheParamsSupplier(ActivityManager activityManager) {
        mActivityManager = activityManager;
    }

    @Override
    public MemoryCacheParams get() {
        // A fresh object on each call; the last argument lets the cache ask for params again at
        // most every five minutes.
        return new MemoryCacheParams(
                getMaxCacheSize(),
                MAX_CACHE_ENTRIES,
                MAX_EVICTION_QUEUE_SIZE,
                MAX_EVICTION_QUEUE_ENTRIES,
                MAX_CACHE_ENTRY_SIZE,
                PARAMS_CHECK_INTERVAL_MS);
    }

    private int getMaxCacheSize() {
        // getMemoryClass is in megabytes, so it is scaled to bytes to compare with the MB
        // thresholds below.
        final int maxMemory = Math.min(mActivityManager.getMemoryClass() * ByteConstants.MB, Integer.MAX_VALUE);
        // Below API 26 the result is always 4 MB whatever the memory class; otherwise a memory
        // class of 48, say, gives 48 MB, which is under 64 MB and yields 6 MB.
        if (Build.VERSION.SDK_INT < 26){
            //4 M
            return 4 * ByteConstants.MB;
        } else if (maxMemory < 32 * ByteConstants.MB) {
            //4 * M
            return 4 * ByteConstants.MB;
        } else if (maxMemory < 64 * ByteConstants.MB) {
            // 6 * M
            return 6 * ByteConstants.MB;
        } else {
            // 16 * M
            return 16 * ByteConstants.MB;
        }
    }
}
