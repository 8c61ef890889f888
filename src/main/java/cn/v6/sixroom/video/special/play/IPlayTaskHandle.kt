package cn.v6.sixroom.video.special.play

/**
 * Entry point that runs play tasks.
 */
interface IPlayTaskHandle {
    /**
     * While they wait, tasks are ordered by their Comparable implementation.
     */
    fun execute(task: IPlayTask)
}
