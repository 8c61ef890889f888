/*
 * Supplies Fresco's image pipeline with four thread pools, each built once in the constructor and
 * handed out by the for* methods. Local storage reads, writes and thumbnail work all share the
 * two-thread IO pool. Decode and lightweight tasks get their own one-thread pools only from
 * Android O (API 26) on; below that they share the background pool with general background work.
 */
package cn.v6.v6library.image;

import android.os.Build;

import com.facebook.imagepipeline.core.ExecutorSupplier;
import com.facebook.imagepipeline.core.PriorityThreadFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class V6ExecutorSupplier implements ExecutorSupplier {
    private static final int NUM_IO_BOUND_THREADS = 2;
    private static final int NUM_LIGHTWEIGHT_BACKGROUND_THREADS = 1;



    private final Executor mIoBoundExecutor;
    private final Executor mDecodeExecutor;
    private final Executor mBackgroundExecutor;
    private final Executor mLightWeightBackgroundExecutor;

    public V6ExecutorSupplier() {
        // Two core threads and at most three; threads beyond the core end after 3 idle seconds,
        // and tasks that find every core thread busy wait in the unbounded queue.
        mIoBoundExecutor = new ThreadPoolExecutor(
                NUM_IO_BOUND_THREADS,
                NUM_IO_BOUND_THREADS+1,
                3,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
             new PriorityThreadFactory(10,"FrescoIoBoundExecutor",true));
        mDecodeExecutor = new ThreadPoolExecutor(
                NUM_LIGHTWEIGHT_BACKGROUND_THREADS,
                NUM_LIGHTWEIGHT_BACKGROUND_THREADS+2,
                3,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new PriorityThreadFactory(10,"FrescoDecodeExecutor",true));
        mBackgroundExecutor = new ThreadPoolExecutor(
                NUM_LIGHTWEIGHT_BACKGROUND_THREADS,
                NUM_LIGHTWEIGHT_BACKGROUND_THREADS+2,
                3,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new PriorityThreadFactory(10,"FrescoBackgroundExecutor",true));
        mLightWeightBackgroundExecutor = new ThreadPoolExecutor(
                NUM_LIGHTWEIGHT_BACKGROUND_THREADS,
                NUM_LIGHTWEIGHT_BACKGROUND_THREADS+2,
                3,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new PriorityThreadFactory(10,"FrescoLightWeightBackgroundExecutor",true));

       

    }

    @Override
    public Executor forLocalStorageRead() {
        return mIoBoundExecutor;
    }

    @Override
    public Executor forLocalStorageWrite() {
        return mIoBoundExecutor;
    }

    @Override
    public Executor forDecode() {
        // On API 25, for example, the test is true and decoding queues behind general background
        // work on one pool; on API 26 and up it runs on its own decode pool.
        return Build.VERSION.SDK_INT<Build.VERSION_CODES.O ? mBackgroundExecutor : mDecodeExecutor;
    }

    @Override
    public Executor forBackgroundTasks() {
        return mBackgroundExecutor;
    }

    @Override
    public Executor forLightweightBackgroundTasks() {
        // Same version split as forDecode: below API 26 lightweight tasks share the background
        // pool.
        return Build.VERSION.SDK_INT<Build.VERSION_CODES.O ? mBackgroundExecutor : mLightWeightBackgroundExecutor;
    }

    public Executor forThumbnailProducer() {
        return mIoBoundExecutor;
    }
}
