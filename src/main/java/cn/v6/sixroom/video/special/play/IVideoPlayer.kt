package cn.v6.sixroom.video.special.play

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import cn.v6.sixroom.video.special.inter.I6AnimListener
import cn.v6.sixroom.video.special.inter.I6FetchResource
import cn.v6.sixroom.video.special.inter.On6ResourceClickListener

/**
 * A video effect player (VAP or alpha). After reset() it can be reused for another task.
 */
interface IVideoPlayer {

    fun setAnimListener(animListener: I6AnimListener)

    fun setFetchResource(fetchResource: I6FetchResource)

    fun setResourceClickListener(resourceClickListener: On6ResourceClickListener)

    /**
     * Arguments of one play.
     */
    fun startPlay(filePath: String, loopNum: Int, viewContainer: ViewGroup, owner: LifecycleOwner)

    fun stopPlay()

    /**
     * reset() makes the player reusable for another task; release() ends its use.
     */
    fun reset()

    fun release()
}
