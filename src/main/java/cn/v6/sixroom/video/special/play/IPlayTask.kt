package cn.v6.sixroom.video.special.play

import cn.v6.sixroom.video.special.VideoSrc
import cn.v6.sixroom.video.special.inter.I6AnimListener

/**
 * One playback request. Tasks wait in a priority queue, so implementations must be Comparable.
 */
interface IPlayTask {

    /**
     * The type picks the kind of player, VAP or alpha.
     */
    fun getType(): VideoSrc.VideoType

    fun addAnimListener(animListener: I6AnimListener): IPlayTask

    fun getVideoPlayer(): IVideoPlayer?

    /**
     * Plays on the given player; false when the task could not start.
     */
    fun play(player: IVideoPlayer): Boolean

    fun release()

    fun isRunning(): Boolean

    fun stop()
}
