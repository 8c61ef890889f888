/*
 * Sets up Fresco with separate large and small disk caches, RGB_565 bitmaps, a memory-trim
 * registry that trim() can reach, and, from API 20 up, a decoder that stamps each static bitmap
 * with the screen density. A single instance also runs a publish-subject event bus. Each display
 * or lookup call returns an Observable filtered from that subject, while Fresco callbacks,
 * disk-cache lookups and network prefetches publish V6ImageInfo results back into it. A disk-path
 * lookup first checks the disk caches and, on a miss, prefetches a network uri to disk and then
 * checks again. clearOnDestroyByHoldId ends pending streams by publishing an event that carries
 * only a holder id. Static helpers also rewrite size suffixes in urls, pass system trim levels to
 * Fresco and prefetch into the memory cache.
 */
package cn.v6.v6library.image;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.common.base.image.V6ImageView;
import com.common.bus.FilterTakeObserver;
import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.MemoryTrimType;
import com.facebook.common.memory.MemoryTrimmable;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.ByteConstants;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSources;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imageformat.ImageFormat;
import com.facebook.imageformat.ImageFormatChecker;
import com.facebook.imagepipeline.animated.factory.AnimatedFactory;
import com.facebook.imagepipeline.animated.factory.AnimatedFactoryProvider;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactoryProvider;
import com.facebook.imagepipeline.cache.BitmapCountingMemoryCacheFactory;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.CloseableReferenceFactory;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.decoder.DefaultImageDecoder;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.decoder.ImageDecoderConfig;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.listener.BaseRequestListener;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.platform.PlatformDecoder;
import com.facebook.imagepipeline.platform.PlatformDecoderFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Fresco加载图片工具类
 */
public class V6ImageLoader {


    /**
     * Disk limits for the main cache only, in bytes. With ByteConstants.MB being 1,048,576, 1280
     * MB is 1,342,177,280, which still fits in an int. The small-image cache keeps Fresco's
     * default sizes.
     */
    private static final int MAX_DISK_CACHE_SIZE = 1280 * ByteConstants.MB;//磁盘缓存最大值
    private static final int MAX_DISK_ON_LOW_DISK_SPACE_CACHE_SIZE = 50 * ByteConstants.MB;
    private static final int MAX_DISK_ON_VERY_LOW_DISK_SPACE_CACHE_SIZE = 10 * ByteConstants.MB;

    //定义图片的尺寸
    public static final String _BIMG = "_b";
    /**
     * Size suffixes that getCompressionUrl inserts just before the file extension. Passing _OIMG
     * only strips whatever size suffix is already there.
     */
    public static final String _LIMG = "_l";
    public static final String _SIMG = "_s";
    public static final String _OIMG = "";

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile V6ImageLoader mV6ImageLoader;
    /**
     * Shared bus for every request. All results, errors and holder-only cancel events go through
     * it, and every returned Observable is a filtered view of it. Because it does not replay, an
     * event published before a stream subscribes never reaches that stream.
     */
    private PublishSubject<V6ImageInfo> mPublishSubject;

    /**
     * Uses the app-specific external cache when external storage is mounted, and the internal
     * cache directory otherwise.
     */
    private File getCacheDir(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return context.getExternalCacheDir();
        } else {
            return context.getCacheDir();
        }
    }

    /**
     * Must run before any other method here touches Fresco, because Fresco.initialize is only
     * called at the end.
     */
    public void initFresco(Context context) {

        /*
         * 设置fresco的磁盘缓存，大图和小图分开存放
         */
        File externalCacheDir = getCacheDir(context);
        // Small images go in their own directory with default limits, so bulk large images cannot
        // evict them.
        DiskCacheConfig diskSmallCacheConfig = DiskCacheConfig
                .newBuilder(context)
                .setBaseDirectoryPath(externalCacheDir)
                .setBaseDirectoryName("s_image_cache")
                .build();
        DiskCacheConfig diskLargeCacheConfig = DiskCacheConfig
                .newBuilder(context)
                .setBaseDirectoryPath(externalCacheDir)
                .setBaseDirectoryName("image_cache")
                .setMaxCacheSize(MAX_DISK_CACHE_SIZE)
                .setMaxCacheSizeOnLowDiskSpace(MAX_DISK_ON_LOW_DISK_SPACE_CACHE_SIZE)
                .setMaxCacheSizeOnVeryLowDiskSpace(MAX_DISK_ON_VERY_LOW_DISK_SPACE_CACHE_SIZE)
                .build();

        /*
         * 设置一些内存控制参数
         */
        MemoryTrimmableRegistry memoryTrimmableRegistry = new MemoryTrimmableRegistry() {
            // Fresco hands its trimmable caches to this registry. Keeping them in the static list
            // is what lets trim() forward system memory levels to them later.
            @Override
            public void registerMemoryTrimmable(MemoryTrimmable trimmable) {
                memoryTrimmableList.add(trimmable);
            }

            @Override
            public void unregisterMemoryTrimmable(MemoryTrimmable trimmable) {
                memoryTrimmableList.remove(trimmable);
            }
        };

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // This first config is used as is when the API level is 19 or lower, or when
        // getImageDecoder fails. Otherwise it only supplies the pools and suppliers that
        // getImageDecoder needs.
        ImagePipelineConfig imagePipelineConfig = ImagePipelineConfig.newBuilder(context)
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setMainDiskCacheConfig(diskLargeCacheConfig)   //主要存储磁盘相关设置
                .setSmallImageDiskCacheConfig(diskSmallCacheConfig) //设置小图片的存放，这和主要存储是分开的
                .setBitmapsConfig(Bitmap.Config.RGB_565)
                .setMemoryTrimmableRegistry(memoryTrimmableRegistry)
                .setBitmapMemoryCacheParamsSupplier(new V6MemoryCacheParamsSupplier(activityManager)) //内存相关设置。包括图片缓存池大小，缓存图片的个数
                .setExecutorSupplier(new V6ExecutorSupplier())
                .setDownsampleEnabled(true)
                .setResizeAndRotateEnabledForNetwork(true)
                .setRequestListeners(new HashSet<RequestListener>())
                .setNetworkFetcher(new V6ConnectionNetworkFetcher()).build();

        // The API level must be greater than 19, so the density-fixing decoder is never installed
        // on API 19 or lower.
        if (Build.VERSION.SDK_INT > 19) {
            ImageDecoder imageDecoder = getImageDecoder(context, imagePipelineConfig);
            if (imageDecoder != null) {

                // Rebuilt with the same settings plus the custom decoder, because the decoder can
                // only be built from an existing config.
                imagePipelineConfig = ImagePipelineConfig.newBuilder(context)
                        .setBitmapsConfig(Bitmap.Config.RGB_565)
                        .setMainDiskCacheConfig(diskLargeCacheConfig)
                        .setExecutorSupplier(new V6ExecutorSupplier())
                        .setSmallImageDiskCacheConfig(diskSmallCacheConfig)
                        .setBitmapsConfig(Bitmap.Config.RGB_565)
                        .setMemoryTrimmableRegistry(memoryTrimmableRegistry)
                        .setBitmapMemoryCacheParamsSupplier(new V6MemoryCacheParamsSupplier(activityManager)) //内存相关设置。包括图片缓存池大小，缓存图片的个数
                        .setDownsampleEnabled(true)
                        .setImageDecoder(imageDecoder)
                        .setResizeAndRotateEnabledForNetwork(true)
                        .setNetworkFetcher(new V6ConnectionNetworkFetcher())
                        .setRequestListeners(new HashSet<RequestListener>())
                        .build();
            }
        }
        Fresco.initialize(context, imagePipelineConfig);
    }

    /**
     * Builds a DefaultImageDecoder from the config's pools. It is wired with GIF and WebP decoders
     * when an animated factory is available, and its decode override sets each static bitmap's
     * density to the display's densityDpi. Any exception is printed and yields null, and
     * initFresco then keeps the first config.
     */
    private ImageDecoder getImageDecoder(final Context context, ImagePipelineConfig config) {

        ImageDecoder decoder;
        try {
            PlatformDecoder platformDecoder = PlatformDecoderFactory.buildPlatformDecoder(
                    config.getPoolFactory(), config.getExperiments().isGingerbreadDecoderEnabled());
            PlatformBitmapFactory platformBitmapFactory = PlatformBitmapFactoryProvider.buildPlatformBitmapFactory(
                    config.getPoolFactory(), platformDecoder, new CloseableReferenceFactory(config.getCloseableReferenceLeakTracker()));

            CountingMemoryCache<CacheKey, CloseableImage> bitmapCountingMemoryCache = BitmapCountingMemoryCacheFactory.get(
                    config.getBitmapMemoryCacheParamsSupplier(),
                    config.getMemoryTrimmableRegistry(),
                    config.getBitmapMemoryCacheTrimStrategy());
            // The factory can be null, for example when animated support is not on the classpath.
            // In that case both animated decoders stay null and are passed to DefaultImageDecoder
            // as null.
            AnimatedFactory animatedFactory = AnimatedFactoryProvider.getAnimatedFactory(
                    platformBitmapFactory, config.getExecutorSupplier(), bitmapCountingMemoryCache,
                    config.getExperiments().shouldDownscaleFrameToDrawableDimensions());

            ImageDecoder gifDecoder = null;
            ImageDecoder webPDecoder = null;
            if (animatedFactory != null) {
                gifDecoder = animatedFactory.getGifDecoder(config.getBitmapConfig());
                webPDecoder = animatedFactory.getWebPDecoder(config.getBitmapConfig());
            }

            // Without a custom decoder config, only the platform and animated decoders are used.
            // With one, its custom decoders are added and its format checkers are installed
            // globally.
            if (config.getImageDecoderConfig() == null) {
                //为图片设置正确density用的代码
                decoder = new DefaultImageDecoder(gifDecoder, webPDecoder, platformDecoder) {
                    @Override
                    public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo, ImageDecodeOptions options) {
                        // The decode is done by the superclass. The result is only adjusted
                        // afterward, and only for static bitmaps whose underlying bitmap exists.
                        CloseableImage closeableImage = super.decode(encodedImage, length, qualityInfo, options);
                        if (closeableImage instanceof CloseableStaticBitmap) {
                            if (((CloseableStaticBitmap) closeableImage).getUnderlyingBitmap() != null) {
                                ((CloseableStaticBitmap) closeableImage).getUnderlyingBitmap().setDensity(context.getResources().getDisplayMetrics().densityDpi);
                            }
                        }
                        return closeableImage;
                    }
                };
            } else {
                ImageDecoderConfig imageDecoderConfig = config.getImageDecoderConfig();
                Map<ImageFormat, ImageDecoder> customDecoders = imageDecoderConfig.getCustomImageDecoders();
                //为图片设置正确density用的代码
                decoder = new DefaultImageDecoder(gifDecoder, webPDecoder, platformDecoder, customDecoders) {
                    @Override
                    public CloseableImage decode(EncodedImage encodedImage, int length, QualityInfo qualityInfo, ImageDecodeOptions options) {
                        CloseableImage closeableImage = super.decode(encodedImage, length, qualityInfo, options);
                        if (closeableImage instanceof CloseableStaticBitmap) {
                            if (((CloseableStaticBitmap) closeableImage).getUnderlyingBitmap() != null) {
                                ((CloseableStaticBitmap) closeableImage).getUnderlyingBitmap().setDensity(context.getResources().getDisplayMetrics().densityDpi);
                            }
                        }
                        return closeableImage;
                    }
                };
                // This changes the process-wide ImageFormatChecker singleton, so the custom
                // formats affect every later decode, not just this decoder.
                ImageFormatChecker.getInstance().setCustomImageFormatCheckers(imageDecoderConfig.getCustomImageFormats());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return decoder;
    }

    /**
     * Clears the pipeline's memory caches, then also clears the bitmap and encoded counting caches
     * directly. It does nothing before Fresco is initialized and ignores any exception.
     */
    public void clearMemoryCache() {
        try {
            if (Fresco.hasBeenInitialized()) {
                Fresco.getImagePipelineFactory().getImagePipeline().clearMemoryCaches();
                Fresco.getImagePipelineFactory().getBitmapCountingMemoryCache().clear();
                Fresco.getImagePipelineFactory().getEncodedCountingMemoryCache().clear();
            }
        } catch (Exception ignored) {
        }
    }

    private final static int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    /**
     * One twentieth of the max heap, for example 12 MB for a 240 MB heap. maxMemory is a long, and
     * it is cast to int here.
     */
    private final static int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 20;
    /**
     * Filled only through the registry built in initFresco, and read by trim().
     */
    private static final List<MemoryTrimmable> memoryTrimmableList = new ArrayList<>();

    private V6ImageLoader() {
        mPublishSubject = PublishSubject.create();
    }

    /**
     * Double-checked locking: the unsynchronized check avoids locking once the instance exists,
     * and the second check stops two threads that both saw null from each creating one.
     */
    public static V6ImageLoader getInstance() {
        if (mV6ImageLoader == null) {
            synchronized (V6ImageLoader.class) {
                if (mV6ImageLoader == null) {
                    mV6ImageLoader = new V6ImageLoader();
                }
            }
        }
        return mV6ImageLoader;
    }

    /**
     * 获取图片在磁盘缓存中的本地路径，缓存中没有时先从网络下载到磁盘缓存
     */
    public Observable<V6ImageInfo> requestImageLocalPath(final Uri uri, String holderId) {
        // Each call builds its own V6ImageInfo, and the published result events reuse this same
        // object. The returned stream emits the event for this uri, with its path or throwable,
        // and then completes.
        final V6ImageInfo v6ImageInfo = new V6ImageInfo();
        v6ImageInfo.uri = uri;
        v6ImageInfo.holderId = holderId;
        // The lookup starts only once the caller is subscribed to the subject, which does not
        // replay.
        // Only events whose uri string matches this request pass through. A holder-only cancel
        // event for this holderId completes the stream without being delivered.
        return mPublishSubject.takeWhile(notCancelled(v6ImageInfo)).filter(new Predicate<V6ImageInfo>() {
            @Override
            public boolean test(V6ImageInfo v6ImageInfo) throws Exception {
                if (v6ImageInfo.uri != null) {
                    return uri.toString().equals(v6ImageInfo.uri.toString());
                }
                return false;
            }
        })
                .takeUntil(new Predicate<V6ImageInfo>() {
                    @Override
                    public boolean test(V6ImageInfo v6ImageInfo1) throws Exception {
                        // Completes right after delivering an event that passes the uri filter and
                        // is either this request's own event or one from a request with the same
                        // holderId. So another request for the same uri under the same holder can
                        // also end this stream.
                        if (v6ImageInfo.getAskId().equals(v6ImageInfo1.getAskId())) {
                            return true;
                        }
                        return v6ImageInfo.holderId.equals(v6ImageInfo1.holderId);
                    }
                }).mergeWith(Observable.<V6ImageInfo>empty().doOnComplete(new Action() {
                    // mergeWith subscribes to the subject stream before the empty source. The
                    // empty source completes at once, so loadImagePath starts only after the
                    // subject subscription is in place.
                    @Override
                    public void run() throws Exception {
                        loadImagePath(v6ImageInfo);
                    }
                })).subscribeOn(Schedulers.io());

    }

    //根据holderId取消订阅
    public void clearOnDestroyByHoldId(String holderId) {
        // The loop through the subject is synchronous, so all matching streams complete before
        // onNext returns.
        if (mPublishSubject != null) {
            // Sends an event that carries only a holderId. Every pending stream with this holderId
            // completes.
            V6ImageInfo v6ImageInfo = new V6ImageInfo();
            // Leaving uri null is what notCancelled treats as a cancel. Events that carry a uri
            // are never cancel events.
            v6ImageInfo.holderId = holderId;
            mPublishSubject.onNext(v6ImageInfo);
        }
    }

    /**
     * Resolves the disk-cache file for the uri on a computation thread. On success it sets path
     * and publishes. On any error it falls back to getImageInfoFromNet, which publishes an error
     * itself or comes back here after a successful prefetch.
     */
    private void loadImagePath(final V6ImageInfo v6ImageInfo) {
        Log.d("V6ImageLoader", "loadImagePath>>>=" + v6ImageInfo.uri.toString());
        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(final ObservableEmitter<File> emitter) throws Exception {
                // Asks Fresco whether the uri is in either disk cache. CallerThreadExecutor makes
                // the callbacks run on the thread that delivers the result, so no extra hop is
                // added.
                DataSource<Boolean> booleanDataSource = ImagePipelineFactory.getInstance().getImagePipeline().isInDiskCache(v6ImageInfo.uri);
                booleanDataSource.subscribe(new BaseDataSubscriber<Boolean>() {
                    @Override
                    protected void onNewResultImpl(DataSource<Boolean> dataSource) {
                        // Intermediate results are ignored, and only the final true or false is
                        // acted on.
                        if (!dataSource.isFinished()) {
                            return;
                        }
                        Boolean result = dataSource.getResult();
                        if (result != null && result) {
                            // The disk cache can report the key present while the file is gone, so
                            // the file's existence is checked before emitting. A missing file
                            // counts as a miss.
                            final File file = getBitmapFromDisk(v6ImageInfo.uri);
                            if (file != null && file.exists()) {
                                emitter.onNext(file);
                            } else {
                                emitter.tryOnError(new FileNotFoundException(v6ImageInfo.uri.toString()));
                            }
                        } else {
                            emitter.tryOnError(new FileNotFoundException(v6ImageInfo.uri.toString()));
                        }
                    }

                    // All failures are turned into FileNotFoundException so that the observer's
                    // error path always goes through the network fallback.
                    @Override
                    protected void onFailureImpl(DataSource<Boolean> dataSource) {
                        if (dataSource.isFinished()) {
                            dataSource.close();
                        }
                        emitter.tryOnError(new FileNotFoundException(v6ImageInfo.uri.toString()));
                    }
                }, CallerThreadExecutor.getInstance());
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FilterTakeObserver<File>() {
                    @Override
                    public void onTake(File file) {
                        Log.d("V6ImageLoader", "onTake>>>=" + file.getName());
                        if (file != null) {
                            // The path is set on the same V6ImageInfo that the request's streams
                            // compare by askId or uri, so the published event matches its own
                            // stream.
                            v6ImageInfo.path = file.getPath();
                            mPublishSubject.onNext(v6ImageInfo);
                        }
                    }

                    @Override
                    public void onThrowable(Throwable throwable) {
                        // Every lookup failure, including a plain cache miss, goes here.
                        getImageInfoFromNet(v6ImageInfo);
                    }
                });
    }

    //内存不足时调用
    public static void trim(int stringId) {
        // Maps ComponentCallbacks2 levels to Fresco trim types for each registered trimmable. For
        // example, TRIM_MEMORY_RUNNING_LOW becomes OnSystemLowMemoryWhileAppInForeground.
        // TRIM_MEMORY_COMPLETE also clears the memory caches for each trimmable in the loop.
        if (!Fresco.hasBeenInitialized()) {
            return;
        }

        if (memoryTrimmableList != null) {
            for (MemoryTrimmable t : memoryTrimmableList) {
                if (stringId == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE || stringId == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) {
                    t.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInForeground);
                } else if (stringId == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
                    t.trim(MemoryTrimType.OnSystemMemoryCriticallyLowWhileAppInForeground);
                } else if (stringId == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
                    t.trim(MemoryTrimType.OnAppBackgrounded);
                } else if (stringId == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND || stringId == ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
                    t.trim(MemoryTrimType.OnSystemLowMemoryWhileAppInBackground);
                } else if (stringId == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
                    t.trim(MemoryTrimType.OnCloseToDalvikHeapLimit);
                    getInstance().clearMemoryCache();
                }
            }
        }
        // Runs for every level once Fresco is initialized, including levels that match no branch
        // above, so any trim call clears the memory caches and requests a GC.
        getInstance().clearMemoryCache();
        Runtime.getRuntime().gc();
    }

    /**
     * Only network uris can be prefetched. Any other uri is published at once with an IOException,
     * which ends the request's stream.
     */
    private void getImageInfoFromNet(final V6ImageInfo v6ImageInfo) {
        if (!UriUtil.isNetworkUri(v6ImageInfo.uri)) {
            v6ImageInfo.throwable = new IOException("is not find network uri");
            mPublishSubject.onNext(v6ImageInfo);
            return;
        }
        // Prefetches the encoded image into the disk cache without decoding it. The request
        // listener, not a data source, reports the outcome, and a success runs the disk lookup
        // again to get the file path.
        Fresco.getImagePipeline()
                .prefetchToDiskCache(ImageRequestBuilder.newBuilderWithSource(v6ImageInfo.uri)
                                .setRequestListener(new BaseRequestListener() {
                                    @Override
                                    public void onRequestSuccess(ImageRequest request, String requestId, boolean isPrefetch) {
                                        loadImagePath(v6ImageInfo);
                                    }

                                    @Override
                                    public void onRequestFailure(ImageRequest request, String requestId, Throwable throwable, boolean isPrefetch) {
                                        v6ImageInfo.throwable = throwable;
                                        mPublishSubject.onNext(v6ImageInfo);
                                    }
                                })
                                .build()
                        , null);
    }

    /**
     * Blocks the calling thread until the final decoded image arrives, so it refuses to run on the
     * main looper. It returns null on any throwable or null result, and for any image that is not
     * a CloseableBitmap.
     */
    public Bitmap getBitmapFromNetSync(Context context, String url) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw new RuntimeException("\u4e0d\u80fd\u5728\u4e3b\u7ebf\u7a0b\u4e2d\u52a0\u8f7d\u7f51\u7edc\u56fe\u7247");
        }
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .build();
        DataSource<CloseableReference<CloseableImage>>
                dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context);

        CloseableReference<CloseableImage> imageReference = null;
        try {
            // Waits for the final result and ignores intermediate ones. It can throw, which the
            // catch below turns into null.
            imageReference = DataSources.waitForFinalResult(dataSource);
            if (imageReference != null) {
                CloseableImage image = imageReference.get();
                if (image instanceof CloseableBitmap) {
                    Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                    if (bitmap == null) {
                        return null;
                    }
                    // The result comes from Bitmap.createBitmap and not from the pooled bitmap
                    // itself, because the reference to the pooled bitmap is closed in the finally
                    // block.
                    return Bitmap.createBitmap(bitmap);
                }
                return null;
            }
            return null;
        } catch (Throwable throwable) {
            return null;
        } finally {
            // Runs on every path, including the early returns. It releases the image reference and
            // the data source so pooled memory is returned.
            if (imageReference != null) {
                CloseableReference.closeSafely(imageReference);
            }
            if (dataSource != null) {
                dataSource.close();
            }
        }
    }


    /**
     * Rebuilds the encoded cache key for the uri with a null caller context and checks the main
     * file cache first, then the small-image cache. The resource is cast to FileBinaryResource to
     * get the file, and the result is null when neither cache holds the key.
     */
    private File getBitmapFromDisk(Uri uri) {
        ImageRequest imageRequest = ImageRequest.fromUri(uri);
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
        BinaryResource resource;
        if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
        } else if (ImagePipelineFactory.getInstance().getSmallImageFileCache().hasKey(cacheKey)) {
            resource = ImagePipelineFactory.getInstance().getSmallImageFileCache().getResource(cacheKey);
        } else {
            resource = null;
        }
        return resource != null ? ((FileBinaryResource) resource).getFile() : null;
    }

    /**
     * 设置res资源的图片
     */
    public void displayFromRes(V6ImageView imageView, int resId) {
        // The resource id becomes the path of a uri with the res scheme, which Fresco resolves
        // through its local resource fetcher.
        displayLocalPath(imageView, "res", String.valueOf(resId));
    }

    /**
     * 设置asset资源的图片
     */
    public void displayFromAssets(V6ImageView imageView, String assetName) {
        displayLocalPath(imageView, "asset", assetName);
    }

    /**
     * 设置网络资源,直接进行显示
     */
    public void displayFromUrl(V6ImageView imageView, String imageUrl) {
        // Plain display: no listener and no Observable, so the caller gets no result or error.
        imageView.setImageURI(Uri.parse(imageUrl));
    }

    /**
     * 设置网络资源,直接进行显示
     */
    public Observable<V6ImageInfo> disPlayFromUrl(V6ImageView imageView, String imageUrl, Postprocessor postprocessor) {
        return disPlayFromUrl(imageView, imageUrl, 0, 0, postprocessor);
    }

    /**
     * 设置网络资源,直接进行显示
     */
    public Observable<V6ImageInfo> disPlayFromUrl(V6ImageView imageView, String imageUrl, int w, int h, Postprocessor postprocessor) {
        // Uses the explicit size only when both w and h are nonzero. Otherwise the request is
        // sized from the view.
        ImageRequestBuilder imageRequestBuilder;
        if (w != 0 && h != 0) {
            imageRequestBuilder = V6ImageView.Companion.createImageRequest(Uri.parse(imageUrl), w, h);
        } else {
            imageRequestBuilder = V6ImageView.Companion.createImageRequest(Uri.parse(imageUrl), imageView);
        }
        if (postprocessor != null) {
            imageRequestBuilder.setPostprocessor(postprocessor);
        }
        final V6ImageInfo v6ImageInfo = new V6ImageInfo();
        v6ImageInfo.uri = Uri.parse(imageUrl);
        // This holderId is the package name, so every view in the app gets the same holderId.
        v6ImageInfo.holderId = getHolderId(imageView);
        ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                // On the final image, it records the decoded width and height, then resolves the
                // disk path. So the stream's single event carries size and path together, or a
                // throwable.
                if (imageInfo == null) return;
                v6ImageInfo.w = imageInfo.getWidth();
                v6ImageInfo.h = imageInfo.getHeight();
                loadImagePath(v6ImageInfo);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                // The failure is published on this request's V6ImageInfo, which its stream
                // filters on.
                v6ImageInfo.throwable = throwable;
                mPublishSubject.onNext(v6ImageInfo);
            }

        };
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setImageRequest(imageRequestBuilder.build())
                .build();
        // Setting the controller starts the load. The returned stream subscribes later on the io
        // scheduler, so a result published before then is not delivered.
        imageView.setController(controller);
        return createObservable(v6ImageInfo);
    }

    // False for a holder-only cancel event, sent by clearOnDestroyByHoldId, for this request's holderId.
    private Predicate<V6ImageInfo> notCancelled(final V6ImageInfo v6ImageInfo) {
        return new Predicate<V6ImageInfo>() {
            @Override
            public boolean test(V6ImageInfo v6ImageInfo1) throws Exception {
                // Only an event with a null uri and an equal holderId counts as a cancel. Every
                // other event keeps the stream open.
                return v6ImageInfo1.uri != null || !v6ImageInfo.holderId.equals(v6ImageInfo1.holderId);
            }
        };
    }

    //用于广播和订阅的
    private Observable<V6ImageInfo> createObservable(final V6ImageInfo v6ImageInfo) {
        // Passes only events with this request's askId, and is delivered on the main thread. A
        // holder-only cancel event for this holderId completes the stream without being delivered.
        return mPublishSubject.takeWhile(notCancelled(v6ImageInfo)).filter(new Predicate<V6ImageInfo>() {
            // Matches by askId only, so only this request's own V6ImageInfo gets through. With
            // that filter, the takeUntil below always completes on the first delivered event.
            @Override
            public boolean test(V6ImageInfo v6ImageInfo1) throws Exception {
                return v6ImageInfo.getAskId().equals(v6ImageInfo1.getAskId());
            }
        })
                .takeUntil(new Predicate<V6ImageInfo>() {
                    @Override
                    public boolean test(V6ImageInfo v6ImageInfo1) throws Exception {
                        if (v6ImageInfo.getAskId().equals(v6ImageInfo1.getAskId())) {
                            return true;
                        }
                        return v6ImageInfo.holderId.equals(v6ImageInfo1.holderId);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 设置网络资源,直接进行显示
     */
    public Observable<V6ImageInfo> disPlayFromUrl(V6ImageView imageView, String imageUrl) {
        // Shortcut with no postprocessor and a size taken from the view.
        return disPlayFromUrl(imageView, imageUrl, null);
    }

    /**
     * 设置本地资源，本地图片可以按照path进行资源显示
     */
    public void displayFromLocalPath(V6ImageView imageView, String imagePath) {
        // The path is used as the path of a file-scheme uri.
        displayLocalPath(imageView, "file", imagePath);
    }

    /**
     * 设置各种协议的资源
     */
    private void displayLocalPath(V6ImageView imageView, String type, String resId) {
        // The scheme picks the Fresco fetcher, such as res, asset or file, and resId becomes the
        // uri path unchanged.
        Uri uri = new Uri.Builder()
                .scheme(type)
                .path(resId)
                .build();
        imageView.setImageURI(uri);
    }


    private String getHolderId(V6ImageView imageView) {
        // Always the package name, so clearOnDestroyByHoldId with that name ends every pending
        // stream created through getHolderId.
        return imageView.getContext().getPackageName();
    }

    public void displayPhotoDrawee(V6PhotoDrawee imageView, Uri uri) {
        imageView.setPhotoUri(uri);
    }

    /**
     * Starts decoding into the bitmap memory cache, then hands the same request to the view so
     * that it can be served from that cache. An empty url does nothing.
     */
    public void preDisplayFromUrl(final V6ImageView imageView, String imageUrl) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        ImageRequestBuilder imageRequestBuilder = V6ImageView.Companion.createImageRequest(Uri.parse(imageUrl), imageView);
        ImageRequest imageRequest = imageRequestBuilder.build();
        imagePipeline.prefetchToBitmapCache(imageRequest, null);
        imageView.setImageRequest(imageRequest);
    }

    /**
     * 获取图片的真实尺寸
     */
    public Observable<V6ImageInfo> requestImageRealSize(String imageUrl, V6ImageView imageView, int w, int h) {
        // The display size is read here but does not affect the request. Sizing comes only from w
        // and h.
        int maxWidth = imageView.getResources().getDisplayMetrics().widthPixels;
        int maxHeight = imageView.getResources().getDisplayMetrics().heightPixels;


        ImageRequestBuilder imageRequestBuilder = V6ImageView.Companion.createImageRequest(Uri.parse(imageUrl), w, h);
        final V6ImageInfo v6ImageInfo = new V6ImageInfo();
        v6ImageInfo.uri = Uri.parse(imageUrl);
        v6ImageInfo.holderId = getHolderId(imageView);
        ControllerListener<ImageInfo> controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                if (imageInfo == null) return;
                v6ImageInfo.w = imageInfo.getWidth();
                v6ImageInfo.h = imageInfo.getHeight();
                // Publishes the size directly, without a disk lookup, so the event has w and h but
                // no path.
                mPublishSubject.onNext(v6ImageInfo);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            }

            @Override
            public void onFailure(String id, Throwable throwable) {
                v6ImageInfo.throwable = throwable;
                mPublishSubject.onNext(v6ImageInfo);
            }

        };
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setControllerListener(controllerListener)
                .setImageRequest(imageRequestBuilder.build())
                .build();
        imageView.setController(controller);
        return createObservable(v6ImageInfo);
    }

    /**
     * Walks the ContextWrapper chain through getBaseContext until it finds an Activity. It returns
     * null when the chain ends at a context that is not a wrapper.
     */
    public Activity getActivityFromView(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }


    //进行尺寸切换
    public static String getCompressionUrl(String url, String imageType) {
        // Empty urls, unknown size types and urls without a dot are returned unchanged.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        if (!_LIMG.equals(imageType) && !_BIMG.equals(imageType) && !_SIMG.equals(imageType) && !_OIMG.equals(imageType)) {
            return url;
        }
        int pointIndex = url.lastIndexOf(".");
        if (pointIndex < 0) {
            return url;
        }
        String preUrl = url.substring(0, pointIndex);
        String endUrl = url.substring(pointIndex);
        String[] typesImage = {_LIMG, _BIMG, _SIMG, _OIMG};
        // The outer loop strips up to four stacked suffixes, and each pass removes at most one.
        // For example, "img_s_l" becomes "img_s" and then "img". The empty _OIMG always matches
        // last and removes nothing, which ends that pass.
        for (int k = 0; k < 4; k++) {
            for (int i = 0; i < typesImage.length; i++) {
                String type = typesImage[i];
                if (preUrl.endsWith(type)) {
                    preUrl = preUrl.substring(0, preUrl.length() - type.length());
                    break;
                }
            }
        }
        StringBuilder buffer = new StringBuilder();
        buffer.append(preUrl);
        buffer.append(imageType);
        buffer.append(endUrl);
        String urlString = buffer.toString();
        return urlString;

    }


    /**
     * 预加载图片到内存缓存
     */
    public static void preLoadToMemoryCache(Context context, Uri imageUri) {
        // Decodes into the bitmap memory cache without a view. The context is passed as the
        // pipeline's caller context.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();

        ImageRequest imageRequest = ImageRequest.fromUri(imageUri);

        imagePipeline.prefetchToBitmapCache(imageRequest, context);
    }
}
