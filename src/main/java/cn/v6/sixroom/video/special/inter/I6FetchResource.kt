package cn.v6.sixroom.video.special.inter

import android.graphics.Bitmap
import cn.v6.sixroom.video.special.mix.V6Resource
import cn.v6.sixroom.video.special.mix.V6TextResource

/**
 * Supplies the images and texts a video effect mixes into its frames, and frees them afterwards.
 */
interface I6FetchResource {

    /**
     * The result may be null. Because it comes through a callback, the loading can be
     * asynchronous.
     */
    fun fetchImage(v6Resource: V6Resource, result: (Bitmap?) -> Unit)

    fun fetchText(v6Resource: V6Resource, result: (V6TextResource?) -> Unit)

    /**
     * Gets the resources to free.
     */
    fun releaseResource(v6Resources: List<V6Resource>)
}
