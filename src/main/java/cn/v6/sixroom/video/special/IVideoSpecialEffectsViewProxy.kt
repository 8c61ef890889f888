/*
 * Contract for starting, stopping, releasing and querying prioritized effect video playback.
 */
package cn.v6.sixroom.video.special

/**
 * 视频特效的代理
 */
interface IVideoSpecialEffectsViewProxy {

    fun startPlay(priority: VideoSrc.Priority, path: String, loopNum: Int)

    fun stopPlay()

    fun release()

    fun isRunning():Boolean
}
