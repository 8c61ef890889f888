/*
 * Plays an entry effect video inside an inflated container and fills the effect's image and text
 * slots through a fetcher set by fetchResource. initPlayer must run before playback, since the
 * lifecycle owner is a lateinit field read by obtainLifecycleOwner. Images are downloaded
 * synchronously via Fresco, and a request made on the main thread gets no image.
 */
package com.pelsatix.emo.enter

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import cn.v6.giftbox.R
import cn.v6.sixroom.video.special.VideoSpecialEffectsViewProxy
import cn.v6.sixroom.video.special.VideoSrc
import cn.v6.sixroom.video.special.inter.I6AnimListener
import cn.v6.sixroom.video.special.inter.I6FetchResource
import cn.v6.sixroom.video.special.mix.V6Resource
import cn.v6.sixroom.video.special.mix.V6Src
import cn.v6.sixroom.video.special.mix.V6TextResource
import cn.v6.v6library.utils.LogUtils
import com.facebook.common.references.CloseableReference
import com.facebook.datasource.DataSources
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.request.ImageRequestBuilder

/**
 * Plays a room entry effect. A VAP entry effect may carry one picture (the user's) for its image
 * slots and one text for its text slots.
 */
class EnterVideoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : VideoSpecialEffectsViewProxy(context, attrs, defStyleAttr) {

    companion object {
        const val TAG = "EnterVideoView"
    }

    private val mVideoContainer: FrameLayout
    private lateinit var lifecycleOwner: LifecycleOwner

    init {
        LayoutInflater.from(context).inflate(R.layout.enter_video_layout, this)
        // The layout must contain a FrameLayout with this id; otherwise !! fails construction with
        // a NullPointerException.
        mVideoContainer = findViewById<FrameLayout>(R.id.enter_video_view)!!
    }

    fun initPlayer(lifecycleOwner: LifecycleOwner, playerAction: I6AnimListener) {
        this.lifecycleOwner = lifecycleOwner
        setAnimListener(playerAction)
    }

    /**
     * Image slots get the picture at [pic], text slots get [content]; a null one leaves its slots
     * empty.
     */
    fun fetchResource(pic: String?, content: String?) {
        setFetchResource(object : I6FetchResource {
            override fun fetchImage(v6Resource: V6Resource, result: (Bitmap?) -> Unit) {
                // Every fetchImage call downloads the picture again with a blocking wait; a null
                // pic gives null without any download.
                result(if (pic == null) null else getBitmapFromNetSync(pic))
            }

            override fun fetchText(v6Resource: V6Resource, result: (V6TextResource?) -> Unit) {
                result(content?.let { V6TextResource(it, V6Src.TextAlign.CENTER) })
            }

            override fun releaseResource(v6Resources: List<V6Resource>) {
                for (resource in v6Resources) {
                    // Recycles every non-null bitmap the slots held once the player releases them.
                    resource.bitmap?.recycle()
                }
            }
        })
    }

    /**
     * 播放进场动画
     */
    fun startVideo(filePath: String) {
        LogUtils.e(TAG, "startVideo")
        startPlay(VideoSrc.Priority.FIRST_TEAM, filePath, 1)
    }

    override fun obtainVideoViewContainer(): ViewGroup {
        return mVideoContainer
    }

    override fun obtainLifecycleOwner(): LifecycleOwner {
        return lifecycleOwner
    }

    /**
     * Loads and decodes the picture, waiting for it; null on the main thread or on any failure.
     */
    private fun getBitmapFromNetSync(url: String): Bitmap? {
        // Detects the main thread by comparing loopers; since the wait below blocks, the method
        // returns null there instead of stalling the UI.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            LogUtils.e(TAG, "不能在主线程中加载网络图片")
            return null
        }
        var resultRef: CloseableReference<*>? = null
        // If obtaining the pipeline or building the request throws, no data source exists yet, so
        // it returns null before the cleanup below.
        val dataSource = try {
            Fresco.getImagePipeline().fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build(), context)
        } catch (t: Throwable) {
            return null
        }
        return try {
            resultRef = DataSources.waitForFinalResult(dataSource)
            val image = resultRef?.get()
            // Only a decoded static bitmap is used; any other image kind gives null. createBitmap
            // is called while the reference is still open.
            if (image is CloseableBitmap && image.underlyingBitmap != null) Bitmap.createBitmap(image.underlyingBitmap) else null
        } catch (t: Throwable) {
            null
        } finally {
            // Runs on every path once the data source exists, closing the image reference first
            // and then the data source; closeSafely accepts the null left when waiting failed.
            CloseableReference.closeSafely(resultRef)
            dataSource.close()
        }
    }
}
