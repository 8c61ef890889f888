/*
 * Contract for components that accept play tasks and schedule their playback.
 */
package cn.v6.sixroom.video.special.play

interface PlayerExecutor {
    fun execute(playTask: IPlayTask)
}
