/*
 * Plays a gift's local mp4 through the inherited video effects player and fills the player's image
 * and text slots from the gift being played. playGift stores that gift before startPlay runs, and
 * the player later calls fetchImage and fetchText, which look up currentGift's vapInfo by the
 * slot's tag. Start, completion and failure are forwarded to the GiftAnimCallBack.
 * setLifecycleOwner must be called before the player asks for the owner.
 */
package cn.v6.gift.view

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import cn.v6.gift.animinterface.GiftAnimCallBack
import cn.v6.gift.bean.Gift
import cn.v6.gift.bean.GiftDynamicBean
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
 * Plays VAP (and VAPX) gifts over the room: the gift's mp4 is handed to the video special effects
 * player, whose image and text slots are filled from the gift's vapInfo (matched by tag). The gift
 * callback hears the start and the end; a failed play also counts as an end, so the queue moves on.
 */
class VapView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : VideoSpecialEffectsViewProxy(context, attrs, defStyleAttr) {

    /**
     * Returned by obtainVideoViewContainer; the player puts its video into this child, which fills
     * the whole view.
     */
    private val videoContainer = FrameLayout(context)
    private lateinit var lifecycleOwner: LifecycleOwner
    private var giftCallback: GiftAnimCallBack? = null

    /**
     * Volatile because fetchImage reads it on the player's worker thread while playGift writes it
     * from the caller's thread.
     */
    @Volatile
    private var currentGift: Gift? = null

    init {
        addView(videoContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        setAnimListener(object : I6AnimListener {
            override fun onVideoStart() {
                giftCallback?.onAnimDynamicStart("vap Gift start")
            }

            override fun onVideoComplete() {
                giftCallback?.onAnimDynamicEnd("vap Gift end")
            }

            override fun onFailed(errorType: Int, errorMsg: String?) {
                LogUtils.e(TAG, "vap failed $errorType $errorMsg")
                giftCallback?.onAnimDynamicEnd("vap Gift failed")
            }
        })
        setFetchResource(object : I6FetchResource {
            override fun fetchImage(v6Resource: V6Resource, result: (Bitmap?) -> Unit) {
                // An empty content means no gift, no vapInfo or no matching tag. The load is then
                // skipped and null is reported for the slot.
                val url = vapContent(v6Resource)
                result(if (url.isEmpty()) null else loadBitmap(url))
            }

            override fun fetchText(v6Resource: V6Resource, result: (V6TextResource?) -> Unit) {
                val text = vapContent(v6Resource)
                result(if (text.isEmpty()) null else V6TextResource(text, V6Src.TextAlign.CENTER))
            }

            // Recycles each bitmap the released resources still hold; resources without a bitmap
            // are skipped.
            override fun releaseResource(v6Resources: List<V6Resource>) {
                for (resource in v6Resources) {
                    resource.bitmap?.recycle()
                }
            }
        })
    }

    fun setLifecycleOwner(lifecycleOwner: LifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner
    }

    fun setGiftCallback(giftCallback: GiftAnimCallBack) {
        this.giftCallback = giftCallback
    }

    fun playGift(data: GiftDynamicBean, priority: VideoSrc.Priority) {
        val path = data.mp4LocalPath
        LogUtils.iToFile("giftDynamic", "vap play gift id:${data.gift?.id} file path: $path")
        // With no local file, an end is reported at once so listeners waiting for the end are not
        // left hanging. currentGift keeps its previous value.
        if (path.isNullOrEmpty()) {
            giftCallback?.onAnimDynamicEnd("vap Gift end")
            return
        }
        // Set before startPlay so the resource callbacks of this play match against this gift's
        // vapInfo.
        currentGift = data.gift
        startPlay(priority, path, 1)
    }

    fun stop() {
        stopPlay()
    }

    private fun vapContent(v6Resource: V6Resource): String {
        // The first entry whose srcTag equals the slot tag wins: with two entries tagged the same,
        // only the first one's content is used.
        val info = currentGift?.vapInfo?.firstOrNull { it.srcTag == v6Resource.tag }
        return info?.content ?: ""
    }

    /**
     * Runs on the player's worker thread; the pipeline's bitmap is copied so the player owns it.
     */
    private fun loadBitmap(url: String): Bitmap? {
        val dataSource = Fresco.getImagePipeline()
            .fetchDecodedImage(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build(), context)
        // Declared outside the try so finally can close the reference even when get or the bitmap
        // copy throws.
        var ref: CloseableReference<*>? = null
        return try {
            // Blocks until the pipeline finishes. Any failure or interruption falls into the catch
            // and gives null.
            val result = DataSources.waitForFinalResult(dataSource)
            ref = result
            (result?.get() as? CloseableBitmap)?.underlyingBitmap?.let { Bitmap.createBitmap(it) }
        } catch (t: Throwable) {
            null
        } finally {
            // Closing both the reference and the data source in finally releases the pipeline's
            // hold on the decoded image on every path.
            CloseableReference.closeSafely(ref)
            dataSource.close()
        }
    }

    override fun obtainVideoViewContainer(): ViewGroup {
        return videoContainer
    }

    override fun obtainLifecycleOwner(): LifecycleOwner {
        // Throws if setLifecycleOwner has not been called yet, since the property is lateinit.
        return lifecycleOwner
    }

    companion object {
        const val TAG = "VapView"
    }
}
