/*
 * Plays video special effects inside a container inflated from a layout, and supplies that
 * container and a lifecycle owner to VideoSpecialEffectsViewProxy through the obtain overrides.
 * initPlayer or setLifecycleOwner must run before the owner is requested. fetchResource parses a
 * flat JSON object of tag-to-string pairs. It installs a fetcher that answers image requests by
 * downloading the URL stored under the tag, and text requests with the stored string. The view's
 * own I6FetchResource methods answer null and only recycle released bitmaps.
 */
package com.pelsatix.emo.giftAnim

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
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
import com.facebook.datasource.DataSource
import com.facebook.datasource.DataSources
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.image.CloseableBitmap
import com.facebook.imagepipeline.image.CloseableImage
import com.facebook.imagepipeline.request.ImageRequestBuilder
import org.json.JSONException
import org.json.JSONObject

class GiftAnimView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : VideoSpecialEffectsViewProxy(context, attrs, defStyleAttr), I6FetchResource {

    companion object {
        const val TAG = "GiftAnimView"
    }

    @LayoutRes
    private fun getResourceLayout(): Int {
        return R.layout.enter_video_layout
    }


    private val mVideoContainer: FrameLayout
    /**
     * Reading this before initPlayer or setLifecycleOwner throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var lifecycleOwner: LifecycleOwner

    init {
        LayoutInflater.from(context).inflate(getResourceLayout(), this)
        // The inflated layout must contain a FrameLayout with id enter_video_view, or the non-null
        // assertion throws during construction.
        mVideoContainer = findViewById<FrameLayout>(R.id.enter_video_view)!!

    }

    fun initPlayer(lifecycleOwner: LifecycleOwner, playerAction: I6AnimListener) {
        this.lifecycleOwner = lifecycleOwner
        setAnimListener(playerAction)
    }

    fun fetchResource(vapInfo: String) {
        // 每次调用使用新的映射表，由下面的资源回调持有
        var giftVapMap = HashMap<String, String>()

        // For example, {"t1":"hello"} yields the map t1 to hello. Malformed JSON is caught below
        // and leaves the map empty, so every fetch then answers null.
        try {
            val jsonObject = JSONObject(vapInfo)
            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                val value = jsonObject.get(key) as String
                giftVapMap[key] = value;
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Each call replaces the fetcher, and the new anonymous object captures only this call's
        // map.
        setFetchResource(object : I6FetchResource {
            // A tag missing from the map gets null. Otherwise the value is used as an image URL
            // and loaded synchronously, which throws on the main thread, so this works only when
            // the player calls it from a background thread.
            override fun fetchImage(v6Resource: V6Resource, result: (Bitmap?) -> Unit) {
                if (giftVapMap[v6Resource.tag] == null) {
                    result.invoke(null)
                }else{
                    result.invoke(getBitmapFromNetSync(context,giftVapMap[v6Resource.tag]))
                }
            }

            // The stored string itself becomes the text, drawn centered.
            override fun fetchText(v6Resource: V6Resource, result: (V6TextResource?) -> Unit) {
                if (giftVapMap[v6Resource.tag] == null) {
                    result.invoke(null)
                }else{
                    result.invoke(V6TextResource(
                        giftVapMap[v6Resource.tag].toString(), V6Src.TextAlign.CENTER
                    ))
                }

            }

            // Recycles any bitmaps attached to the resources the player hands back.
            override fun releaseResource(v6Resources: List<V6Resource>) {
                for (resource in v6Resources) {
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
        startPlay(VideoSrc.Priority.FIRST_TEAM_SUB_1, filePath, 1)
    }

    /**
     * 强制停止动画
     */
    fun stopVideo() {
        LogUtils.e(TAG, "stopVideo")
        // The isRunning check means stopPlay is issued only while an animation is playing.
        if (isRunning()){
            stopPlay()
        }
    }


    override fun obtainVideoViewContainer(): ViewGroup {
        return mVideoContainer
    }

    override fun obtainLifecycleOwner(): LifecycleOwner {
        return lifecycleOwner
    }



    /**
     * The view's own fetcher logs the tag and supplies no image.
     */
    override fun fetchImage(v6Resource: V6Resource, result: (Bitmap?) -> Unit) {
        LogUtils.d("VideoSpecial", "fetchImage : {${v6Resource.tag}}")
        result(null)
    }

    override fun fetchText(v6Resource: V6Resource, result: (V6TextResource?) -> Unit) {
        LogUtils.d("VideoSpecial", "fetchText : {${v6Resource.tag}}")
        result(null)
    }

    override fun releaseResource(v6Resources: List<V6Resource>) {
        LogUtils.d("VideoSpecial", "releaseResource : {$v6Resources}")
        for (resource in v6Resources) {
            resource.bitmap?.recycle()
        }
    }

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    /**
     * Blocks the calling thread until Fresco delivers the final decoded image. It returns a Bitmap
     * built from it, or null when the request fails, produces no bitmap or throws.
     */
    fun getBitmapFromNetSync(context: Context?, url: String?): Bitmap? {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            throw RuntimeException("不能在主线程中加载网络图片")
        }
        var bitmap: Bitmap? = null
        val imagePipeline = Fresco.getImagePipeline()
        val imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build()
        val dataSource: DataSource<CloseableReference<CloseableImage>>? =
            imagePipeline.fetchDecodedImage(imageRequest, context)
        var resultRef: CloseableReference<CloseableImage>? = null
        return try {
            resultRef = DataSources.waitForFinalResult(dataSource)
            if (resultRef != null) {
                val result = resultRef.get()
                // Only a CloseableBitmap result that has an underlying bitmap is used; any other
                // result leaves bitmap null.
                if (result is CloseableBitmap && result.underlyingBitmap != null) {
                    bitmap = Bitmap.createBitmap(result.underlyingBitmap)
                }
            }
            bitmap
        } catch (t: Throwable) {
            null
        } finally {
            // The result reference and the data source are both closed on every path, including
            // after an exception.
            if (resultRef != null) {
                CloseableReference.closeSafely(resultRef)
            }
            dataSource?.close()
        }
    }


}
