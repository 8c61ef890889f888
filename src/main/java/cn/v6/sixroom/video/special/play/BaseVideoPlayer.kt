/*
 * Base of the video players: it stores what IVideoPlayer's setters receive, plus the container,
 * file path and loop count. These sit in protected fields that subclasses read while playing.
 */
package cn.v6.sixroom.video.special.play

import android.view.ViewGroup
import cn.v6.sixroom.video.special.inter.I6AnimListener
import cn.v6.sixroom.video.special.inter.I6FetchResource
import cn.v6.sixroom.video.special.inter.On6ResourceClickListener

/**
 * Keeps the listeners and the current play arguments for the concrete players.
 */
abstract class BaseVideoPlayer : IVideoPlayer {

    @JvmField
    protected var animListener: I6AnimListener? = null

    @JvmField
    protected var resourceClickListener: On6ResourceClickListener? = null

    @JvmField
    protected var fetchResource: I6FetchResource? = null

    @JvmField
    protected var viewContainer: ViewGroup? = null

    @JvmField
    protected var filePath: String? = null

    @JvmField
    protected var loopNum: Int = 0

    override fun setAnimListener(animListener: I6AnimListener) {
        this.animListener = animListener
    }

    override fun setFetchResource(fetchResource: I6FetchResource) {
        this.fetchResource = fetchResource
    }

    override fun setResourceClickListener(resourceClickListener: On6ResourceClickListener) {
        this.resourceClickListener = resourceClickListener
    }
}
